/*
 * Fills one job_detail_item row from a JobDetailsResp.JobBeans, writing its name, salary,
 * location, degistLevel and company short name into the row's text views.
 */
package net.velvarex.hr;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.velvarex.hr.api.job.JobDetailsResp;

public class JobDetailsAdapter extends BaseQuickAdapter<JobDetailsResp.JobBeans, BaseViewHolder> {
    JobDetailsAdapter() {
        super(R.layout.job_detail_item);
    }



    @Override
    protected void convert(BaseViewHolder helper, JobDetailsResp.JobBeans item) {
        TextView name = helper.itemView.findViewById(R.id.name);
        name.setText(item.name);
        TextView salary = helper.itemView.findViewById(R.id.salary);
        // A non-empty salary gets a per-month suffix, so "8000" shows as "8000/月"; otherwise the
        // text is cleared, so a recycled row shows no stale salary.
        if (!TextUtils.isEmpty(item.monthSalary)) {
            salary.setText(item.monthSalary+"/月");
        } else {
            salary.setText("");
        }

        TextView textCompany = helper.itemView.findViewById(R.id.companyTypeName);
        textCompany.setText(item.locationName);
        TextView addr = helper.itemView.findViewById(R.id.addr);
        addr.setText(item.locationName);

        TextView textPeo = helper.itemView.findViewById(R.id.textPeo);


        TextView degistName = helper.itemView.findViewById(R.id.companyTypeName);
        degistName.setText(item.degistLevel);
        TextView companyName = helper.itemView.findViewById(R.id.text_details_education);
        // company may be null; the text is then cleared rather than left over from an earlier
        // binding.
        if (item.company!=null) {
            companyName.setText(item.company.simpleName);
        } else {
            companyName.setText("");
        }
        TextView time = helper.itemView.findViewById(R.id.time);

    }
}
