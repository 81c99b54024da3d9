/*
 * Binds one hot job into a job_list_item row for the home screen's vertical list. Welfare tags
 * come from the first welfare category's name, split on commas into at most five tag views, and
 * unused tag views are hidden. The bonus line is visible only when the userLevel given at
 * construction parses to a number above 1, and its text is set either way. Each field is reset on
 * every bind because rows are reused.
 */
package net.velvarex.hr;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.velvarex.hr.api.home.JobRecommendationResp;

public class HomeHotAdapters extends BaseQuickAdapter<JobRecommendationResp.JobEntity, BaseViewHolder> {
    /**
     * Fixed when the adapter is created; a new level only applies to an adapter built later.
     */
    private String userLevel;

    HomeHotAdapters(String userLevel) {
        super(R.layout.job_list_item, new ArrayList<>());
        this.userLevel = userLevel;
    }

    @Override
    protected void convert(BaseViewHolder helper, JobRecommendationResp.JobEntity item) {
        TextView name = (TextView) helper.itemView.findViewById(R.id.name);
        name.setText(item.name);  //名称
        TextView addr = (TextView) helper.itemView.findViewById(R.id.addr);  //地址
        addr.setText(item.locationName);
        TextView degistName = (TextView) helper.itemView.findViewById(R.id.degistName); //学历
        degistName.setText(item.degistName);
        TextView experienceRequire = (TextView) helper.itemView.findViewById(R.id.experienceRequire); //经验
        experienceRequire.setText(item.experienceRequire);
        TextView welfare = (TextView) helper.itemView.findViewById(R.id.welfare); //福利待遇
        TextView welfare1 = (TextView) helper.itemView.findViewById(R.id.welfare1);
        TextView welfare2 = (TextView) helper.itemView.findViewById(R.id.welfare2);
        TextView welfare3 = (TextView) helper.itemView.findViewById(R.id.welfare3);
        TextView welfare4 = (TextView) helper.itemView.findViewById(R.id.welfare4);
        if (item.welfareCategories != null && !item.welfareCategories.isEmpty()) {
            // Only the first category is read and its name split on commas. For example
            // "五险一金,包吃,包住" fills welfare, welfare1 and welfare2; parts beyond the fifth match no
            // branch and are dropped.
            String welfareCategories = item.welfareCategories.get(0).name;
            String[] str = welfareCategories.split(",");
            int len = str.length; //数组的长度
            // len is 0 only when the name is made of commas alone, since split drops trailing
            // empty strings.
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    if (i ==0) {
                        welfare.setVisibility(View.VISIBLE);
                        welfare.setText(str[i]);
                    } else if (i == 1) {
                        welfare1.setVisibility(View.VISIBLE);
                        welfare1.setText(str[i]);
                    } else if (i == 2) {
                        welfare2.setVisibility(View.VISIBLE);
                        welfare2.setText(str[i]);
                    } else if (i == 3) {
                        welfare3.setVisibility(View.VISIBLE);
                        welfare3.setText(str[i]);
                    } else if (i == 4) {
                        welfare4.setVisibility(View.VISIBLE);
                        welfare4.setText(str[i]);
                    }
                }
                // Unfilled slots are hidden and cleared, so a reused row shows no tags of another job.
                TextView[] slots = {welfare, welfare1, welfare2, welfare3, welfare4};
                // With len 3 this hides slots 3 and 4; with len 5 or more it does not run at all.
                for (int i = len; i < slots.length; i++) {
                    slots[i].setVisibility(View.GONE);
                    slots[i].setText("");
                }
            } else {
                welfare.setVisibility(View.GONE);
                welfare1.setVisibility(View.GONE);
                welfare2.setVisibility(View.GONE);
                welfare3.setVisibility(View.GONE);
                welfare4.setVisibility(View.GONE);
                welfare.setText("");
                welfare1.setText("");
                welfare2.setText("");
                welfare3.setText("");
                welfare4.setText("");
            }
        } else {
            welfare.setVisibility(View.GONE);
            welfare1.setVisibility(View.GONE);
            welfare2.setVisibility(View.GONE);
            welfare3.setVisibility(View.GONE);
            welfare4.setVisibility(View.GONE);
            welfare.setText("");
            welfare1.setText("");
            welfare2.setText("");
            welfare3.setText("");
            welfare4.setText("");
        }
        TextView monthSalary = (TextView) helper.itemView.findViewById(R.id.monthSalary);
        if (!TextUtils.isEmpty(item.monthSalary)) {
            // Shown as it comes from the server, with no unit added, unlike HomeHotAdapter.
            monthSalary.setText("" + item.monthSalary);
        } else {
            monthSalary.setText("");
        }
        TextView bouns = (TextView) helper.itemView.findViewById(R.id.bouns);  //金额
        // Shown only for a level above 1: "2" is visible, while "1", "0", null, empty or
        // non-numeric text stays hidden. INVISIBLE keeps the line's space, so row heights match.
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
        // Text is filled even when the line is hidden, so a hidden line still holds the current
        // job's bonus rather than an old one. An amount of "300" reads "奖金：300元/次(" then the
        // description and ")".
        if (item.recommendedBonus != null) {
            if (!TextUtils.isEmpty(item.recommendedBonus.bouns)) {
                bouns.setText("奖金：" + item.recommendedBonus.bouns + "元/次" + "(" + item.recommendedBonus.recommendBonusDesc + ")");
            } else {
                bouns.setText("");
            }
        } else {
            bouns.setText("");
        }
        TextView companyName = (TextView) helper.itemView.findViewById(R.id.companyName);  //名称
        ImageView icon = (ImageView) helper.itemView.findViewById(R.id.icon);
        if (item.company != null) {
            companyName.setText(item.company.simpleName);
            // mContext is the BaseQuickAdapter's context, so this adapter needs none of its own;
            // no placeholder is set here.
            Glide.with(mContext).load(item.company.icon).into(icon);
        } else {
            companyName.setText("");
            // Without a company the icon falls back to default_img1, so a reused row drops the
            // previous company's logo.
            icon.setImageResource(R.mipmap.default_img1);
        }
    }
}
