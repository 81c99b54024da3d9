/*
 * Renders one top-level industry row in IndustryActivity's left pane, showing its name in the
 * primary colour when its checked flag is set and in col333333 otherwise.
 */
package net.velvarex.hr;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.velvarex.hr.api.resume.WorkGetResp;

public class IndustryLeftAdapter extends BaseQuickAdapter<WorkGetResp.IndustriesBean, BaseViewHolder>{

        IndustryLeftAdapter() {
        super(R.layout.layout_multi_select_left_item,new ArrayList());
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkGetResp.IndustriesBean item) {
        // Both branches set a colour, so a recycled row never keeps the highlight of a previously
        // checked item.
        if (item.checked){
            helper.setTextColor(R.id.name, ContextCompat.getColor(mContext,R.color.colorPrimary));
        }else{
            helper.setTextColor(R.id.name, ContextCompat.getColor(mContext,R.color.col333333));
        }
        helper.setText(R.id.name,item.name);
    }

}
