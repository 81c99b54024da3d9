/*
 * Binds each InfoAgeItem to an info_age_item row by writing its age field into the text_info_age
 * view; the adapter keeps no state and handles no clicks.
 */
package net.velvarex.hr;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.velvarex.hr.models.InfoAgeItem;

public class InfoAgeAdapter extends BaseQuickAdapter<InfoAgeItem, BaseViewHolder> {

    public InfoAgeAdapter() {
        super(R.layout.info_age_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoAgeItem item) {

        TextView textView = helper.itemView.findViewById(R.id.text_info_age);
        textView.setText(item.age);
    }
}
