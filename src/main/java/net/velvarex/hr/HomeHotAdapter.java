/*
 * Binds one recommended job into a job_list_hot row: name, place, education level, experience,
 * welfare names, monthly salary, and the company's bonus, name and icon. Every field is set or
 * cleared on each bind because rows are reused, and the stored Context is what GlideApp uses to
 * load the company icon.
 */
package net.velvarex.hr;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.velvarex.hr.api.home.JobRecommendationResp;

public class HomeHotAdapter extends BaseQuickAdapter<JobRecommendationResp.JobEntity, BaseViewHolder> {
    private Context context;

    /**
     * Starts with an empty ArrayList, so rows appear only after data is added to the adapter.
     */
    HomeHotAdapter(Context context) {
        super(R.layout.job_list_hot, new ArrayList<>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, JobRecommendationResp.JobEntity item) {
        TextView name = (TextView) helper.itemView.findViewById(R.id.name);
        name.setText(item.name);  //名称
        TextView addr = (TextView) helper.itemView.findViewById(R.id.addr);  //地址
        addr.setText(item.locationName);
        TextView degistName = (TextView) helper.itemView.findViewById(R.id.degistName); //学历
        degistName.setText(item.degistLevel);
        TextView experienceRequire = (TextView) helper.itemView.findViewById(R.id.experienceRequire); //经验
        experienceRequire.setText(item.experienceRequire);
        TextView welfare = (TextView) helper.itemView.findViewById(R.id.welfare); //福利待遇
        // Cleared first because the loop below appends; without this a reused row would keep the
        // welfare names of the job it showed before.
        welfare.setText("");
        if (item.welfareCategories != null && !item.welfareCategories.isEmpty()) {
            for (JobRecommendationResp.WelfareCategory welfareItem : item.welfareCategories) {
                // Each category's name is appended, followed by a full-width space.
                welfare.append(welfareItem.name + "　");
            }
        }
        TextView monthSalary = (TextView) helper.itemView.findViewById(R.id.monthSalary);
        // A non-empty salary gets "/月" appended, so "8000" shows as "8000/月"; null or empty leaves
        // the field blank.
        if (!TextUtils.isEmpty(item.monthSalary)) {
            monthSalary.setText(item.monthSalary+"/月");
        } else {
            monthSalary.setText("");
        }
        // Bonus, company name and icon come from the company, and are cleared when there is none.
        if (item.company != null) {
            TextView bouns = (TextView) helper.itemView.findViewById(R.id.bouns);  //金额
            // Needs both a recommendedBonus and a non-empty amount; an amount of "500" shows as
            // "推荐奖金：500元/人月".
            if (item.recommendedBonus != null && !TextUtils.isEmpty(item.recommendedBonus.bouns)) {
                bouns.setText("推荐奖金：" + item.recommendedBonus.bouns + "元/人月");
            } else {
                bouns.setText("");
            }
            if (item.company != null) {
                TextView companyName = (TextView) helper.itemView.findViewById(R.id.companyName);  //名称
                companyName.setText(item.company.simpleName);
                ImageView icon = (ImageView) helper.itemView.findViewById(R.id.icon);
                // default_img1 is shown while the icon loads, and the loaded image is fitted
                // inside the view.
                GlideApp.with(context).load(item.company.icon).placeholder(R.mipmap.default_img1).fitCenter().into(icon);
            }
        } else {
            // The helper's setText calls chain, so both fields are cleared in one statement.
            helper.setText(R.id.bouns, "").setText(R.id.companyName, "");
            ((ImageView) helper.itemView.findViewById(R.id.icon)).setImageResource(R.mipmap.default_img1);
        }
    }
}
