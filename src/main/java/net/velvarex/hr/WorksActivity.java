/*
 * Lists the work statuses fetched from ResumeApi inside the shared list screen. Choosing one
 * returns its statusId and name with result code 20 and closes the screen. A pull-to-refresh
 * fetches the list again.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import net.velvarex.hr.api.resume.DisicipResp;
import net.velvarex.hr.api.resume.ResumeApi;

public class WorksActivity extends AbsListActivity<WorksAdapter> {

    private ResumeApi api;
    /**
     * Holds the same order as the adapter rows, so a clicked position picks the matching statusId
     * and name.
     */
    private List<DisicipResp.SatusesBean> statusList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = api(ResumeApi.class);

        setToolBarBackTitle("工作状态");

        initViews();
    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        intent.putExtra("statusIds",statusList.get(position).statusId);
        intent.putExtra("statusNames",statusList.get(position).name);
        // The caller must look for result code 20, not RESULT_OK, to read the "statusIds" and
        // "statusNames" extras.
        setResult(20,intent);
        finish();
    }

    @Override
    WorksAdapter adapter() {
        return new WorksAdapter();
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_discip;
    }

    @Override
    void onRefresh() {
        super.onRefresh();
        initViews();
    }

    /**
     * The statuses come as one page, so load-more is ended on success and on failure alike. A
     * failure stops the refresh indicator and leaves the previous rows in place.
     */
    private void initViews() {
        Flowable<DisicipResp> flowable = api.getWorkStatuses();
        sendRequest(flowable)
                .subscribe(resp -> {
                    setDatas(resp.data.satuses);
                    refreshComplete();
                    mAdapter.loadMoreEnd();
                }, (Throwable throwable) -> {
                    refreshComplete();
                    mAdapter.loadMoreEnd();
                });

    }

    private void setDatas(List<DisicipResp.SatusesBean> statuses) {

        // Clearing before adding replaces the old rows, so a refresh never repeats entries.
        statusList.clear();
        statusList.addAll(statuses);
        mAdapter.setNewData(statusList);
    }
}
