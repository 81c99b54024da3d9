/*
 * Paged list of the user's group-buy records. onCreate reads the total card count passed in by the
 * manager screen and starts a refresh. onRefresh and onLoadMore both call requestData with the
 * page kept in mPage by the list base, and each response either replaces or appends rows. The
 * header built in getHeaderView holds two labels that every successful response updates, and
 * tapping a row opens a details screen with that record's fields.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;

import io.reactivex.Flowable;

import java.util.List;

import net.velvarex.hr.api.groupbuy.CheckSplitToUserReq;
import net.velvarex.hr.api.groupbuy.CheckSplitToUserResp;
import net.velvarex.hr.api.groupbuy.GetGroupBuyRecordListReq;
import net.velvarex.hr.api.groupbuy.GetGroupBuyRecordListResp;
import net.velvarex.hr.models.TeamShopItem;

public class TeamShopActivity extends TeamManagerAbsListActivity<TeamShopAdapter> {

    private TextView textCode;
    private TextView textRecord;
    /**
     * Used only for display in the header; it is null when the extra was absent, which would show
     * as "团购卡：null张".
     */
    public String totalCardCountStr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarBackTitle("我的团购");
        mAdapter.setEmptyView(R.layout.layout_empty_data);
        // Read before the first request starts, so the header label has a value when the first
        // response arrives.
        totalCardCountStr=  getIntent().getStringExtra("totalCardCountStr");
        onRefresh();
    }

    @Override View getHeaderView() {
        View header = LayoutInflater.from(this).inflate(R.layout.team_shop_header, null);

        // Both header labels are kept in fields so that requestData can update them on every
        // response.
        textCode = header.findViewById(R.id.text_team_code_count);
        textRecord = header.findViewById(R.id.text_record);
        return header;
    }

    private void requestData(boolean isRefresh) {
        GetGroupBuyRecordListReq req = new GetGroupBuyRecordListReq();
        req.currentPage = mPage;
        Flowable<GetGroupBuyRecordListResp> request = mGroupBuyApi.getGroupBuyRecordList(req);
        sendRequest(request).subscribe(resp -> {
            List<TeamShopItem> orders = resp.data.groupBuyRecordList;
               textCode.setText("团购卡：" + totalCardCountStr +  "张");
            // Non-empty page: a refresh replaces the adapter's rows and a load-more appends them.
            // Empty or null page: any refresh is ended, and loading is marked finished so the
            // adapter stops asking for more pages.
            if (orders != null && !orders.isEmpty()) {
                if (isRefresh) {
                    mAdapter.setNewData(orders);
                    refreshComplete();
                } else {
                    mAdapter.loadMoreComplete();
                    mAdapter.addData(orders);
                }
            } else {
                if (isRefresh) {
                    refreshComplete();
                }
                mAdapter.loadMoreEnd();
            }
            // Read after setNewData or addData above, so it counts the rows now held.
            textRecord.setText("共" + mAdapter.getData().size() + "条记录");
        }, throwable -> {
            // On error a refresh only stops its indicator, while a load-more is marked failed so
            // the adapter shows its failure state.
            if (isRefresh) {
                refreshComplete();
            } else {
                mAdapter.loadMoreFail();
            }
        });
    }

    @Override void onRefresh() {
        super.onRefresh();
        requestData(true);
    }

    @Override void onLoadMore() {
        super.onLoadMore();
        requestData(false);
    }

    @Override void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TeamShopItem item = mAdapter.getItem(position);
        // The extras use the same keys the purchase screen sends after a successful application,
        // so the details screen reads one format from both sources.
        Intent data = new Intent(this,ShopDetailsActivity.class);
        data.putExtra("orderId",item.orderId);
        data.putExtra("amount",item.amount);
        data.putExtra("orderStatus",item.orderStatus);
        data.putExtra("groupBuyLevel",item.groupBuyLevel);
        data.putExtra("contactMobile",item.contactMobile);
        data.putExtra("applyTime",item.applyTime);
        VdsAgent.startActivity(this, data);

    }

    @Override TeamShopAdapter adapter() {
        return new TeamShopAdapter();
    }

    @Override int getLayoutId() {
        return R.layout.activity_team_shop;
    }

    @Override
    public Flowable<CheckSplitToUserResp> checkSplitToUser(CheckSplitToUserReq req) {
        return null;
    }
}
