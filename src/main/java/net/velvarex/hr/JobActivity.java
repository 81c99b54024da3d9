/*
 * Shows a two-pane picker for an expected job and closes with the chosen child job as the result.
 * initView fetches jobs through ResumeApi.getWork(), fills the left pane via addDatas and shows
 * the first job's children via addChildren. onItemClick moves the checked mark on the left and
 * rebuilds the right pane for the tapped entry. jobList is what left-pane positions index into, so
 * it has to keep the same beans in the same order as the left adapter.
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

public class JobActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView,mRecyclerView1;
    private JobLeftAdapter mAdapter;
    private JobRightAdapter mAdapter1;
    private ResumeApi resumeApi;
    /**
     * Backing list for the left pane; onItemClick reads the tapped entry's children from it by
     * position.
     */
    private List<WorkGetResp.JobsBean> jobList = new ArrayList<>();
    private List<WorkGetResp.JobsBean> childrenList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_finish);
        setToolBarBackTitle("期望工作");
        resumeApi = api(ResumeApi.class);
        initView();
    }

    private void initView() {
        Flowable<WorkGetResp> flowable = resumeApi.getWork();
        sendRequest(flowable).subscribe(resp -> {

            // addDatas runs once per job, each time creating a new left adapter over the list so
            // far, so after the loop the left pane shows every entry.
            for (WorkGetResp.JobsBean jobsBean : resp.data.jobs) {
                jobList.add(jobsBean);
                addDatas(jobList);
            }
            // Shows the first entry's children on the right at start; an empty response leaves
            // both panes empty.
            if (jobList.size()>0){
                addChildren(jobList.get(0).children);
            }

        }, throwable -> {
            Toast.makeText(this, "工作信息错误", Toast.LENGTH_SHORT).show();
        });

    }

    /**
     * Each call attaches a new adapter to the left RecyclerView, so the previous one and its rows
     * are discarded.
     */
    private void addDatas(List<WorkGetResp.JobsBean> jobList) {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new JobLeftAdapter();
        mAdapter.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.addData(jobList);

    }


    /**
     * Only the tapped row ends up checked and every other row is cleared before the redraw;
     * position must also be valid in jobList, whose order matches the adapter's.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            WorkGetResp.JobsBean temp = (WorkGetResp.JobsBean) adapter.getItem(i);
            if (i == position) {
                temp.checked = true;
            } else {
                temp.checked = false;
            }
        }
        addChildren(jobList.get(position).children);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the right pane for the given children; the listener captures this list, so each tap
     * resolves to the row that was shown.
     */
    private void addChildren(List<WorkGetResp.JobsBean.ChildrenBean> children) {
        mRecyclerView1 = (RecyclerView) findViewById(R.id.recyclerViews);
        mAdapter1 = new JobRightAdapter();
        mAdapter1.setEnableLoadMore(false);
        mRecyclerView1.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView1.setAdapter(mAdapter1);

        mAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Returns jobId and name under provinKeys and provinValues with result code 200;
                // the caller must read these exact keys.
                Intent intent=new Intent();
                intent.putExtra("provinKeys",children.get(position).jobId);
                intent.putExtra("provinValues",children.get(position).name);
                setResult(200,intent);
                finish();
            }
        });
        mAdapter1.addData(children);
    }


}
