/*
 * Binds one job to a list row: name, location, degree, experience and salary texts, the company's
 * name and icon, a row of welfare labels and a bonus line. The bonus line is shown only when the
 * user level from UserUtil parses as a number above 1. Every field is set on each bind, including
 * the empty cases, so a recycled row keeps nothing from its previous job.
 */
package net.velvarex.hr;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.velvarex.hr.api.job.JobListResp;
import net.velvarex.hr.utils.UserUtil;

public class JobListAdapter extends BaseQuickAdapter<JobListResp.JobsBean, BaseViewHolder> {


    /**
     * Context used for the Glide icon loads.
     */
    private Context context;

    public JobListAdapter(Context context) {
        super(R.layout.job_list_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, JobListResp.JobsBean item) {


        TextView name = (TextView) helper.itemView.findViewById(R.id.name);
        name.setText(item.name);

        TextView addr = (TextView) helper.itemView.findViewById(R.id.addr);
        addr.setText(item.locationName);

        TextView degistName = (TextView) helper.itemView.findViewById(R.id.degistName);
        degistName.setText(item.degistName);

        TextView experienceRequire = (TextView) helper.itemView.findViewById(R.id.experienceRequire);
        experienceRequire.setText(item.experienceRequire);


        // The old label area is always hidden; the new one is shown and then hidden again if there
        // are no welfare categories.
        helper.itemView.findViewById(R.id.lay_item_job_old).setVisibility(View.GONE);
        LinearLayout lableLay = (LinearLayout) helper.itemView.findViewById(R.id.lay_item_job_new);
        lableLay.setVisibility(View.VISIBLE);
        if (item.welfareCategories != null && !item.welfareCategories.isEmpty()) {
            // Only the first category's name is used, split on commas; for example, "a,b" gives
            // two labels. A null or empty list hides the area but keeps its space, because it uses
            // INVISIBLE.
            String[] welfareCategories = item.welfareCategories.get(0).name.split(",");
            addItems(welfareCategories, lableLay);
        } else {
            lableLay.setVisibility(View.INVISIBLE);
        }

        TextView monthSala = (TextView) helper.itemView.findViewById(R.id.monthSalary);
        if (!TextUtils.isEmpty(item.monthSalary)) {
            monthSala.setText(item.monthSalary + "");
        } else {
            monthSala.setText("");
        }

        TextView companyName = (TextView) helper.itemView.findViewById(R.id.companyName);

        ImageView icon = (ImageView) helper.itemView.findViewById(R.id.icon);

        // A null company gives an empty name and the default image.
        if (item.company != null) {
            companyName.setText(item.company.simpleName);
            Glide.with(context).load(item.company.icon).into(icon);
        } else {
            companyName.setText("");
            icon.setImageResource(R.mipmap.default_img1);
        }

        TextView bouns = (TextView) helper.itemView.findViewById(R.id.bouns);

        if (item.recommendedBonus != null) {
            // The bonus text is built whatever the user level; the level check below only decides
            // whether it is visible.
            bouns.setText("奖金：" + item.recommendedBonus.bouns + "元/次(" + item.recommendedBonus.recommendBonusDesc + ")");
        } else {
            bouns.setText("");
        }


        String level = UserUtil.getUserLevel(mContext);
        if (TextUtils.isEmpty(level)) {
            //隐藏推荐奖金文本
            bouns.setVisibility(View.INVISIBLE);
        } else {

            try {
                // A level of "2" shows the bonus, while "1" or "0" hides it. A non-numeric level
                // such as "abc" throws NumberFormatException and is hidden too.
                if (Integer.valueOf(level) > 1) {
                    bouns.setVisibility(View.VISIBLE);
                } else {
                    bouns.setVisibility(View.INVISIBLE);
                }
            } catch (java.lang.NumberFormatException e) {
                bouns.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void addItems(String[] arrays, LinearLayout layout) {
        if (arrays == null || arrays.length <= 0) {
            layout.removeAllViews();
            layout.setVisibility(View.INVISIBLE);
        } else {
            // Old labels are removed first, so labels from a recycled row don't build up.
            layout.removeAllViews();
            layout.setVisibility(View.VISIBLE);
            for (int index = 0; index < arrays.length; index++) {
                String str = arrays[index];

                // Empty parts are skipped: "a,,b" splits into "a", "" and "b" and yields two
                // labels. An empty name splits to one empty part, which leaves the area visible
                // but with no labels.
                if (!str.isEmpty()) {
                    View jobView = createView(str);
                    layout.addView(jobView);
                }
            }
        }
    }

    private View createView(String str) {
        // Each label is a new view inflated with no parent.
        View view = LayoutInflater.from(App.mContext).inflate(R.layout.item_job_lable_view, null);
        TextView jobLableTv = (TextView) view.findViewById(R.id.job_lable);
        jobLableTv.setText(str);
        return view;
    }
}
