/*
 * Binds each province from JobAddressResp to an item_address_layout row, writing only its name
 * into item_text_address; JobAddressActivity supplies the data and handles taps.
 */
package net.velvarex.hr;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.velvarex.hr.api.job.JobAddressResp;

public class JobAddreAdapter extends BaseQuickAdapter<JobAddressResp.Proviences, BaseViewHolder> {
    public JobAddreAdapter() {
        super(R.layout.item_address_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, JobAddressResp.Proviences item) {

        TextView textView = helper.itemView.findViewById(R.id.item_text_address);
        textView.setText(item.name);
    }
}
