/*
 * Renders one child industry in IndustryActivity's right pane by showing only its name in the
 * left-item layout; taps are handled by the listener IndustryActivity attaches.
 */
package net.velvarex.hr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.velvarex.hr.api.resume.WorkGetResp;

public class IndustryRightAdapter extends BaseQuickAdapter<WorkGetResp.IndustriesBean.ChildrenBean, BaseViewHolder>{

    IndustryRightAdapter() {
        super(R.layout.layout_multi_select_left_item,new ArrayList());
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkGetResp.IndustriesBean.ChildrenBean item) {

        helper.setText(R.id.name,item.name);
    }

}
