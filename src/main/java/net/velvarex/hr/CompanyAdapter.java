/*
 * Renders each company type as one layout_multi_select_left_item row, writing only its name into
 * the name view. The typeId stays off screen; CompanyActivity reads it from its own list when a
 * row is tapped.
 */
package net.velvarex.hr;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.velvarex.hr.api.resume.DisicipResp;

public class CompanyAdapter extends BaseQuickAdapter<DisicipResp.TypesBean, BaseViewHolder> {
    public CompanyAdapter() {
        super(R.layout.layout_multi_select_left_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DisicipResp.TypesBean item) {
        TextView textView =  helper.itemView.findViewById(R.id.name);
        textView.setText(item.name);
    }
}
