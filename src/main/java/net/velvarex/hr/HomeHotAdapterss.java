/*
 * Binds one quality job into a job_list_items card for the home screen's horizontal list:
 * alternating card backgrounds, the job name, the salary without its "元/月" unit, a bonus line
 * shown by the same level rule as HomeHotAdapters, and a company icon loaded through
 * GlideCircleTransform.
 */
package net.velvarex.hr;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.velvarex.hr.api.home.JobRecommendationResp;
import net.velvarex.hr.utils.GlideCircleTransform;

public class HomeHotAdapterss extends BaseQuickAdapter<JobRecommendationResp.JobEntity, BaseViewHolder> {
    private RequestOptions options;
    private String userLevel;
    /**
     * Overwritten on every bind, so it only ever refers to the card bound most recently.
     */
    private LinearLayout linearBack;

    public HomeHotAdapterss(String userLevel) {
        super(R.layout.job_list_items);
        this.userLevel = userLevel;
    }

    @Override
    protected void convert(BaseViewHolder helper, JobRecommendationResp.JobEntity item) {
        linearBack = (LinearLayout) helper.itemView.findViewById(R.id.linear_back);
        // Odd positions get roundsd_linear and even ones rounds_linear: position 0 uses
        // rounds_linear and 1 uses roundsd_linear. A position of -1 gives -1 % 2 == -1 in Java, so
        // it takes the even branch.
        if (helper.getAdapterPosition()%2==1) {
            linearBack.setBackgroundResource(R.drawable.roundsd_linear);
        } else {
            linearBack.setBackgroundResource(R.drawable.rounds_linear);
        }
        TextView name = (TextView) helper.itemView.findViewById(R.id.name);
        name.setText(item.name);  //名称
        TextView monthSalary = (TextView) helper.itemView.findViewById(R.id.monthSalary);
        if (!TextUtils.isEmpty(item.monthSalary)) {
            String salary = item.monthSalary;
            // Everything from the first "元/月" onward is cut off, so "8000-10000元/月" shows as
            // "8000-10000".
            int unitIndex = salary.indexOf("元/月");
            // 没有"元/月"后缀时显示原文
            String salaryText = unitIndex >= 0 ? salary.substring(0, unitIndex) : salary;
            monthSalary.setText(salaryText);
        } else {
            monthSalary.setText("");
        }
        TextView bouns = (TextView) helper.itemView.findViewById(R.id.bouns);  //金额
        // Visible only when userLevel parses to a number above 1; null, empty or non-numeric text
        // keeps the line hidden while it still takes up space.
        if (TextUtils.isEmpty(userLevel)) {
            bouns.setVisibility(View.INVISIBLE);
        } else {
            try {
                int levelTmp = Integer.valueOf(userLevel);
                if (levelTmp > 1) {
                    bouns.setVisibility(View.VISIBLE);
                } else {
                    bouns.setVisibility(View.INVISIBLE);
                }
            } catch (NumberFormatException e) {
                bouns.setVisibility(View.INVISIBLE);
            }
        }
        if (item.recommendedBonus != null) {
            if (!TextUtils.isEmpty(item.recommendedBonus.bouns)) {
                bouns.setText("奖金：" + item.recommendedBonus.bouns + "元/次" +
                        "(" + item.recommendedBonus.recommendBonusDesc + ")");
            } else {
                bouns.setText("");
            }
        } else {
            bouns.setText("");
        }
        ImageView icon = (ImageView) helper.itemView.findViewById(R.id.icon); //公司头像
        // Rebuilt on every bind with center crop, high priority and GlideCircleTransform, and used
        // only when there is a company.
        options = new RequestOptions().centerCrop().priority(Priority.HIGH).transform(new GlideCircleTransform());
        if (item.company != null) {
            Glide.with(mContext).load(item.company.icon).apply(options).into(icon);
        } else {
            // Without a company, default_img1 replaces any icon left from the card's previous job.
            icon.setImageResource(R.mipmap.default_img1);
        }
    }
}
