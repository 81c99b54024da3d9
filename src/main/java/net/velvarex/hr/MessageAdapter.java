/*
 * Binds each MessageItem into a layout_message_item row, filling in its time, title and content
 * text.
 */
package net.velvarex.hr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.velvarex.hr.models.MessageItem;

public class MessageAdapter extends BaseQuickAdapter<MessageItem, BaseViewHolder> {
    public MessageAdapter() {
        // Starts with an empty list until MessageActivity supplies data.
        super(R.layout.layout_message_item, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageItem item) {
        helper.setText(R.id.time, item.time);
        helper.setText(R.id.title, item.title);
        helper.setText(R.id.content, item.content);
    }
}
