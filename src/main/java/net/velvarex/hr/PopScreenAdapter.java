/*
 * Binds a list of JobScreenItem into recycler_pop_item rows. Each row shows only the item's value
 * text; keys and checked state are not displayed.
 */
package net.velvarex.hr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.velvarex.hr.models.JobScreenItem;

public class PopScreenAdapter extends BaseQuickAdapter<JobScreenItem,BaseViewHolder> {
    public PopScreenAdapter(List<JobScreenItem> data) {
        super(R.layout.recycler_pop_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JobScreenItem item) {
        helper.setText(R.id.item_text, item.value);
    }
}
