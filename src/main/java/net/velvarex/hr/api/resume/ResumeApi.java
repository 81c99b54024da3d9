/*
 * Declares the Retrofit endpoints for creating, editing, fetching and deleting resume modules,
 * plus GET lookups for option lists. Every method returns an RxJava Flowable, and each POST method
 * sends its argument as the request body. Create calls come first: createBaseInfo yields a
 * resumeId, and later bodies such as ResumeCreateEduBgReq and the edit requests carry that id.
 */
package net.velvarex.hr.api.resume;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * @program: HR
 * description: resume
 */

public interface ResumeApi {

    /**
     * No resumeId goes in; the returned Data.resumeId is what the other create and edit bodies
     * need.
     */
    @POST("resume/createresumebaseInfo.dox")
    Flowable<ResumeCreateBaseInfoResp> createBaseInfo(@Body ResumeCreateBaseInfoReq req);

    @POST("resume/createresumeeducationbackgrond.dox")
    Flowable<ResumeCreateEduBgResp> createEduBg(@Body ResumeCreateEduBgReq req);


    /**
     * Shares ResumeCreateBaseInfoResp with createBaseInfo, so the result is again a resumeId and a
     * moduleId.
     */
    @POST("resume/createinterntionandworkexperience.dox")
    Flowable<ResumeCreateBaseInfoResp> createPro(@Body ResumeCreateProReq req);


    /**
     * Edits base info but returns the create response type, ResumeCreateBaseInfoResp.
     */
    @POST("resume/editresumebaseinfo.dox")
    Flowable<ResumeCreateBaseInfoResp> postInfo(@Body InfoReq req);


    /**
     * Edit bodies such as EducationReq, ProjectReq and InternReq carry resumeId plus the module's
     * own id.
     */
    @POST("resume/editresumeeducationbackground.dox")
    Flowable<EducationResp> postEducation(@Body EducationReq resumeReq);


    @POST("resume/editresumeworkexperience.dox")
    Flowable<WorkResp> postWork(@Body WorkReq resumeReq);


    /**
     * The only method in this interface with an explicit JSON content-type header.
     */
    @Headers("Content-Type:application/json")
    @POST("resume/editresumejobintention.dox")
    Flowable<JobWantResp> postWantJob(@Body JobWantReq wantJobReq);

    //个人技能
    @POST("resume/editresumeprofessionalskill.dox")
    Flowable<MajorResp> postMajor(@Body MajorReq req);

    //项目经验
    @POST("resume/editresumeprojectexperience.dox")
    Flowable<ProjectResp> postProject(@Body ProjectReq req);


    //实习经验
    @POST("resume/editresumeinternexperience.dox")
    Flowable<InternResp> postIntern(@Body InternReq req);


    //证书
    @POST("resume/editresumcertificate.dox")
    Flowable<BookResp> postBook(@Body BookReq req);


    //修改简历名
    @POST("resume/editresumename.dox")
    Flowable<ResumeCreateBaseInfoResp> postEditName(@Body EditNameReq editNameReq);


    // 获取简历列表
    @POST("resume/findresumebyuserid.dox")
    Flowable<PullResp> postFindResume(@Body FindResumeReq findResumeReq);



    // 删除简历模块
    @POST("resume/deleteresumemodule.dox")
    Flowable<PullResp> deleEducationResume(@Body DeleResumeReq deleResumeReq);



    //获取公司类型
    @GET("common/companytypes.dox")
Flowable<DisicipResp> getCompany();

    //获取公司大小
    @GET("common/companytsizes.dox")
Flowable<DisicipResp> getCompanySize();
 //获取学历层次
    @GET("common/degreelevels.dox")
Flowable<DisicipResp> getDiscip();


    // 一级专业
    @POST("common/primarydisciplines.dox")
    Flowable<MajorLevelResp> getMajorLevel1(@Body MajorLevelReq req);
    // 二级专业
    @POST("common/majorsdisciplines.dox")
    Flowable<MajorLevelResp> getMajorLevel2(@Body MajorLevelReq req);


    //获取期望月薪
    @GET("common/monthsalaries.dox")
    Flowable<DisicipResp> getSalaries();

    // 获取期望职位
    @GET("common/joboccupation.dox")
    Flowable<WorkGetResp> getWork();
    // 获取行业类别
    @GET("common/industrycategory.dox")
    Flowable<WorkGetResp> getWorks();


    //获取求职状态
    @GET("common/positionstatuses.dox")
    Flowable<DisicipResp> getWorkStatuses();


}
