/*
 * Fills a job_list_item row from an EmployItem's positionInfo: job name, location, experience, up
 * to five welfare tags, monthly salary, company name and logo, and a recommend bonus. Each view
 * gets a value on every call, blank when its data is missing, because rows are recycled. The bonus
 * line is visible only when the stored user level parses as an integer above 1.
 */
package net.velvarex.hr;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.velvarex.hr.models.EmployItem;
import net.velvarex.hr.utils.UserUtil;

public class EmployItemAdapter extends BaseQuickAdapter<EmployItem, BaseViewHolder>{
    EmployItemAdapter() {
        super(R.layout.job_list_item, new ArrayList<>());
    }
    @Override
    protected void convert(BaseViewHolder helper, EmployItem item) {

        TextView name = helper.itemView.findViewById(R.id.name);
        name.setText(item.positionInfo.name);
        TextView addr = helper.itemView.findViewById(R.id.addr);
        addr.setText(item.positionInfo.locationName);
        TextView experienceRequire = helper.itemView.findViewById(R.id.experienceRequire);
        experienceRequire.setText(item.positionInfo.experienceRequire);
        TextView welfare = helper.itemView.findViewById(R.id.welfare);
        TextView welfare1 = helper.itemView.findViewById(R.id.welfare1);
        TextView welfare2 = helper.itemView.findViewById(R.id.welfare2);
        TextView welfare3 = helper.itemView.findViewById(R.id.welfare3);
        TextView welfare4 = helper.itemView.findViewById(R.id.welfare4);
        // With no category list, all five tag views are blanked.
        if (item.positionInfo.welfareCategories == null || item.positionInfo.welfareCategories.isEmpty()) {
            welfare.setText("");
            welfare1.setText("");
            welfare2.setText("");
            welfare3.setText("");
            welfare4.setText("");
        } else {
            // Only the first category's name is used, split on commas into tags. For example,
            // "a,b,c" fills welfare, welfare1 and welfare2, and the clearing loop below blanks the
            // last two.
            String welfareCategoriesName = item.positionInfo.welfareCategories.get(0).name;
            String welfareCategories[] = welfareCategoriesName.split(",");
            int count = welfareCategories.length;
            // count is 0 only when the name holds nothing but commas, such as "," or ",,", because
            // split drops trailing empty strings. An empty name gives one empty tag instead.
            if (count > 0) {
                // Tags past the fifth are dropped: with seven parts, i = 5 and 6 match no branch.
                for (int i = 0; i < count; i++) {
                    if (i == 0) {
                        welfare.setText(welfareCategories[i]);
                    } else if (i == 1){
                        welfare1.setText(welfareCategories[i]);
                    } else if (i == 2) {
                        welfare2.setText(welfareCategories[i]);
                    } else if (i == 3) {
                        welfare3.setText(welfareCategories[i]);
                    } else if (i == 4) {
                        welfare4.setText(welfareCategories[i]);
                    }
                }
                // Unfilled tags are cleared, so a reused row shows no tags of another job.
                TextView[] slots = {welfare, welfare1, welfare2, welfare3, welfare4};
                // The loop starts at count, so with five or more tags nothing is cleared.
                for (int i = count; i < slots.length; i++) {
                    slots[i].setText("");
                }
            } else {
                welfare.setText("");
                welfare1.setText("");
                welfare2.setText("");
                welfare3.setText("");
                welfare4.setText("");
            }
        }

        TextView monthSala = helper.itemView.findViewById(R.id.monthSalary);
        // TextUtils.isEmpty treats null and "" alike, so either leaves the salary blank. Otherwise
        // a fixed suffix is appended.
        if (!TextUtils.isEmpty(item.positionInfo.monthSalary)) {
            monthSala.setText(item.positionInfo.monthSalary+"/月");
        } else {
            monthSala.setText("");
        }

        TextView companyName = helper.itemView.findViewById(R.id.companyName);
        ImageView icon = helper.itemView.findViewById(R.id.icon);
        // Without a company, the logo is set to the placeholder directly, so a recycled ImageView
        // does not keep the previous row's image.
        if (item.positionInfo.company != null) {
            companyName.setText(item.positionInfo.company.simpleName);
            GlideApp.with(mContext)
                    .load(item.positionInfo.company.icon)
                    .placeholder(R.mipmap.default_img1)
                    .fitCenter()
                   .into(icon);
        } else {
            companyName.setText("");
            icon.setImageResource(R.mipmap.default_img1);
        }
        
        TextView bouns = helper.itemView.findViewById(R.id.bouns);
        // The text is filled in whether or not the viewer may see it. Visibility is decided
        // separately below from the user level.
        if (item.positionInfo.recommendedBonus != null) {
            bouns.setText("推荐奖金：" + item.positionInfo.recommendedBonus.bouns + "元/月");
        } else {
            bouns.setText("");
        }
        // The level is read for each row from UserUtil. "2" or more shows the bonus, while "1",
        // "0", an empty value or text Integer.valueOf cannot parse, such as "vip", keeps it
        // INVISIBLE. INVISIBLE keeps the line's space in the layout.
        String level = UserUtil.getUserLevel(mContext);
        if (TextUtils.isEmpty(level)) {
            bouns.setVisibility(View.INVISIBLE);
        } else {
            try {
                int levelTmp = Integer.valueOf(level);
                if (levelTmp > 1) {
                    bouns.setVisibility(View.VISIBLE);
                } else {
                    bouns.setVisibility(View.INVISIBLE);
                }   
            } catch (NumberFormatException e) {
                bouns.setVisibility(View.INVISIBLE);
            }
            
        }
    }
}
