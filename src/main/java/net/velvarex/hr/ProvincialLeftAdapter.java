/*
 * Binds first-level region items into the left list and shows each item's value. The checked row
 * is coloured colorPrimary and the others col333333. The adapter starts with an empty list, which
 * is replaced later by setNewData.
 */
package net.velvarex.hr;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.velvarex.hr.models.JobScreenItem;

public class ProvincialLeftAdapter extends BaseQuickAdapter<JobScreenItem, BaseViewHolder> {
    ProvincialLeftAdapter() {
        super(R.layout.layout_multi_select_left_item, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, JobScreenItem item) {
        // Both branches set the colour because row views are recycled; without the else, a reused
        // row would keep the previous highlight.
        if (item.checked) {
            helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.colorPrimary));
        } else {
            helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.col333333));
        }
        helper.setText(R.id.name, item.value);
    }
}
