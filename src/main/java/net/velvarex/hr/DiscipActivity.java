/*
 * Lists the degree levels from ResumeApi.getDiscip and returns the tapped one to the caller.
 * initView runs from onCreate: it fetches the list, adds it through setDatas and shows a short
 * toast on success, or shows the error message on failure. A tap sends back that row's degreeId as
 * "discipId", with its name, under result code 20, then finishes.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import net.velvarex.hr.api.resume.DisicipResp;
import net.velvarex.hr.api.resume.ResumeApi;

public class DiscipActivity extends AbsListActivity<DisicipAdapter> {

    private List<DisicipResp.DisicipList> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarBackTitle("选择学历");
        initView();
    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // position is used as an index into list, which setDatas fills with the same rows the
        // adapter shows.
        intent.putExtra("discipId", list.get(position).degreeId);
        intent.putExtra("name", list.get(position).name);
        setResult(20, intent);
        finish();
    }

    @Override
    DisicipAdapter adapter() {
        return new DisicipAdapter();
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_discip;
    }

    private void initView(){
        ResumeApi api = api(ResumeApi.class);
        Flowable<DisicipResp> flowable = api.getDiscip();
        sendRequest(flowable).subscribe(resp -> {
            setDatas(resp.data.degreeLevels);
            Toast.makeText(this, "成功", Toast.LENGTH_SHORT).show();
        }, throwable -> {
            Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        });
    }

    private void setDatas(List<DisicipResp.DisicipList> degreeLevels) {
        // Both list and the adapter receive the response rows, so a tapped position reads the item
        // on screen.
        list.addAll(degreeLevels);
        mAdapter.addData(list);
    }
}
