/*
 * Shows the server's salary options as a list and returns the tapped one to the caller. onCreate
 * creates the API before initViews requests the list; setDatas fills both salariesBeanList and the
 * adapter, and onItemClick reads salariesBeanList by the tapped position. The choice goes back
 * with result code 20, its id under "typeIds" and its name under "names".
 */
package net.velvarex.hr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import net.velvarex.hr.api.resume.DisicipResp;
import net.velvarex.hr.api.resume.ResumeApi;

public class SalaryActivity extends AbsListActivity<SalaryAdapter> {
    @Override
    SalaryAdapter adapter() {
        return new SalaryAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initViews, which uses it for the request.
        api = api(ResumeApi.class);
        setToolBarBackTitle("期望月薪");
        initViews();
    }

    private ResumeApi api;
    /**
     * Holds the same items as the adapter, so a tapped position indexes both.
     */
    private List<DisicipResp.SalariesBean> salariesBeanList = new ArrayList<>();

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        intent.putExtra("typeIds", salariesBeanList.get(position).salaryId);
        intent.putExtra("names", salariesBeanList.get(position).name);
        setResult(20, intent);
        finish();
    }

    @SuppressLint("CheckResult")
    private void initViews() {
        Flowable<DisicipResp> flowable = api.getSalaries();
        sendRequest(flowable).subscribe(resp -> {
            setDatas(resp.data.salaries);
            refreshComplete();
            // Ends paging on success and on failure alike, so the list never asks for more; a
            // failure leaves it empty.
            mAdapter.loadMoreEnd();
        }, throwable -> {
            refreshComplete();
            mAdapter.loadMoreEnd();
        });
    }

    private void setDatas(List<DisicipResp.SalariesBean> salaries) {
        salariesBeanList.addAll(salaries);
        mAdapter.addData(salariesBeanList);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_discip;
    }
}
