/*
 * Retrofit interface for the study module; each method maps one endpoint path to a Flowable of its
 * response type, and the POST calls send their request object as the body. The video list and the
 * document list calls share StudyVideoReq and StudyVideoResp. Skill trainings are listed, opened
 * for details, and then ordered. The orderId returned by createTrainingOrder is what
 * payTrainingOrder and cancleTrainingOrder take.
 */
package net.velvarex.hr.api.study;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit's RxJava adapter yields cold Flowables: no request is sent until a subscriber arrives,
 * and each new subscription sends the request again.
 */
public interface StudyApi {

    /**
     * 学习模块banner
     */
    @GET("learn/banners.dox")
    Flowable<StudyBannerResp> getBanners();

    /**
     * 视频学习
     */
    @POST("learn/getLearnVideoList.dox")
    Flowable<StudyVideoResp> getLearnVideoList(@Body StudyVideoReq body);

    /**
     * 文档学习
     */
    @POST("learn/getLearnDocumentList.dox")
    Flowable<StudyVideoResp> getLearnDocumentList(@Body StudyVideoReq body);

    /**
     * 视频详情
     */
    @POST("learn/getLearnVideoInfo.dox")
    Flowable<StudyDetailsResp> postVideoDetails(@Body StudyDetailsReq detailsReq);

    // 获取视频列表和文档列表
    @GET("learn/getHotVideoArticlesList.dox")
    Flowable<GetHotVideoArticlesListResp> getHotVideoArticlesList();

    // 获取文档详情
    @POST("learn/getLearnDocumentInfo.dox")
    Flowable<GetLearnDocumentInfoResp> getLearnDocumentInfo(@Body GetLearnDocumentInfoReq getLearnDocumentInfoReq);

    /**
     * 技能大讲堂列表
     */
    @POST("learn/getSkillTrainingList.dox")
    Flowable<MarketListResp> postMarketList(@Body MarketListReq marketListReq);

    /**
     * 技能大讲堂详情
     */
    @POST("learn/getSkillTrainingInfo.dox")
    Flowable<MarketDetailsResp> postMarketDetails(@Body MarketDetailsReq detailsReq);

    /**
     * 创建技能大讲堂订单
     */
    @POST("learn/createTrainingOrder.dox")
    Flowable<CreateTrainingOrderResp> createTrainingOrder(@Body CreateTrainingOrderReq createTrainingOrderReq);

    /**
     * 技能大讲堂订单支付
     */
    @POST("learn/payTrainingOrder.dox")
    Flowable<PayTrainingOrderResp> payTrainingOrder(@Body PayTrainingOrderReq payTrainingOrderReq);

    /**
     * 取消订单
     */
    @POST("learn/cancelTrainingOrder.dox")
    Flowable<CancelTrainingOrderResp> cancleTrainingOrder(@Body CancelTrainingOrderReq cancelTrainingOrderReq);

    /**
     * 技能收藏
     */
    @POST("learn/skillTrainingCollection.dox")
    Flowable<SkillResp> postSkill(@Body SkillReq skillReq);

    /**
     * 收藏
     */
    @POST("learn/collect.dox")
    Flowable<StudyCollectResp> collect(@Body StudyCollectReq collectReq);
}
