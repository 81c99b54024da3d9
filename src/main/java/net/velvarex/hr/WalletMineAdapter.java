/*
 * Binds each trade record to one row of the wallet list layout, copying its type description,
 * trade time and amount into three TextViews. WalletMineActivity fills it page by page.
 */
package net.velvarex.hr;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.velvarex.hr.api.user.wallet.GetTradeRecordListResp;

public class WalletMineAdapter extends BaseQuickAdapter<GetTradeRecordListResp.TradeRecordItem, BaseViewHolder> {

    public WalletMineAdapter() {
        super(R.layout.wallet_mime_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetTradeRecordListResp.TradeRecordItem item) {
        TextView name = helper.itemView.findViewById(R.id.name);
        TextView tradeTime = helper.itemView.findViewById(R.id.tradeTime);
        TextView amount = helper.itemView.findViewById(R.id.amountText);
        name.setText(item.typeDesc);
        tradeTime.setText(item.tradeTime);
        amount.setText(item.amount);
    }
}
