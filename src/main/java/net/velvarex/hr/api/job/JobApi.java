/*
 * Declares the Retrofit endpoints for job search, job details, saving jobs, sending a resume and
 * tracking applications. Each method returns an RxJava Flowable, and a @Body argument becomes the
 * request body. Paths are relative to the Retrofit instance's base URL. JobReq feeds three
 * endpoints, and JobListResp comes back from three.
 */
package net.velvarex.hr.api.job;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * @program: HR
 * description: job
 */

public interface JobApi {


    // 获取地址列表
    @POST("common/provincialregions.dox")
    Flowable<JobAddressResp> getJobAddress(@Body JobReq req);


    // 获取职位列表
    @POST("job/jobcollararea.dox")
    Flowable<JobListResp> getJobList(@Body JobReq req);


    /**
     * Sends the same JobReq as getJobList to a different path and reads the same JobListResp
     * shape.
     */
    @POST("job/queryJobs.dox")
    Flowable<JobListResp> getSouAddress(@Body JobReq req);


    // 获取收藏
   @POST("user/getCollection.dox")
    Flowable<CollectionResp> postCollection(@Body CollectionReq req);
    // 获取热门列表
    @POST("job/boutiqueOrHotJob.dox")
    Flowable<JobListResp> getHotList(@Body HotReq req);


    // 职位/详情
    @Headers("Content-Type:application/json")
    @POST("job/jobdatail.dox")
    Flowable<JobDetailsResp> getJobDetailsList(@Body JobDetailsReq jobDetailsReq);


    // 职位收藏
    @POST("job/collectionjob.dox")
    Flowable<CollectionjobResp> collectionjob(@Body CollectionjobReq collectionjobReq);



    // 職位投遞

    @POST("job/sendresume.dox")
    Flowable<SendResumeResp> sendResumejob(@Body SendResumeReq sendResumeReq);

    /**
     * Result items are EmployItem, as in getPositionJoinInfo, but wrapped in Data.progress instead
     * of a bare list.
     */
    @POST("job/jobsearchprogress.dox")
    Flowable<SearchProgressResp> searchProgress(@Body SearchProgressReq req);

    // 已投遞/面试
    @POST("message/getPositionJoinInfo.dox")
    Flowable<GetPositionJoinInfoResp> getPositionJoinInfo(@Body GetPositionJoinInfoReq getPositionJoinInfoReq);

    // 已投遞/面试
    Flowable<EmployResp> getEmployList(@Body EmployReq req);


}
