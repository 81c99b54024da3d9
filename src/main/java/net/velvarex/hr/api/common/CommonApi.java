/*
 * Retrofit endpoints for lookup data, each returning a Flowable of a BaseResp subtype. The
 * province and city lookups POST a request body, while the degree, industry and salary lists are
 * GETs with no parameters.
 */
package net.velvarex.hr.api.common;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CommonApi {
    /*获取省市区*/
    @POST("common/provincialregions.dox")
    Flowable<ProvinceResp> getProvinces(@Body ProvinceReq provinceReq);

    @POST("common/municipalregions.dox")
    Flowable<RegionResp> getRegions(@Body RegionReq regionReq);

    /*获取学历要求*/
    @GET("common/degreelevels.dox")
    Flowable<DegreeLevelsResp> getDegreelevels();

    @GET("common/industrycategory.dox")
    Flowable<IndustrycategoryResp> getIndustrycategory();

    @GET("common/monthsalaries.dox")
    Flowable<SalaryResp> getSalaries();

}
