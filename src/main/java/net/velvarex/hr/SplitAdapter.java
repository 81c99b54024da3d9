/*
 * Binds each SplitItem to a split_item row: its submit time, the recipient's name and mobile, the
 * split level and the amount in yuan.
 */
package net.velvarex.hr;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.velvarex.hr.models.SplitItem;

public class SplitAdapter extends BaseQuickAdapter<SplitItem,BaseViewHolder> {
    public SplitAdapter() {
        super(R.layout.split_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, SplitItem item) {
        TextView inactivated =  helper.itemView.findViewById(R.id.text_inactivated);
        // Hidden on every bind, so no split row shows the inactivated label.
        inactivated.setVisibility(View.GONE);
        helper.setText(R.id.submitTime,item.submitTime);
        helper.setText(R.id.people,"拆分对象："+item.splitToUserName+" "+item.splitToUserMobile);
        helper.setText(R.id.level,"拆分级别："+item.splitLevel);
        // For example, an amount of 500 shows as "500(元)".
        helper.setText(R.id.amount,item.amount+"(元)");
    }
}
