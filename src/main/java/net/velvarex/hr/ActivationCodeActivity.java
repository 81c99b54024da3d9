/*
 * Loads the generated activation codes page by page through getActiviteCardList, sending the mPage
 * that the base class keeps. onRefresh and onLoadMore first let the base class reset or advance
 * mPage, then call requestData, telling it whether the result replaces the list or extends it. Row
 * taps do nothing.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import net.velvarex.hr.api.groupbuy.GetActiviteCardListReq;
import net.velvarex.hr.api.groupbuy.GetActiviteCardListResp;
import net.velvarex.hr.models.CodeItem;

/**
 * Paged list of the activation codes I generated (TeamManagerActivity "my_code").
 */
public class ActivationCodeActivity extends TeamManagerAbsListActivity<CodeAdapter> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarBackTitle(R.string.activations);
        // The empty view is set before the first load, so an empty first page shows it at once.
        mAdapter.setEmptyView(R.layout.layout_empty_data);
        // The base class leaves the first load to the subclass, so this starts it at page 1.
        onRefresh();
    }

    private void requestData(final boolean isRefresh) {
        GetActiviteCardListReq req = new GetActiviteCardListReq();
        // After a refresh and two load-mores this sends page 3.
        req.currentPage = mPage;
        Flowable<GetActiviteCardListResp> request = mGroupBuyApi.getActiviteCardList(req);
        sendRequest(request).subscribe(resp -> {
            List<CodeItem> codes = resp.data.splitCardRecordList;
            // An empty page ends paging; an empty refresh clears the list so the empty view shows.
            if (codes == null || codes.isEmpty()) {
                if (isRefresh) {
                    mAdapter.setNewData(new ArrayList<>());
                    refreshComplete();
                }
                mAdapter.loadMoreEnd();
            } else {
                if (isRefresh) {
                    mAdapter.setNewData(codes);
                    refreshComplete();
                } else {
                    mAdapter.addData(codes);
                    mAdapter.loadMoreComplete();
                }
            }
        }, throwable -> {
            if (isRefresh) {
                refreshComplete();
            } else {
                // A failed load-more marks the footer as failed, while a failed refresh only stops
                // the spinner and keeps the current rows.
                mAdapter.loadMoreFail();
            }
        });
    }

    @Override
    void onRefresh() {
        // The base call runs first so that requestData already sees page 1.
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
    CodeAdapter adapter() {
        return new CodeAdapter();
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_activation_code;
    }
}
