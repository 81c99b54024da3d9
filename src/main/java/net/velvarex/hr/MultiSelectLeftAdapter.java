/*
 * Draws each first-level entry as its value text, coloured colorPrimary when checked and col333333
 * otherwise; the list starts empty and the fragment fills it.
 */
package net.velvarex.hr;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.velvarex.hr.events.MultiSelectLevel;

public class MultiSelectLeftAdapter extends BaseQuickAdapter<MultiSelectLevel, BaseViewHolder> {

    MultiSelectLeftAdapter() {
        super(R.layout.layout_multi_select_left_item, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiSelectLevel item) {
        // Both branches set a colour because recycled rows would otherwise keep the previous one.
        if (item.checked) {
            helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.colorPrimary));
        } else {
            helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.col333333));
        }

        helper.setText(R.id.name, item.value);
    }
}
