/*
 * Retrofit wallet service: one call fetches the user's wallet summary as a WallResp, the other
 * posts a WallListReq and returns trade records, both passing the user id as a header.
 */
package net.velvarex.hr.api.wallet;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface WallApi {
    @POST("wallet/getUserWalletInfo.dox")
    Flowable<WallResp> postWallDetails(@Header("userId") String userId);

    /**
     * Only this call sends a body, and only it sets the JSON content type.
     */
    @Headers("Content-Type:application/json")
    @POST("wallet/getTradeRecordList.dox")
    Flowable<WallListResp> postWallList(@Body WallListReq body, @Header("userId") String userId);

}
