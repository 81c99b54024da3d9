/*
 * Binds each EmployItem to an employ_feedback_item row, copying its title, status, content and
 * time into the matching text views.
 */
package net.velvarex.hr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.velvarex.hr.models.EmployItem;

/**
 * 职位反馈 row: the feedback's title, status, content and time.
 */
public class EmployFeedbackAdapter extends BaseQuickAdapter<EmployItem, BaseViewHolder> {

    public EmployFeedbackAdapter() {
        // The adapter starts with an empty list, and rows are added later through its data
        // methods.
        super(R.layout.employ_feedback_item, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, EmployItem item) {
        helper.setText(R.id.title, item.title);
        helper.setText(R.id.status, item.status);
        helper.setText(R.id.content, item.content);
        helper.setText(R.id.time, item.time);
    }
}
