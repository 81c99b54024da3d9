/*
 * Retrofit service with one POST call that returns the welfare order list as a Flowable, sending
 * no user id header.
 */
package net.velvarex.hr.api.welfare;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WelfareApi {

    @POST("welfare/getWelfareOrderList.dox")
    Flowable<GetWelfareOrderListResp> getWelfareOrderList(@Body GetWelfareOrderListReq body);
}
