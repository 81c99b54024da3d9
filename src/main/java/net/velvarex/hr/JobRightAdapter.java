/*
 * Shows each child job entry of a category as one row with its name, for the second list of
 * JobTypeActivity; it starts with an empty list that is filled later through addData.
 */
package net.velvarex.hr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.velvarex.hr.api.resume.WorkGetResp;

public class JobRightAdapter extends BaseQuickAdapter<WorkGetResp.JobsBean.ChildrenBean, BaseViewHolder> {

    JobRightAdapter() {
        super(R.layout.layout_multi_select_left_item, new ArrayList<WorkGetResp.JobsBean.ChildrenBean>());
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkGetResp.JobsBean.ChildrenBean item) {
        helper.setText(R.id.name, item.name);
    }
}
