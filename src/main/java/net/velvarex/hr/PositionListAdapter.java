/*
 * Binds PositionItem rows to adapter_position_item. The constructor passes no data, and convert
 * sets nothing, so each row shows the layout as inflated.
 */
package net.velvarex.hr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.velvarex.hr.models.PositionItem;

public class PositionListAdapter extends BaseQuickAdapter<PositionItem,BaseViewHolder> {

    public PositionListAdapter() {

        super(R.layout.adapter_position_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, PositionItem item) {

    }
}
