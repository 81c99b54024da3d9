/*
 * Shows position join info from JobApi.getPositionJoinInfo one page at a time. onCreate sets the
 * title, the API and the empty view, then calls onRefresh. onRefresh sets mPage to 1, and
 * onLoadMore advances mPage before asking. requestData sends that page, and its flag decides
 * whether rows replace or extend the list and which state, refresh or load-more, gets closed. Row
 * taps do nothing.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Flowable;

import java.util.List;

import net.velvarex.hr.api.job.GetPositionJoinInfoReq;
import net.velvarex.hr.api.job.GetPositionJoinInfoResp;
import net.velvarex.hr.api.job.JobApi;
import net.velvarex.hr.models.EmployItem;

public class EmployFeedbackActivity extends AbsListActivity<EmployFeedbackAdapter> {
    
    private JobApi mJobApi;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarBackTitle(R.string.employ_feedback);
        mJobApi = api(JobApi.class);
        // mAdapter must already exist at this point, because it is used straight after
        // super.onCreate.
        mAdapter.setEmptyView(R.layout.layout_empty_data);
        onRefresh();
    }
    
    private void requestData(boolean isRefresh) {
        GetPositionJoinInfoReq req = new GetPositionJoinInfoReq();
        req.currentPage = mPage;
        Flowable<GetPositionJoinInfoResp> request = mJobApi.getPositionJoinInfo(req);
        sendRequest(request).subscribe(resp -> {
            List<EmployItem> employItems = resp.data;
            if (employItems != null && !employItems.isEmpty()) {
                // Refresh replaces the rows. A later page is appended and further pages may follow.
                if (isRefresh) {
                    mAdapter.setNewData(employItems);
                    refreshComplete();
                } else {
                    mAdapter.loadMoreComplete();
                    mAdapter.addData(employItems);
                }
            } else {
                // An empty page closes load-more for good. A refresh that comes back empty leaves
                // the existing rows in place.
                if (isRefresh) {
                    refreshComplete();
                }
                mAdapter.loadMoreEnd();
            }
        }, throwable -> {
            // Failure closes only the state that belongs to this call: the spinner on a refresh,
            // or the footer marked failed on a later page.
            if (isRefresh) {
                refreshComplete();
            } else {
                mAdapter.loadMoreFail();
            }
        });
    }

    @Override
    void onRefresh() {
        // The page is set here rather than through super, so a refresh always asks for page 1.
        mPage = 1;
        requestData(true);
    }

    @Override
    void onLoadMore() {
        // Pre-increment means the first load-more after a refresh asks for page 2.
        ++mPage;
        requestData(false);
    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        
    }

    @Override
    EmployFeedbackAdapter adapter() {
        return new EmployFeedbackAdapter();
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_employ_feedback;
    }
}
