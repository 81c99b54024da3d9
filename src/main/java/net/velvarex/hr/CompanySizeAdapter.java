/*
 * Renders each company size as one layout_multi_select_left_item row, writing only its name into
 * the name view. The sizeId is not shown; CompanySizeActivity reads it from sizeList when a row is
 * tapped.
 */
package net.velvarex.hr;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.velvarex.hr.api.resume.DisicipResp;

public class CompanySizeAdapter extends BaseQuickAdapter<DisicipResp.SizesBean, BaseViewHolder> {
    public CompanySizeAdapter() {
        super(R.layout.layout_multi_select_left_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DisicipResp.SizesBean item) {
        TextView textView =  helper.itemView.findViewById(R.id.name);
        textView.setText(item.name);
    }
}
