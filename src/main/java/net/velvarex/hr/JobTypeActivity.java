/*
 * Lets the user pick a job type from two lists: the first shows the job categories returned by
 * resumeApi.getWork(), and the second shows the children of the selected category. On load, the
 * first category's children are shown. Tapping a category marks only that one checked and rebuilds
 * the second list from its children. Tapping a child puts its jobId and name in the result intent,
 * sets result code 200 and closes the screen.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import net.velvarex.hr.api.resume.ResumeApi;
import net.velvarex.hr.api.resume.WorkGetResp;

public class JobTypeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView,mRecyclerView1;
    private JobLeftAdapter mAdapter;
    private JobRightAdapter mAdapter1;
    private ResumeApi resumeApi;
    /**
     * Categories in server order; onItemClick indexes this list by adapter position, which matches
     * because the first list is filled from it.
     */
    private List<WorkGetResp.JobsBean> jobList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_finish);
        setToolBarBackTitle("职位类别");
        resumeApi = api(ResumeApi.class);
        initView();
    }


    private void initView() {
        Flowable<WorkGetResp> flowable = resumeApi.getWork();
        sendRequest(flowable).subscribe(resp -> {
            for (WorkGetResp.JobsBean job : resp.data.jobs) {
                jobList.add(job);
                addDatas(jobList);
            }
            // With no categories in the response, neither list is built.
            if (jobList.size() > 0) {
                addChildren(jobList.get(0).children);
            }
        }, throwable -> {
            Toast.makeText(JobTypeActivity.this, "工作信息错误", Toast.LENGTH_SHORT).show();
        });
    }


    private void addDatas(List<WorkGetResp.JobsBean> jobList) {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new JobLeftAdapter();
        mAdapter.setEnableLoadMore(false); // 是否开启上滑加载更多
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.addData(jobList);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Marks only the tapped item checked and clears the others, so at most one category shows
        // as selected once notifyDataSetChanged redraws the rows.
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

    private void addChildren(  final List<WorkGetResp.JobsBean.ChildrenBean> children) {
        // Each call builds a new adapter and listener for the second list, replacing whatever the
        // previous category showed.
        mRecyclerView1 = (RecyclerView) findViewById(R.id.recyclerViews);
        mAdapter1 = new JobRightAdapter();
        mAdapter1.setEnableLoadMore(false); // 是否开启上滑加载更多
        mRecyclerView1.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView1.setAdapter(mAdapter1);
        mAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Puts the child's jobId under "provinKeys" and its name under "provinValues";
                // position indexes the captured children list, which holds the same rows as the
                // adapter.
                intent.putExtra("provinKeys",children.get(position).jobId);
                intent.putExtra("provinValues",children.get(position).name);
                setResult(200, intent);
                finish();
            }
        });
        mAdapter1.addData(children);
    }
}
