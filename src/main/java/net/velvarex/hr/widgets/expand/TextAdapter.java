/*
 * Binds each JobScreenItem's value into the text view of list_left_item, starting from an empty
 * list. ViewListLayout creates one of these for each of its two columns.
 */
package net.velvarex.hr.widgets.expand;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.velvarex.hr.R;
import net.velvarex.hr.models.JobScreenItem;

public class TextAdapter extends BaseQuickAdapter<JobScreenItem, BaseViewHolder> {

    public TextAdapter() {
        super(R.layout.list_left_item, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, JobScreenItem item) {
        helper.setText(R.id.text, item.value);
    }
}
