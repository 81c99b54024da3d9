/*
 * Lets the user pick a location and returns it to the caller with result code 20 and the extras
 * geoId and name. The list comes from JobApi.getJobAddress with degistLevel "2" and is loaded
 * through AbsListActivity's onRefresh and onLoadMore hooks, both of which call request. A header
 * offers four fixed city shortcuts handled by onClick, and a list tap goes through onItemClick.
 * proviences keeps the last list received so a tapped position can be mapped back to its entry.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.Flowable;

import java.util.List;

import net.velvarex.hr.api.job.JobAddressResp;
import net.velvarex.hr.api.job.JobApi;
import net.velvarex.hr.api.job.JobReq;

public class JobAddressActivity extends AbsListActivity<JobAddreAdapter> implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarBackTitle("城市列表");
        mJobApi = api(JobApi.class);

        // Loads the list once on start; mJobApi must already be set, since request uses it.
        onRefresh();
    }

    JobApi mJobApi;

    /**
     * Last list received; it stays null until the first successful response, which is why
     * onItemClick checks it.
     */
    private List<JobAddressResp.Proviences> proviences;
    private Intent intentCity;

    @Override
    void onRefresh() {
        super.onRefresh();
        request(true);
    }

    @Override
    void onLoadMore() {
        super.onLoadMore();
        request(false);
    }

    private void request(boolean isRefresh) {
        JobReq mReq = new JobReq();
        mReq.degistLevel = "2";

        Flowable<JobAddressResp> request = mJobApi.getJobAddress(mReq);
        sendRequest(request)
                .subscribe(resp -> {
                    // Overwritten on every successful response, including an empty one.
                    proviences = resp.data.proviences;

                    // An empty or missing list stops the refresh spinner when refreshing and tells
                    // the adapter there is nothing more to load; rows already shown are left as
                    // they are.
                    if (proviences == null || proviences.isEmpty()) {
                        if (isRefresh) {
                            refreshComplete();
                        }
                        mAdapter.loadMoreEnd();
                    } else {
                        if (isRefresh) {
                            mAdapter.setNewData(proviences);
                            refreshComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                    }
                }, throwable -> {
                    // On failure a refresh just stops its spinner, while a load-more puts the
                    // adapter into its failed state; the message is logged through e.
                    if (isRefresh) {
                        refreshComplete();
                    } else {
                        mAdapter.loadMoreFail();
                    }
                    e(throwable.getMessage());
                });
    }

    @Override
    View getHeaderView() {
        // Each of the four city views routes its click to onClick, which returns a fixed geoId and
        // name.
        View view = View.inflate(this,R.layout.include_linear_city,null);
        view.findViewById(R.id.text_city_bei).setOnClickListener(this);
        view.findViewById(R.id.text_city_hai).setOnClickListener(this);
        view.findViewById(R.id.text_city_zhou).setOnClickListener(this);
        view.findViewById(R.id.text_city_shen).setOnClickListener(this);
        return view;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Every shortcut uses result code 20, the same code list taps use, so the caller handles
        // both alike; any other view id does nothing.
        intentCity = new Intent();
        switch (view.getId()) {
            case R.id.text_city_bei:
                intentCity.putExtra("geoId", "110000");
                intentCity.putExtra("name", "北京");
                setResult(20, intentCity);
                finish();
                break;
            case R.id.text_city_hai:
                intentCity.putExtra("geoId", "310000");
                intentCity.putExtra("name", "上海");
                setResult(20, intentCity);
                finish();
                break;
            case R.id.text_city_zhou:
                intentCity.putExtra("geoId", "440100");
                intentCity.putExtra("name", "广州");
                setResult(20, intentCity);
                finish();
                break;
            case R.id.text_city_shen:
                intentCity.putExtra("geoId", "440300");
                intentCity.putExtra("name", "深圳");
                setResult(20, intentCity);
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes proviences, the same list setNewData gave the adapter, so the row and
        // the returned entry match.
        if (proviences != null) {
            Intent intent = new Intent();
            intent.putExtra("geoId", proviences.get(position).geoId);
            intent.putExtra("name", proviences.get(position).name);
            setResult(20, intent);
            finish();
        }
    }

    @Override
    JobAddreAdapter adapter() {
        return new JobAddreAdapter();
    }

    @Override
    int getLayoutId() {
        return R.layout.pop_address;
    }
}
