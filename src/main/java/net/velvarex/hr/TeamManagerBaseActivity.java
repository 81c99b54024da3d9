/*
 * Non-list counterpart of the list base: onCreate obtains a GroupBuyApi implementation through
 * api() and keeps it in mGroupBuyApi. Every GroupBuyApi method is implemented by passing the
 * request straight to that instance and returning its Flowable. Plain screens extend it and call
 * either the field or these methods. Calls made before onCreate reach a null field.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.support.annotation.Nullable;

import io.reactivex.Flowable;

import net.velvarex.hr.api.groupbuy.ApplyActivateCardReq;
import net.velvarex.hr.api.groupbuy.ApplyActivateCardResp;
import net.velvarex.hr.api.groupbuy.ApplySplitCardReq;
import net.velvarex.hr.api.groupbuy.ApplySplitCardResp;
import net.velvarex.hr.api.groupbuy.CheckSplitToUserReq;
import net.velvarex.hr.api.groupbuy.CheckSplitToUserResp;
import net.velvarex.hr.api.groupbuy.GetActiviteCardListReq;
import net.velvarex.hr.api.groupbuy.GetActiviteCardListResp;
import net.velvarex.hr.api.groupbuy.GetGroupBuyInfoReq;
import net.velvarex.hr.api.groupbuy.GetGroupBuyInfoResp;
import net.velvarex.hr.api.groupbuy.GetGroupBuyRecordListReq;
import net.velvarex.hr.api.groupbuy.GetGroupBuyRecordListResp;
import net.velvarex.hr.api.groupbuy.GetSplitCardRecordListReq;
import net.velvarex.hr.api.groupbuy.GetSplitCardRecordListResp;
import net.velvarex.hr.api.groupbuy.GroupBuyApi;

public class TeamManagerBaseActivity extends BaseActivity implements GroupBuyApi {

    /**
     * Package-private so subclasses such as the manager and purchase screens use it directly; it
     * is set once in onCreate.
     */
    GroupBuyApi mGroupBuyApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This single instance serves every delegating method below.
        mGroupBuyApi = api(GroupBuyApi.class);
    }

    /**
     * Each override is a plain delegate with no caching, threading or error handling of its own,
     * so subscribers get exactly what the stored instance returns.
     */
    @Override
    public Flowable<GetGroupBuyInfoResp> getGroupBuyInfo(GetGroupBuyInfoReq req) {
        return mGroupBuyApi.getGroupBuyInfo(req);
    }

    @Override
    public Flowable<GetGroupBuyRecordListResp> getGroupBuyRecordList(GetGroupBuyRecordListReq req) {
        return mGroupBuyApi.getGroupBuyRecordList(req);
    }

    @Override
    public Flowable<GetSplitCardRecordListResp> getSplitCardRecordList(GetSplitCardRecordListReq req) {
        return mGroupBuyApi.getSplitCardRecordList(req);
    }

    @Override
    public Flowable<GetActiviteCardListResp> getActiviteCardList(GetActiviteCardListReq req) {
        return mGroupBuyApi.getActiviteCardList(req);
    }

    @Override
    public Flowable<ApplyActivateCardResp> applyGoupBuy(ApplyActivateCardReq req) {
        return mGroupBuyApi.applyGoupBuy(req);
    }

    @Override
    public Flowable<ApplySplitCardResp> applySplitCard(ApplySplitCardReq req) {
        return mGroupBuyApi.applySplitCard(req);
    }

    @Override public Flowable<ApplyActivateCardResp> applyActivateCard(ApplyActivateCardReq req) {
        return mGroupBuyApi.applyActivateCard(req);
    }

    @Override
    public Flowable<CheckSplitToUserResp> checkSplitToUser(CheckSplitToUserReq req) {
        return mGroupBuyApi.checkSplitToUser(req);
    }
}
