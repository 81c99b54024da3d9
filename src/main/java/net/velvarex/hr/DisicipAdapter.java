/*
 * Renders each degree level as one layout_multi_select_left_item row, writing only its name into
 * the name view. The degreeId stays off screen and is read from DiscipActivity's list on tap.
 */
package net.velvarex.hr;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.velvarex.hr.api.resume.DisicipResp;

public class DisicipAdapter extends BaseQuickAdapter<DisicipResp.DisicipList, BaseViewHolder> {
    public DisicipAdapter() {
        super(R.layout.layout_multi_select_left_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DisicipResp.DisicipList item) {
        TextView textView =  helper.itemView.findViewById(R.id.name);
        textView.setText(item.name);
    }
}
