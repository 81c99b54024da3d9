/*
 * Retrofit interface for the user endpoints. Each method POSTs its request object as the body to a
 * path ending in .dox and returns the parsed reply as an RxJava Flowable. Retrofit builds the
 * implementation from these annotations, so each path string and each request and response type
 * must match what the server expects.
 */
package net.velvarex.hr.api.user;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UserApi {

    /**
     * Only this call and login add an explicit JSON Content-Type header. The other calls use the
     * content type the body converter supplies.
     */
    @Headers("Content-Type:application/json")
    @POST("user/getMobileVerificationCode.dox")
    Flowable<VerificationCodeResp> getVerificationCode(@Body VerificationCodeReq req);

    /**
     * register, registertwo and registerwx all parse their reply as RegisterResp, so one handler
     * can read any of the three.
     */
    @POST("user/register.dox")
    Flowable<RegisterResp> register(@Body RegisterReq req);

    @POST("user/registerUserNameAndPassword.dox")
    Flowable<RegisterResp> registertwo(@Body RegisterReqTwo req);

    @POST("user/weixinRegister.dox")
    Flowable<RegisterResp> registerwx(@Body RegisterWX req);

    @Headers("Content-Type:application/json")
    @POST("user/login.dox")
    Flowable<LoginResp> login(@Body LoginReq req);

    /**
     * Sends the UserInfoReq fields to update the profile. The reply is parsed as
     * FogotPasswordResp, whose Data is empty.
     */
    @POST("user/updateUserInfo.dox")
    Flowable<FogotPasswordResp> getUpdateUserInfo(@Body UserInfoReq req);

    @POST("user/getUserInfo.dox")
    Flowable<UserInfoResp> getUserInfo(@Body UserInfoReq req);

    @POST("user/resetUserPasswd.dox")
    Flowable<ResetUserPasswordResp> resetUserPasswd(@Body ResetUserPasswordReq req);

    @POST("user/forgetpassword.dox")
    Flowable<FogotPasswordResp> resetPassword(@Body ForgotPasswordReq req);

    @POST("user/payVip.dox")
    Flowable<PayVipResp> payVip(@Body PayVipReq req);

    @POST("user/picLink.dox")
    Flowable<ImageUpdateResp> updatePhoto(@Body ImagerUpdateReq req);

    @POST("user/submitSuggestion.dox")
    Flowable<SubmitSuggestionResp> submitSuggestion(@Body SubmitSuggestionReq req);

    @POST("user/getCollection.dox")
    Flowable<FavoritesListResp> getFavorites(@Body FavoritesListReq req);

    @POST("user/getUserSecurityInfo.dox")
    Flowable<AccountSecurityResp> getUserSecurityInfo(@Body AccountSecurityReq req);

    @POST("user/setPayPasswd.dox")
    Flowable<SetPayPasswdResp> setPayPasswd(@Body SetPayPasswdReq req);

    @POST("user/validatePayPasswd.dox")
    Flowable<ValidatePayPasswdResp> validatePayPasswd(@Body ValidatePayPasswdReq req);

}
