/*
 * Binds each salary option to one row of a shared list-item layout, showing only its name;
 * SalaryActivity supplies the items and handles taps.
 */
package net.velvarex.hr;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.velvarex.hr.api.resume.DisicipResp;

public class SalaryAdapter extends BaseQuickAdapter<DisicipResp.SalariesBean, BaseViewHolder> {

    public SalaryAdapter() {
        super(R.layout.layout_multi_select_left_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DisicipResp.SalariesBean item) {
        TextView textView = helper.itemView.findViewById(R.id.name);
        textView.setText(item.name);
    }
}
