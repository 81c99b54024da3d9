/*
 * Retrofit interface with two POST calls that take the same GetTeamInfoReq body and return
 * GetTeamInfoResp, differing only by path.
 */
package net.velvarex.hr.api.team;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TeamApi {
    @POST("team/getTeamInfo.dox")
    Flowable<GetTeamInfoResp> getTeamInfo(@Body GetTeamInfoReq body);

    @POST("team/getSecondTeamInfo.dox")
    Flowable<GetTeamInfoResp> getSecondTeamInfo(@Body GetTeamInfoReq body);
}
