/*
 * Gives list screens a group-buy API: onCreate fetches a GroupBuyApi implementation through api()
 * and stores it in mGroupBuyApi, and the class also implements GroupBuyApi by forwarding each
 * method to that stored instance unchanged. Subclasses can call either the field or the forwarders
 * and get the same result back. Both paths depend on onCreate having run, because before that the
 * field is null.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;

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

public abstract class TeamManagerAbsListActivity<T extends BaseQuickAdapter> extends AbsListActivity<T> implements GroupBuyApi {

    /**
     * Package-private so subclasses can call the API directly; it is assigned once per activity
     * instance in onCreate.
     */
    GroupBuyApi mGroupBuyApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This single instance backs every forwarding method below.
        mGroupBuyApi = api(GroupBuyApi.class);
    }

    /**
     * Each override below is a one-line delegate: the same request object goes in and the stored
     * instance's Flowable comes out, with no threading, caching or error handling added here.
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

    @Override
    public Flowable<ApplyActivateCardResp> applyActivateCard(ApplyActivateCardReq req) {
        return mGroupBuyApi.applyActivateCard(req);
    }

    @Override
    public Flowable<CheckSplitToUserResp> checkSplitToUser(CheckSplitToUserReq req) {
        return mGroupBuyApi.checkSplitToUser(req);
    }
}
