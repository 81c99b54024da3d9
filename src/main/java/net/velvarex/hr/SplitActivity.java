/*
 * Lists the user's split-card records page by page below a header that shows the total record
 * count. onRefresh and onLoadMore both call requestData with the base class's mPage. The response
 * fills the adapter and the header's textRecord, which only exists after getHeaderView has
 * inflated the header.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Flowable;

import java.util.List;

import net.velvarex.hr.api.groupbuy.CheckSplitToUserReq;
import net.velvarex.hr.api.groupbuy.CheckSplitToUserResp;
import net.velvarex.hr.api.groupbuy.GetSplitCardRecordListReq;
import net.velvarex.hr.api.groupbuy.GetSplitCardRecordListResp;
import net.velvarex.hr.models.SplitItem;

public class SplitActivity extends TeamManagerAbsListActivity<SplitAdapter> {
    private TextView textRecord;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarBackTitle(R.string.mysplits);
        // Set once here. A refresh that returns no records doesn't call setNewData, so the adapter
        // keeps its current data and only paging ends.
        mAdapter.setEmptyView(R.layout.layout_empty_data);
        onRefresh();
    }
    private void requestData(final boolean isRefresh){
        GetSplitCardRecordListReq splitCardRecordListReq =new GetSplitCardRecordListReq();
        splitCardRecordListReq.currentPage = mPage;
        Flowable<GetSplitCardRecordListResp> splitCardRecordListRespFlowable = mGroupBuyApi.getSplitCardRecordList(splitCardRecordListReq);
        sendRequest(splitCardRecordListRespFlowable)
                .subscribe(resp -> {
                    // Rewritten on every page, load-more included, from the server's recordSize.
                    // For example, 12 shows "共12记录".
                    textRecord.setText("共" +resp.data.recordSize+"记录" );
                    List<SplitItem> splitItems = resp.data.splitCardRecordList;
                    // A null or empty page ends paging in both modes.
                    if (splitItems == null||splitItems.isEmpty()){
                        if (isRefresh){
                            refreshComplete();
                        }
                        mAdapter.loadMoreEnd();
                    }else {
                        // A refresh replaces the list, while a later page is appended after
                        // loadMoreComplete.
                        if (isRefresh){
                            mAdapter.setNewData(splitItems);
                            refreshComplete();
                        }else {
                            mAdapter.loadMoreComplete();
                            mAdapter.addData(splitItems);
                        }
                    }

                }, throwable -> {
                    // Failures show no message; a refresh only stops its spinner, while a
                    // load-more is marked failed.
                    if (isRefresh){
                        refreshComplete();
                    }else {
                        mAdapter.loadMoreFail();
                    }
                })
        ;
    }
    @Override
    View getHeaderView() {
        // Reuses the team shop header and hides its team code counter, keeping only the record
        // text that requestData fills.
        View view = LayoutInflater.from(this).inflate(R.layout.team_shop_header, null);
        TextView textCode  = view.findViewById(R.id.text_team_code_count);
        textRecord = view.findViewById(R.id.text_record);
        textCode.setVisibility(View.GONE);

        return view;
    }

    @Override
    void onRefresh() {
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
    SplitAdapter adapter() {
        return new SplitAdapter();
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_team_shop;
    }

    @Override
    public Flowable<CheckSplitToUserResp> checkSplitToUser(CheckSplitToUserReq req) {
        return null;
    }
}
