/*
 * Binds one team member per row: name, join date, level, masked mobile and sub-team count. A right
 * arrow is shown only when the adapter is built with isRightArrow set.
 */
package net.velvarex.hr;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.velvarex.hr.api.team.TeamMember;

public class MyTeamAdapter extends BaseQuickAdapter<TeamMember, BaseViewHolder> {

    private boolean isRightArrow;

    public MyTeamAdapter() {
        this(false);
    }

    public MyTeamAdapter(boolean isRightArrow) {
        super(R.layout.layout_my_team_item);
        this.isRightArrow = isRightArrow;
    }

    public static String maskPhone(String phone) {
        // Masks the middle four digits of an 11-digit run: '12345678901' becomes '123****8901'; a
        // string without 11 consecutive digits comes back unchanged.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamMember item) {
        // Visibility is set in both branches because row views are reused.
        if (!isRightArrow) {
            helper.itemView.findViewById(R.id.rightArrow).setVisibility(View.GONE);
        } else {
            helper.itemView.findViewById(R.id.rightArrow).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.name, item.name);
        helper.setText(R.id.date, item.joinDate);
        helper.setText(R.id.level, item.userLevel);


        // A null mobile value throws NullPointerException inside maskPhone.
        helper.setText(R.id.mobile, MyTeamAdapter.maskPhone(item.mobile));
        helper.setText(R.id.team, item.secondTeamMembers + "人");
    }
}
