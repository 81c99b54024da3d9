/*
 * Shows the company types from ResumeApi.getCompany as a single-page list and hands the tapped one
 * back to the caller. initViews runs in onCreate and again on every pull-to-refresh, and a
 * successful reply is copied into typeList and the adapter by setDatas. Success and failure both
 * close the refresh and load-more states. A tap returns that row's typeId and name with result
 * code 20, the same code the other pickers here use, and finishes.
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

public class CompanyActivity extends AbsListActivity<CompanyAdapter> {

    private ResumeApi api;
    private List<DisicipResp.TypesBean> typeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = api(ResumeApi.class);
        setToolBarBackTitle("公司性质");
        initViews();
    }

    @Override
    boolean getEnableLoadMore() {
        return false;
    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes typeList. setDatas keeps this list in step with the rows shown.
        Intent intent = new Intent();
        intent.putExtra("typeId", typeList.get(position).typeId);
        intent.putExtra("name", typeList.get(position).name);
        setResult(20, intent);
        finish();
    }

    @Override
    CompanyAdapter adapter() {
        return new CompanyAdapter();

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
        Flowable<DisicipResp> flowable = api.getCompany();
        sendRequest(flowable).subscribe(resp -> {
            setDatas(resp.data.types);
            refreshComplete();
            // loadMoreEnd also runs on failure, so the footer stops asking for a next page.
            mAdapter.loadMoreEnd();
        }, throwable -> {
            refreshComplete();
            mAdapter.loadMoreEnd();
        });
    }

    private void setDatas(List<DisicipResp.TypesBean> types) {
        // Clearing first means a refresh replaces the old rows instead of adding to them.
        typeList.clear();
        typeList.addAll(types);
        mAdapter.setNewData(typeList);
    }

}
