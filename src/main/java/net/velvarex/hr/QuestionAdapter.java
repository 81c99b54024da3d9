/*
 * Binds each MessageItem's problemTitle to the title view of a layout_quest_items row, starting
 * from an empty mutable list that callers clear and fill.
 */
package net.velvarex.hr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.velvarex.hr.models.MessageItem;

public class QuestionAdapter extends BaseQuickAdapter<MessageItem, BaseViewHolder> {

    public QuestionAdapter() {
        super(R.layout.layout_quest_items, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageItem item) {
        helper.setText(R.id.title, item.problemTitle);
    }
}
