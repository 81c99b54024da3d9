/*
 * Searches jobs by keyword and place and shows the results page by page in the list provided by
 * AbsListActivity. Each refresh or load-more builds a JobReq from the picked place, the current
 * search text, the userId extra and the base class's mPage, then feeds the response into the
 * adapter. Picking a place in JobAddressActivity stores its geoId, shows its name and reruns the
 * search. Tapping the search icon also refreshes, and tapping a row opens JobDetailsActivity for
 * that job's id.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Flowable;

import java.util.List;

import net.velvarex.hr.api.job.JobApi;
import net.velvarex.hr.api.job.JobListResp;
import net.velvarex.hr.api.job.JobReq;

public class SouActivity extends AbsListActivity<JobListAdapter> {
    /**
     * Stays null until a place is picked; request then falls back to "110000".
     */
    private String geoId;
    private TextView text_addres;
    private EditText edit_sou;
    private String souText;
    private String userId;

    JobApi mJobApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before onRefresh, since request calls mJobApi straight away.
        mJobApi = api(JobApi.class);
        initView();
        // Runs after initView because request reads edit_sou and userId, which initView sets up.
        onRefresh();
    }


    private void initView() {
        userId = getIntent().getStringExtra("userId");
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative_address);
        text_addres = (TextView) findViewById(R.id.text_addres);
        edit_sou = (EditText) findViewById(R.id.edit_sous);

        ImageView image_button_sou = (ImageView) findViewById(R.id.image_button_sou);


        relativeLayout.setOnClickListener(view -> {
            Intent intent = new Intent(this, JobAddressActivity.class);
            // Request code 1000 ties the pick to the matching branch in onActivityResult.
            startActivityForResult(intent, 1000);
        });
        image_button_sou.setOnClickListener(view -> SouActivity.this.onRefresh());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // Only result code 20 counts; any other result, including a back press, keeps the
                // current place and list.
                if (resultCode == 20) {
                    geoId = data.getStringExtra("geoId");
                    String name = data.getStringExtra("name");
                    text_addres.setText(name);
                   onRefresh();
                }
                break;
            default:

                break;
        }
    }

    private void request(boolean isRefresh) {
        JobReq mReq = new JobReq();
        if (geoId != null) {
            mReq.jobAddress = geoId;
        } else {
            // The fallback place only applies when no place has been picked in this screen.
            mReq.jobAddress = "110000";
        }
        // The box is read on every request, so a load-more sends whatever text is in the box now,
        // even if it was edited after the last refresh. An empty box sends an empty jobName.
        souText = edit_sou.getText().toString();
        mReq.jobName = souText;
        mReq.userId = userId;
        mReq.currentPage = mPage;
        Flowable<JobListResp> request = mJobApi.getSouAddress(mReq);
        sendRequest(request)
                .subscribe(resp -> {
                    List<JobListResp.JobsBean> jobs = resp.data.jobs;
                    // On refresh with no results, the list is cleared and the empty view is shown.
                    // Either way, an empty page closes paging; a later page is appended.
                    if (jobs == null || jobs.isEmpty()) {
                        if (isRefresh) {

                            mAdapter.setNewData(jobs);
                            mAdapter.setEmptyView(R.layout.layout_emptys_data);
                            refreshComplete();
                        }
                        mAdapter.loadMoreEnd();
                    } else {
                        if (isRefresh) {
                            mAdapter.setNewData(jobs);
                            refreshComplete();
                        } else {
                            mAdapter.loadMoreComplete();
                            mAdapter.addData(jobs);
                        }
                    }
                }, throwable -> {
                    // On failure a refresh only stops its spinner, while a load-more is marked
                    // failed so the adapter can offer a retry. The message is passed to e.
                    if (isRefresh) {
                        refreshComplete();
                    } else {
                        mAdapter.loadMoreFail();
                    }
                    e(throwable.getMessage());
                });
    }

    @Override
    void onRefresh() {
        // The base class hook runs first, before request reads mPage.
        super.onRefresh();
        request(true);
    }

    @Override
    void onLoadMore() {
        super.onLoadMore();
        request(false);
    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, JobDetailsActivity.class);
        // Passes the id of the tapped row's job, so the details screen can look it up.
        intent.putExtra("jobId", mAdapter.getItem(position).id);
        startActivity(intent);
    }

    @Override
    JobListAdapter adapter() {
        return new JobListAdapter(this);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_sou;
    }
}
