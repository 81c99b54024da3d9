/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more. Both actions go
 * through requestData, which sends the current mPage and then either replaces the rows or appends
 * to them. An empty or null page ends load-more, and a failure either ends the refresh or marks
 * load-more as failed.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Flowable;

import java.util.List;

import net.velvarex.hr.api.message.MessageApi;
import net.velvarex.hr.api.message.MessageListReq;
import net.velvarex.hr.api.message.MessageListResp;
import net.velvarex.hr.models.MessageItem;

public class MessageActivity extends AbsListActivity<MessageAdapter> {
    private MessageApi mMessageApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarBackTitle(R.string.message);
        mMessageApi = api(MessageApi.class);
        // The first load goes through the same path as a pull-to-refresh.
        onRefresh();
    }

    private void requestData(boolean isRefresh){
        MessageListReq req = new MessageListReq();
        // mPage is inherited from AbsListActivity and read here when the request is built.
        req.currentPage = mPage;

        Flowable<MessageListResp> request = mMessageApi.getMessageList(req);
        sendRequest(request).subscribe(resp->{
            List<MessageItem> messages = resp.data;
            // Refresh finishes and load-more is marked as ended, so no more pages are asked for.
            if(messages == null || messages.isEmpty()){
                if(isRefresh) refreshComplete();
                mAdapter.loadMoreEnd();
                return;
            }
            if(isRefresh) {
                // On refresh the whole list is replaced rather than added to.
                mAdapter.setNewData(messages);
                refreshComplete();
            }else{
                // A non-empty next page is appended; further pages may follow.
                mAdapter.loadMoreComplete();
                mAdapter.addData(messages);
            }
        },throwable -> {
            // Refresh errors only stop the spinner, while load-more errors let the adapter offer a
            // retry.
            if(isRefresh) refreshComplete();
            else mAdapter.loadMoreFail();
        });
    }

    @Override
    void onRefresh() {
        // The base call runs first, before requestData reads mPage.
        super.onRefresh();
        requestData(true);
    }

    @Override
    void onLoadMore() {
        super.onLoadMore();
        requestData(false);
    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    MessageAdapter adapter() {
        return new MessageAdapter();
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_message;
    }
}
