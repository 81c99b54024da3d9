/*
 * Retrofit interface for the wallet endpoints: balance, withdraw and recharge requests, account
 * checks, trade list and detail, and payment through the gateway paths. Every call except
 * queryAndUpdate POSTs a request object as the body. queryAndUpdate instead issues a GET with the
 * order number placed in the path; for example, order number A1 requests
 * openApi/paymentGateway/queryAndUpdate/A1.dox. Each method returns an RxJava Flowable of the
 * parsed reply.
 */
package net.velvarex.hr.api.user.wallet;

import io.reactivex.Flowable;

import net.velvarex.hr.api.user.wallet.pay.CheckAccountInformationReq;
import net.velvarex.hr.api.user.wallet.pay.CheckAccountInformationResp;
import net.velvarex.hr.api.user.wallet.pay.QueryAndUpdateResp;
import net.velvarex.hr.api.user.wallet.pay.UnifiedPayReq;
import net.velvarex.hr.api.user.wallet.pay.UnifiedPayResp;
import net.velvarex.hr.api.user.wallet.pay.UnifiedPayResp1;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface WalletApi {

    @POST("wallet/getUserWalletInfo.dox ")
    Flowable<GetUserWalletInfoResp> getUserWalletInfo(@Body GetUserWalletInfoReq req);

    @POST("wallet/applyWithdraw.dox")
    Flowable<ApplyWithdrawResp> applyWithdraw(@Body ApplyWithdrawReq req);

    @POST("wallet/applyRecharge.dox")
    Flowable<ApplyRechargeResp> applyRecharge(@Body ApplyRechargeReq req);

    /**
     * 账户验证
     * 更改密码
     * 提现
     *
     * @param req req
     * @return resp
     */
    @POST("wallet/checkAccountInformation.dox")
    Flowable<CheckAccountInformationResp> checkAccountInformation(@Body CheckAccountInformationReq req);

    /**
     * 获取交易明细
     *
     * @param req req
     * @return resp
     */
    @POST("wallet/getTradeRecordList.dox")
    Flowable<GetTradeRecordListResp> getTradeRecordList(@Body GetTradeRecordListReq req);

    /**
     * 获取交易结果
     *
     * @param req req
     * @return resp
     */
    @POST("wallet/getTradeRecordInfo.dox")
    Flowable<GetTradeRecordInfoResp> getTradeRecordInfo(@Body GetTradeRecordInfoReq req);

    /**
     * 支付
     *
     * @param req req
     * @return resp
     */
    @POST("openApi/paymentGateway/unifiedPay.dox")
    Flowable<UnifiedPayResp> unifiedPay(@Body UnifiedPayReq req);

    /**
     * Uses the same path and request type as unifiedPay, but parses the reply as UnifiedPayResp1.
     * The caller picks between the two by the response shape it expects.
     */
    @POST("openApi/paymentGateway/unifiedPay.dox")
    Flowable<UnifiedPayResp1> wxPay(@Body UnifiedPayReq req);

    /**
     * 结果查询
     *
     * @param orderNumber orderNumber
     * @return resp
     */
    @GET("openApi/paymentGateway/queryAndUpdate/{orderNumber}.dox")
    Flowable<QueryAndUpdateResp> queryAndUpdate(@Path("orderNumber") String orderNumber);

}
