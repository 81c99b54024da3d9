/*
 * Shows a two-pane picker for an expected industry and closes with the chosen child industry as
 * the result. initView fetches industries through ResumeApi.getWorks(), fills the left pane via
 * addDatas and shows the first industry's children via addChildren. onItemClick moves the checked
 * mark on the left and rebuilds the right pane for the tapped industry. industriesBeanList is what
 * left-pane positions index into, so it has to keep the same beans in the same order as the left
 * adapter.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import net.velvarex.hr.api.resume.ResumeApi;
import net.velvarex.hr.api.resume.WorkGetResp;

public class IndustryActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView,mRecyclerView1;
    private IndustryLeftAdapter mAdapter;
    private IndustryRightAdapter mAdapter1;
    private ResumeApi resumeApi;
    /**
     * Backing list for the left pane; onItemClick reads the tapped industry's children from it by
     * adapter position.
     */
    private List<WorkGetResp.IndustriesBean> industriesBeanList = new ArrayList<>();
    private List<WorkGetResp.JobsBean> childrenList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_finish);
        setToolBarBackTitle("期望行业");
        resumeApi = api(ResumeApi.class);
        initView();
    }

    private void initView() {
        // 关注行业
        Flowable<WorkGetResp> flowable = resumeApi.getWorks();
        sendRequest(flowable).subscribe(resp -> {


            // addDatas runs once per industry, each time building a new left adapter over the list
            // so far; with three industries, three adapters are made and the last one shows all
            // three rows.
            for (WorkGetResp.IndustriesBean industriesBean : resp.data.industries) {
                industriesBeanList.add(industriesBean);
                addDatas(industriesBeanList);
            }
            // The right pane starts with the first industry's children; with no industries both
            // panes stay empty and nothing is checked.
            if (industriesBeanList.size()>0){
                addChildren(industriesBeanList.get(0).children);
            }

        }, throwable -> {
            // Any failure of the request only shows a toast; both lists are left untouched.
            Toast.makeText(this, "工作信息错误", Toast.LENGTH_SHORT).show();
        });

    }

    /**
     * Finds the left RecyclerView again and attaches a fresh adapter on every call, so the
     * previous adapter and its rows are replaced rather than appended to.
     */
    private void addDatas(List<WorkGetResp.IndustriesBean> jobList) {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new IndustryLeftAdapter();
        mAdapter.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.addData(jobList);

    }


    /**
     * Sets checked on exactly the tapped row and clears it on every other row, then redraws so
     * IndustryLeftAdapter recolours them; position must be valid in industriesBeanList, which
     * holds the same beans in the same order as the adapter.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            WorkGetResp.IndustriesBean temp = (WorkGetResp.IndustriesBean) adapter.getItem(i);
            if (i == position) {
                temp.checked = true;
            } else {
                temp.checked = false;
            }
        }
        addChildren(industriesBeanList.get(position).children);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the right pane with a new adapter over the given children; the click listener
     * captures this same list, so a tapped position maps to the child shown there.
     */
    private void addChildren(List<WorkGetResp.IndustriesBean.ChildrenBean> children) {
        mRecyclerView1 = (RecyclerView) findViewById(R.id.recyclerViews);
        mAdapter1 = new IndustryRightAdapter();
        mAdapter1.setEnableLoadMore(false);
        mRecyclerView1.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView1.setAdapter(mAdapter1);

        mAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Returns the child's industryId and name under industryKeys and industryValues
                // with result code 200, which the caller must check for.
                Intent intent=new Intent();
                intent.putExtra("industryKeys",children.get(position).industryId);
                intent.putExtra("industryValues",children.get(position).name);
                setResult(200,intent);
                finish();
            }
        });
        mAdapter1.addData(children);
    }

}
