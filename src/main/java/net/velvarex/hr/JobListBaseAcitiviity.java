/*
 * Keeps one JobReq that all filter setters write to and turns it into paged job-list requests. It
 * also runs the requests that load salary, province, region and degree options. Setters for
 * location, user id and job name refresh at once, while those for position module, salary, work
 * year, nature and degree only store the value, so the caller must refresh afterwards. Each option
 * request maps its response entries to JobScreenItem key/value pairs and passes the list to an
 * empty hook that subclasses override. onRefresh and onLoadMore both end in request, which either
 * replaces or extends the adapter data.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import net.velvarex.hr.api.common.CommonApi;
import net.velvarex.hr.api.common.DegreeLevelsResp;
import net.velvarex.hr.api.common.ProvinceReq;
import net.velvarex.hr.api.common.ProvinceResp;
import net.velvarex.hr.api.common.RegionReq;
import net.velvarex.hr.api.common.RegionResp;
import net.velvarex.hr.api.common.SalaryResp;
import net.velvarex.hr.api.job.JobApi;
import net.velvarex.hr.api.job.JobListResp;
import net.velvarex.hr.api.job.JobReq;
import net.velvarex.hr.models.JobScreenItem;

public abstract class JobListBaseAcitiviity<T extends BaseQuickAdapter> extends AbsListActivity<T> {

    /**
     * Both APIs are created in onCreate, so a subclass must call super.onCreate before it sends
     * any request.
     */
    CommonApi mCommonApi;
    JobApi mJobApi;
    /**
     * Gathers filters across calls and is never reset here, so every job request carries all
     * values set so far.
     */
    JobReq mReq = new JobReq();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mJobApi = api(JobApi.class);
        mCommonApi = api(CommonApi.class);
    }

    void setPositionModule(String positionModule) {
        mReq.positionModule = positionModule;
    }

    void setLocaltion(String location) {
        mReq.localtion = location;
        onRefresh();
    }

    void setUserId(String userId) {
        mReq.userId = userId;
        onRefresh();
    }

    void setMonthSalary(String monthSalary) {
        mReq.monthSalary = monthSalary;
    }

    void setWorkYear(String workYear) {
        mReq.workYear = workYear;
    }

    void setWorkNature(String workNature) {
        mReq.workNature = workNature;
    }

    void setDegistLevel(String degistLevel) {
        mReq.degistLevel = degistLevel;
    }


    void setJobName(String jobName) {
        mReq.jobName = jobName;
        onRefresh();
    }

    void request(boolean isRefresh) {
        // The page number is copied from mPage before each request, because the same mReq is
        // reused for every page.
        mReq.currentPage = mPage;
        Flowable<JobListResp> request = mJobApi.getJobList(mReq);
        sendRequest(request)
                .subscribe(resp -> {

                    List<JobListResp.JobsBean> jobs = resp.data.jobs;
                    // For a non-empty page, a refresh replaces the adapter data and ends the
                    // refresh indicator, while a load-more finishes loading and appends the jobs.
                    if (jobs != null && !jobs.isEmpty()) {
                        if (isRefresh) {
                            mAdapter.setNewData(jobs);
                            refreshComplete();
                        } else {
                            mAdapter.loadMoreComplete();
                            mAdapter.addData(jobs);
                        }
                    } else {
                        // For an empty or null page, a refresh sets the data to that result and
                        // shows the empty layout. Both cases mark the end of loading more.
                        if (isRefresh) {
                            mAdapter.setNewData(jobs);
                            mAdapter.setEmptyView(R.layout.layout_emptys_data);

                            refreshComplete();
                        }
                        mAdapter.loadMoreEnd();
                    }

                }, throwable -> {
                    // On failure, a refresh only ends its indicator while a load-more is marked
                    // failed; the message is logged through e.
                    if (isRefresh) {
                        refreshComplete();
                    } else {
                        mAdapter.loadMoreFail();
                    }

                    e(throwable.getMessage());
                });

    }


    /**
     * Hook with no default work; the subclass overrides it to fill the salary menu.
     */
    void setSalaryList(List<JobScreenItem> salaryList) {

    }

    void requestSalary() {
        Flowable<SalaryResp> salaryFlowable = mCommonApi.getSalaries();
        sendRequest(salaryFlowable)
                .subscribe(resp -> {
                    // A null salary list skips the hook, while an empty list still reaches it as
                    // an empty list.
                    if (resp.data.salaries != null) {
                        List<JobScreenItem> list = new ArrayList<>();
                        for (SalaryResp.Salary item : resp.data.salaries) {
                            JobScreenItem jobScreenItem = new JobScreenItem();
                            jobScreenItem.key = item.salaryId;
                            jobScreenItem.value = item.name;
                            list.add(jobScreenItem);
                        }
                        setSalaryList(list);
                    }
                }, throwable -> {
                    e(throwable.getMessage());
                });


    }


    void setProvinces(List<JobScreenItem> list) {

    }

    void requestProvince() {
        ProvinceReq provinceReq = new ProvinceReq();
        // Provinces are requested with detailLeveal 0; requestRegion uses 1 together with the
        // parent's geoId.
        provinceReq.detailLeveal = 0;
        Flowable<ProvinceResp> provinceFlowable = mCommonApi.getProvinces(provinceReq);
        sendRequest(provinceFlowable)
                .subscribe(resp -> {
                    if (resp.data.proviences != null) {
                        List<JobScreenItem> list = new ArrayList<>();
                        for (ProvinceResp.Province item : resp.data.proviences) {
                            JobScreenItem jobScreenItem = new JobScreenItem();
                            jobScreenItem.key = item.geoId;
                            jobScreenItem.value = item.name;
                            list.add(jobScreenItem);
                        }
                        setProvinces(list);
                    }
                }, throwable -> {
                    e(throwable.getMessage());
                });

    }


    void setRegions(List<JobScreenItem> list) {

    }

    /**
     * Loads the entries under the given geoId and passes them to setRegions.
     */
    void requestRegion(String geoId) {
        RegionReq regionReq = new RegionReq();
        regionReq.detailLeveal = 1;
        regionReq.geoId = geoId;
        Flowable<RegionResp> regionFlowable = mCommonApi.getRegions(regionReq);
        sendRequest(regionFlowable)
                .subscribe(resp -> {
                    if (resp.data.cities != null) {
                        List<JobScreenItem> list = new ArrayList<>();
                        for (RegionResp.Region item : resp.data.cities) {
                            JobScreenItem jobScreenItem = new JobScreenItem();
                            jobScreenItem.key = item.geoId;
                            jobScreenItem.value = item.name;
                            list.add(jobScreenItem);
                        }
                        setRegions(list);
                    }
                }, throwable -> {
                    e(throwable.getMessage());
                });
    }

    void setDegreeLevels(List<JobScreenItem> list) {

    }

    void requestDegreelevels() {
        Flowable<DegreeLevelsResp> degreeLevelsFlowable = mCommonApi.getDegreelevels();
        sendRequest(degreeLevelsFlowable)
                .subscribe(resp -> {
                    // A null degree list skips setDegreeLevels, so the degree grid keeps whatever
                    // items it had.
                    if (resp.data.degreeLevels != null) {
                        List<JobScreenItem> list = new ArrayList<>();
                        for (DegreeLevelsResp.DegreeLevelsItem item : resp.data.degreeLevels) {
                            JobScreenItem jobScreenItem = new JobScreenItem();
                            jobScreenItem.key = item.degreeId;
                            jobScreenItem.value = item.name;
                            list.add(jobScreenItem);
                        }
                        setDegreeLevels(list);
                    }
                }, throwable -> {
                    e(throwable.getMessage());
                });
    }

    @Override
    void onRefresh() {
        // The base refresh runs first, then request(true) asks for the page held in mPage and
        // replaces the list with it.
        super.onRefresh();
        request(true);
    }

    @Override
    void onLoadMore() {
        super.onLoadMore();
        // The base load-more runs first, then request(false) appends the page held in mPage.
        request(false);
    }
}
