/*
 * Pages through the welfare orders of one status from WelfareApi.getWelfareOrderList. newInstance
 * stores the status in the arguments, onCreate reads it back and creates the API, and
 * onActivityCreated starts the first refresh. onRefresh and onLoadMore both call requestData,
 * which sends the current mPage and status. Its flag decides whether the answer replaces or
 * extends the list, and whether the refresh state or the load-more state is closed. Row taps do
 * nothing.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Flowable;

import java.util.List;

import net.velvarex.hr.api.welfare.GetWelfareOrderListReq;
import net.velvarex.hr.api.welfare.GetWelfareOrderListResp;
import net.velvarex.hr.api.welfare.Welfare;
import net.velvarex.hr.api.welfare.WelfareApi;

public class ConsumptionFragment extends AbsListFragment<ConsumptionAdapter> {

    private WelfareApi mWelfareApi;

    private String mStatus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWelfareApi = api(WelfareApi.class);
        // The status comes only from the Bundle that newInstance builds, so create this fragment
        // through newInstance.
        mStatus = getArguments().getString("status");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mAdapter.setEmptyView(R.layout.layout_empty_data);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onRefresh();
    }

    private void requestData(boolean isRefresh) {
        GetWelfareOrderListReq req = new GetWelfareOrderListReq();
        req.currentPage = mPage;
        req.status = mStatus;
        Flowable<GetWelfareOrderListResp> request = mWelfareApi.getWelfareOrderList(req);
        sendRequest(request).subscribe(resp -> {
            List<Welfare> welfare = resp.data.welfareList;
            if (welfare != null && !welfare.isEmpty()) {
                // Refresh replaces the rows. A later page is appended and load-more may ask again.
                if (isRefresh) {
                    mAdapter.setNewData(welfare);
                    refreshComplete();
                } else {
                    mAdapter.loadMoreComplete();
                    mAdapter.addData(welfare);
                }
            } else {
                if (isRefresh) {
                    refreshComplete();
                }
                mAdapter.loadMoreEnd();
            }
        }, throwable -> {
            // A failed refresh just stops its spinner. A failed later page marks the load-more
            // footer as failed instead.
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
        // As with refresh, the base call runs first so requestData sees the page it leaves in
        // mPage.
        requestData(false);
    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    ConsumptionAdapter adapter() {
        return new ConsumptionAdapter();
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_consumption;
    }

    public static ConsumptionFragment newInstance(String status) {
        ConsumptionFragment fragment = new ConsumptionFragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }
}
