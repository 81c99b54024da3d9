/*
 * Lets the user pick a company size from ResumeApi.getCompanySize and hands it back to the caller.
 * initViews runs in onCreate and again on every refresh, and a successful reply is copied into
 * sizeList by setDatas. Success and failure both end the refresh spinner and the load-more footer.
 * A tap returns the row's sizeId and name with result code 20, then finishes.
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

public class CompanySizeActivity extends AbsListActivity<CompanySizeAdapter> {

    private ResumeApi api;
    private List<DisicipResp.SizesBean> sizeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = api(ResumeApi.class);
        setToolBarBackTitle("公司人数");
        initViews();
    }

    @Override
    boolean getEnableLoadMore() {
        return false;
    }

    /**
     * position indexes sizeList, which setDatas refills in the same order as the adapter rows.
     */
    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // The extra key is "size", not "sizeId", so the caller must read it under that name.
        intent.putExtra("size", sizeList.get(position).sizeId);
        intent.putExtra("name", sizeList.get(position).name);
        setResult(20, intent);
        finish();
    }

    @Override
    CompanySizeAdapter adapter() {
        return new CompanySizeAdapter();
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

    private void initViews() {
        Flowable<DisicipResp> flowable = api.getCompanySize();
        sendRequest(flowable).subscribe(resp -> {
            setDatas(resp.data.sizes);
            refreshComplete();
            mAdapter.loadMoreEnd();
        }, throwable -> {
            refreshComplete();
            // The failure path closes the same states as success, so neither indicator is left
            // running.
            mAdapter.loadMoreEnd();
        });
    }

    private void setDatas(List<DisicipResp.SizesBean> sizesBeans) {
        // Clearing before addAll makes each refresh a full replacement.
        sizeList.clear();
        sizeList.addAll(sizesBeans);
        mAdapter.setNewData(sizeList);
    }

}
