/*
 * List adapter for group-buy records: BaseQuickAdapter inflates team_shop_item for each row, and
 * convert fills its six text views from one TeamShopItem.
 */
package net.velvarex.hr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.velvarex.hr.models.TeamShopItem;

public class TeamShopAdapter extends BaseQuickAdapter<TeamShopItem, BaseViewHolder> {
    private boolean isRightArrow;

    public TeamShopAdapter() {
        this(false);
    }

    public TeamShopAdapter(boolean isRightArrow) {
        super(R.layout.team_shop_item);
        this.isRightArrow = isRightArrow;
    }

    /**
     * Values get fixed label prefixes, e.g. orderId "A1" shows as "订单号:A1"; orderStatus is shown
     * as it stands.
     */
    @Override
    protected void convert(BaseViewHolder helper, TeamShopItem item) {
        helper.setText(R.id.orderId, "订单号:" +item.orderId);
        helper.setText(R.id.orderStatus, item.orderStatus);
        helper.setText(R.id.groupBuyLevel, "团购级别:" +item.groupBuyLevel);
        helper.setText(R.id.contactMobile, "联系电话:" + item.contactMobile);
        helper.setText(R.id.amountText, "金额(元):" + item.amount);
        helper.setText(R.id.applyTime, "申请时间:" +item.applyTime);
    }
}
