/*
 * Binds each CodeItem to a split_item row, showing its creation time and target user behind fixed
 * label text, its status as given, and its code.
 */
package net.velvarex.hr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.velvarex.hr.models.CodeItem;

public class CodeAdapter extends BaseQuickAdapter<CodeItem, BaseViewHolder> {
    private boolean isRightArrow;

    public CodeAdapter() {
        this(false);
    }

    public CodeAdapter(boolean isRightArrow) {
        super(R.layout.split_item);
        this.isRightArrow = isRightArrow;
    }

    @Override
    protected void convert(BaseViewHolder helper, CodeItem item) {
        helper.setText(R.id.submitTime, "生成时间:" + item.createTime);
        helper.setText(R.id.text_inactivated, item.status);
        helper.setText(R.id.people, "适用对象:" +item.activiteToUserName);
        // Joining with "" makes the code a String, so setText always treats it as text and never
        // as a resource id, whatever its numeric type.
        helper.setText(R.id.amount, item.activiteCode + "");

    }
}
