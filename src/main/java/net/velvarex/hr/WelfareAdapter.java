/*
 * Inflates walfare_item for each WelfareItem. Its convert method binds nothing, so every row shows
 * the layout as inflated.
 */
package net.velvarex.hr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.velvarex.hr.models.WelfareItem;

public class WelfareAdapter extends BaseQuickAdapter<WelfareItem,BaseViewHolder> {


    public WelfareAdapter() {
        super(R.layout.walfare_item, new ArrayList<WelfareItem>());
    }

    @Override
    protected void convert(BaseViewHolder helper, WelfareItem item) {

    }
}
