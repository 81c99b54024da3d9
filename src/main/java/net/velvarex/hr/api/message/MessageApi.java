package net.velvarex.hr.api.message;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * @program: HR
 * description: message
 */

public interface MessageApi {

    //信息列表
    @POST("message/getMessageList.dox")
    Flowable<MessageListResp> getMessageList(@Body MessageListReq req);

    // 答疑列表
    @GET("user/getCommonProblems.dox")
    Flowable<MessageListResp> getQuestList();


    // 答疑列表详情
    @POST("user/getCommonProblem.dox")
    Flowable<QuestDetailsResp> getQuestDetails(@Body QuestListReq req);
}
