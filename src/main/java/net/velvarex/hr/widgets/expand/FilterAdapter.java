/*
 * Shows JobScreenItem values as single-choice chips. Each row's text is colored and bordered
 * according to its checked flag, and tapping the text toggles that item, clears every other item,
 * and then redraws the list. The checked flags live in the item objects themselves, so getSelected
 * and unSelected read and change the same state the click handler sets.
 */
package net.velvarex.hr.widgets.expand;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.velvarex.hr.R;
import net.velvarex.hr.models.JobScreenItem;

public class FilterAdapter extends BaseQuickAdapter<JobScreenItem, BaseViewHolder> {

    public FilterAdapter() {
        super(R.layout.list_left_item1, new ArrayList<>());
    }

    public FilterAdapter(List<JobScreenItem> data) {
        super(R.layout.list_left_item1, data);
    }

    /**
     * Returns the first checked item, or null when none is checked.
     */
    public JobScreenItem getSelected() {
        int size = getItemCount();
        JobScreenItem item = null;
        // If no item is checked, the loop leaves item on the last element, which is why the return
        // tests checked again. An empty list leaves item null, so the result is null.
        for (int i = 0; i < size; i++) {
            item = getItem(i);
            if (item.checked) {
                break;
            }
        }
        return item != null && item.checked ? item : null;
    }

    /**
     * Clears only the first checked item it finds, and the click handler keeps that to at most
     * one. The whole list is redrawn even when nothing was checked.
     */
    public void unSelected() {
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            JobScreenItem item = getItem(i);
            if (item.checked) {
                item.checked = !item.checked;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, JobScreenItem item) {
        helper.setText(R.id.text, item.value);
        if (item.checked) {
            helper.setTextColor(R.id.text, ContextCompat.getColor(mContext, R.color.colorPrimary));
            helper.setBackgroundRes(R.id.text, R.drawable.login_border_selected);
        } else {
            helper.setTextColor(R.id.text, ContextCompat.getColor(mContext, R.color.col333333));
            helper.setBackgroundRes(R.id.text, R.drawable.login_border);
        }
        // consumes clicks on the row container so only the text toggles selection
        helper.itemView.findViewById(R.id.layout).setOnClickListener(v -> {

        });
        // Tapping an already checked chip unchecks it and leaves nothing selected. Every other
        // position is forced to false, so at most one item stays checked. The listener is attached
        // again on each bind and captures this row's item.
        helper.itemView.findViewById(R.id.text).setOnClickListener(v -> {
            int size = getItemCount();
            item.checked = !item.checked;
            for (int i = 0; i < size; i++) {
                if (i != helper.getAdapterPosition()) {
                    JobScreenItem other = getItem(i);
                    other.checked = false;
                }
            }
            notifyDataSetChanged();
        });
    }
}
