/*
 * Pages through job progress entries for one state from JobApi.searchProgress. newInstance stores
 * the state id in the arguments, and onCreate reads it and creates the API. onActivityCreated sets
 * the empty view and runs the first refresh. onRefresh and onLoadMore call requestData with the
 * current mPage and that state, and the flag picks replace or append and which loading state to
 * close. Row taps do nothing.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Flowable;

import java.util.List;

import net.velvarex.hr.api.job.JobApi;
import net.velvarex.hr.api.job.SearchProgressReq;
import net.velvarex.hr.api.job.SearchProgressResp;
import net.velvarex.hr.models.EmployItem;

public class EmployItemFragment extends AbsListFragment<EmployItemAdapter> {


    private JobApi mJobApi;
    private String mId;
    public static EmployItemFragment newInstance(String id){
        EmployItemFragment itemFragment = new EmployItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        itemFragment.setArguments(bundle);
        return itemFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "" default covers a missing or null "id", but the Bundle itself must exist, so
        // create the fragment through newInstance.
        mId = getArguments().getString("id", "");
        mJobApi = api(JobApi.class);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter.setEmptyView(R.layout.layout_empty_data);
        onRefresh();
    }

    private void requestData(boolean isRefresh) {
        SearchProgressReq req = new SearchProgressReq();
        req.currentPage = mPage;
        req.state = mId;
        Flowable<SearchProgressResp> request = mJobApi.searchProgress(req);
        sendRequest(request).subscribe(resp -> {
            List<EmployItem> items = resp.data.progress;
            if (items != null && !items.isEmpty()) {
                // Refresh replaces the rows. A later page is appended and further pages may follow.
                if (isRefresh) {
                    mAdapter.setNewData(items);
                    refreshComplete();
                } else {
                    mAdapter.loadMoreComplete();
                    mAdapter.addData(items);
                }
            } else {
                if (isRefresh) {
                    refreshComplete();
                }
                mAdapter.loadMoreEnd();
            }
        }, throwable -> {
            // A failed refresh only stops its spinner, while a failed later page marks the
            // load-more footer as failed.
            if (isRefresh) {
                refreshComplete();
            } else {
                mAdapter.loadMoreFail();
            }
        });
    }

    @Override
    void onRefresh() {
        // super.onRefresh() runs before requestData reads mPage, so any page change the base call
        // makes is included in the request.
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
    EmployItemAdapter adapter() {
        return new EmployItemAdapter();
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_employ_item;
    }
}
