/*
 * Retrofit endpoints for the group-buy card flow: buying and activating cards, requesting a split,
 * checking a split recipient, reading summary totals, and paging through purchase, activation and
 * split records. Every call is a POST with a request object as its body and yields a Flowable of a
 * BaseResp subtype. The three list calls take BasePageReq subclasses, so currentPage and pageSize
 * travel in the body.
 */
package net.velvarex.hr.api.groupbuy;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * applyGoupBuy and applyActivateCard share ApplyActivateCardReq and ApplyActivateCardResp, so both
 * send and return the same fields.
 */
public interface GroupBuyApi {
	/* 申请购买拼团卡 */
	@POST("group/applyGoupBuy.dox")
	Flowable<ApplyActivateCardResp> applyGoupBuy(@Body ApplyActivateCardReq applyGoupBuyReq);

	/* 激活拼团卡 */
	@POST("group/applyActivateCard.dox")
	Flowable<ApplyActivateCardResp> applyActivateCard(@Body ApplyActivateCardReq applyActivateCardReq);

	/* 申请分成 */
	@POST("group/applySplitCard.dox   ")
	Flowable<ApplySplitCardResp> applySplitCard(@Body ApplySplitCardReq applySplitCardReq);

	/* 查询被分成人是否存在 */
	@POST("group/checkSplitToUser.dox ")
	Flowable<CheckSplitToUserResp> checkSplitToUser(@Body CheckSplitToUserReq checkSplitToUserReq);

	/* 获取拼团信息 */
	@POST("group/getGroupBuyInfo.dox")
	Flowable<GetGroupBuyInfoResp> getGroupBuyInfo(@Body GetGroupBuyInfoReq getGroupBuyInfoReq);

	/* 拼团记录列表 */
	@POST("group/getGroupBuyRecordList.dox")
	Flowable<GetGroupBuyRecordListResp> getGroupBuyRecordList(@Body GetGroupBuyRecordListReq getGroupBuyRecordListReq);

	/*
	  * 激活拼团卡完成之后 pageSize 否 每页大小 是 currentPage 否 当前页 是
	 */
	@POST("group/getActiviteCardList.dox")
	Flowable<GetActiviteCardListResp> getActiviteCardList(@Body GetActiviteCardListReq getActiviteCardListReq);

	/*
	 * 分成记录 pageSize 否 每页大小 是 currentPage 否 当前页 是
	 */
	@POST("group/getSplitCardRecordList.dox")
	Flowable<GetSplitCardRecordListResp> getSplitCardRecordList(@Body GetSplitCardRecordListReq getSplitCardRecordListReq);
}
