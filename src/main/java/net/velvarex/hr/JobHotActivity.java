/*
 * Lists jobs from JobApi.getHotList for a category passed in by the caller, with paging, a
 * location filter and a name search. onCreate reads collar (the title), type and userId from the
 * intent and makes the first request. The address and search bars start JobAddressActivity and
 * SouShuoActivity with request code 1000, and onActivityResult tells the replies apart by result
 * code (20 for a location, 200 for a search term). It then updates the shared mReq and refreshes,
 * so filters persist across later pages and refreshes.
 */
package net.velvarex.hr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;

import io.reactivex.Flowable;

import java.util.List;

import net.velvarex.hr.api.job.HotReq;
import net.velvarex.hr.api.job.JobApi;
import net.velvarex.hr.api.job.JobListResp;

public class JobHotActivity extends AbsListActivity<JobListAdapter> {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String collar = intent.getStringExtra("collar");
        type = intent.getStringExtra("type");
        userId = intent.getStringExtra("userId");
        setToolBarBackTitle(collar);
        mJobApi = api(JobApi.class);
        // initView has to run before any result comes back, because onActivityResult writes to
        // text_addres.
        initView();
        request(true);
    }

    JobApi mJobApi;

    /**
     * A single request object reused by every call; jobAddress and jobName stay set until a later
     * result replaces them.
     */
    HotReq mReq = new HotReq();

    private void initView() {

        text_addres = findViewById(R.id.text_addres);
        RelativeLayout relativeAddress = findViewById(R.id.relative_address);
        RelativeLayout relativeSou = findViewById(R.id.relative_sou);

        relativeAddress.setOnClickListener(v -> {
            Intent intent = new Intent(this, JobAddressActivity.class);
            startActivityForResult(intent, 1000);
        });
        relativeSou.setOnClickListener(v -> {
            Intent intent = new Intent(this, SouShuoActivity.class);
            startActivityForResult(intent, 1000);
        });

    }

    private String geoId;
    private TextView text_addres;
    private String souEdit;
    private String type;
    private String userId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A location pick with a null geoId falls back to "110000", the same value
        // JobAddressActivity returns for its first shortcut, so the filter is never cleared by
        // this path.
        if (requestCode == 1000 && resultCode == 20) {
            geoId = data.getStringExtra("geoId");

            String name = data.getStringExtra("name");
            text_addres.setText(name);
            if (geoId != null) {
                mReq.jobAddress = geoId;
                onRefresh();
            } else {
                mReq.jobAddress = "110000";
                onRefresh();
            }
        } else if (requestCode == 1000 && resultCode == 200) {
            // A search result from SouShuoActivity replaces jobName and reloads the list with the
            // current location filter kept.
            souEdit = data.getStringExtra("souEdit");
            mReq.jobName = souEdit;
            onRefresh();

        }

    }

    public void request(boolean isRefresh) {

        // Page, category and userId are copied into mReq on every send, so the request always
        // carries the current mPage.
        mReq.currentPage= mPage;
        mReq.positionKind= type;
        mReq.userId=userId;
        Flowable<JobListResp> request = mJobApi.getHotList(mReq);
        sendRequest(request)
                .subscribe(resp -> {
                    List<JobListResp.JobsBean> jobs = resp.data.jobs;
                    // An empty refresh clears the list and shows the empty layout; either way
                    // loadMoreEnd stops any further paging.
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
                            // Further pages may follow; an empty page ends paging.
                            mAdapter.loadMoreComplete();
                            mAdapter.addData(jobs);
                        }
                    }
                }, throwable -> {

                    // A failed refresh only stops the spinner, while a failed page load marks
                    // load-more as failed; the message is logged through e.
                    if (isRefresh) {
                        refreshComplete();
                    } else {
                        mAdapter.loadMoreFail();
                    }
                    e(throwable.getMessage());
                });

    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, JobDetailsActivity.class);
        // Opens JobDetailsActivity for the tapped job, passing its id under jobId.
        intent.putExtra("jobId", mAdapter.getItem(position).id);
        if (!(this instanceof Context)) {
            startActivity(intent);
        } else {
            VdsAgent.startActivity(this, intent);
        }

    }

    @Override
    JobListAdapter adapter() {
        // The list adapter receives this activity as its constructor argument.
        return new JobListAdapter(this);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_job_hot;
    }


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


}
