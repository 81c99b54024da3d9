/*
 * Shows the list of common questions from MessageApi.getQuestList inside the list screen that
 * AbsListActivity provides, and opens QuestionDetailsActivity for a tapped row. A refresh and a
 * load-more both clear the adapter and ask for the same whole list. After a refresh the response
 * replaces the adapter data. After a load-more the response is appended and paging is marked
 * ended.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Flowable;

import java.util.List;

import net.velvarex.hr.api.message.MessageApi;
import net.velvarex.hr.api.message.MessageListResp;
import net.velvarex.hr.models.MessageItem;

public class QuestionActivity extends AbsListActivity<QuestionAdapter> {


    private MessageApi mMessageApi;
    private List<MessageItem> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarBackTitle(R.string.messages);

        mMessageApi = api(MessageApi.class);

        onRefresh();
    }

    /**
     * isRefresh decides two things: whether the rows replace the adapter data or are appended, and
     * whether the refresh indicator or the load-more state is settled.
     */
    private void requestData(boolean isRefresh) {
        Flowable<MessageListResp> request = mMessageApi.getQuestList();
        sendRequest(request).subscribe(resp -> {
            messages = resp.data;
            // A null or empty list ends load-more in both modes, so no further pages are offered;
            // a refresh also stops its indicator here.
            if (messages == null || messages.isEmpty()) {
                if (isRefresh) {
                    refreshComplete();
                }
                mAdapter.loadMoreEnd();
                return;
            }
            if (isRefresh) {
                mAdapter.setNewData(messages);
                refreshComplete();
            } else {
                mAdapter.loadMoreEnd();
                mAdapter.addData(messages);
            }
        }, throwable -> {
            // On failure a refresh only stops its indicator, so the list cleared in onRefresh
            // stays empty; a load-more is marked failed instead.
            if (isRefresh) {
                refreshComplete();
            } else {
                mAdapter.loadMoreFail();
            }
        });
    }


    @Override
    void onRefresh() {
        super.onRefresh();
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        requestData(true);
    }

    @Override
    void onLoadMore() {
        super.onLoadMore();
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        requestData(false);
    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, QuestionDetailsActivity.class);
        // The key "idCommonProblem" must match the one QuestionDetailsActivity reads from its
        // intent.
        intent.putExtra("idCommonProblem", mAdapter.getItem(position).idCommonProblem);
        startActivity(intent);
    }

    @Override
    QuestionAdapter adapter() {
        return new QuestionAdapter();
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_message;
    }
}
