/*
 * Shows each work status as a row from layout_multi_select_left_item, writing the status name into
 * its name text view.
 */
package net.velvarex.hr;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.velvarex.hr.api.resume.DisicipResp;

public class WorksAdapter extends BaseQuickAdapter<DisicipResp.SatusesBean, BaseViewHolder> {

    public WorksAdapter() {
        // No data list is passed here. Rows are supplied later through setNewData.
        super(R.layout.layout_multi_select_left_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DisicipResp.SatusesBean item) {

        TextView textView = helper.itemView.findViewById(R.id.name);
        textView.setText(item.name);
    }

}
