/*
 * Retrofit endpoints for the home screen: banners, app update info and recommended jobs.
 */
package net.velvarex.hr.api.home;

import io.reactivex.Flowable;

import net.velvarex.hr.api.job.RecomeReq;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface HomeApi {

    @GET("index/banners.dox")
    Flowable<BannerResp> getBanners();
    @GET("version/UpdateDetection.dox")
    Flowable<UpdateAppResp> getUpdateInfo();


    /**
     * Sets the JSON content type explicitly on this one POST, which sends a RecomeReq body.
     */
    @Headers("Content-Type:application/json")
    @POST("index/recommendjobs.dox")
    Flowable<JobRecommendationResp> getJobRecommendation(@Body RecomeReq reqBody);
}
