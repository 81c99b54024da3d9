/*
 * Shows one team member's details in a list header and pages through that member's second-level
 * team, fetched from TeamApi. goToActivity packs five strings as Intent extras, and onCreate reads
 * them back, fills the header and starts the first load. onRefresh resets mPage to 0 and
 * onLoadMore increments it, and both call requestData, whose refresh flag decides whether the rows
 * are replaced or extended. The header text fields are assigned only in getHeaderView, so they
 * must already be set by the time super.onCreate returns.
 */
package net.velvarex.hr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;

import io.reactivex.Flowable;

import java.util.List;

import net.velvarex.hr.api.team.GetTeamInfoReq;
import net.velvarex.hr.api.team.GetTeamInfoResp;
import net.velvarex.hr.api.team.TeamApi;
import net.velvarex.hr.api.team.TeamMember;

public class MyTeamSecondActivity extends AbsListActivity<MyTeamAdapter> {

    private TeamApi mTeamApi;
    private String mName;
    private String mMobile;
    private String mJoinDate;
    private String mUserLevel;
    private String mSecondTeamMembers;

    private TextView mNameText;
    private TextView mMobileText;
    private TextView mJoinDateText;
    private TextView mUserLevelText;
    private TextView mSecondTeamMembersText;

    private int mPage = 0;


    /**
     * The extra keys here must match the getStringExtra keys in onCreate. The parameter order
     * (name, secondTeamMembers, joinDate, userLevel, mobile) differs from the field order, so
     * callers must pass the strings by position with care.
     */
    public static void goToActivity(Context context, String name, String secondTeamMembers, String joinDate, String userLevel, String mobile) {

        Intent intent = new Intent(context, MyTeamSecondActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("mobile", mobile);
        intent.putExtra("joinDate", joinDate);
        intent.putExtra("userLevel", userLevel);
        intent.putExtra("secondTeamMembers", secondTeamMembers);
        VdsAgent.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mName = intent.getStringExtra("name");
        mMobile = intent.getStringExtra("mobile");
        mJoinDate = intent.getStringExtra("joinDate");

        mUserLevel = intent.getStringExtra("userLevel");
        mSecondTeamMembers = intent.getStringExtra("secondTeamMembers");

        // The member's name also serves as the toolbar title.
        setToolBarBackTitle(mName);
        // This must be assigned before onRefresh below, because requestData calls mTeamApi
        // straight away.
        mTeamApi = api(TeamApi.class);

        mNameText.setText(mName);
        mMobileText.setText(mMobile);
        mJoinDateText.setText(mJoinDate);
        mUserLevelText.setText(mUserLevel);
        mSecondTeamMembersText.setText(mSecondTeamMembers);

        onRefresh();
    }

    @Override
    View getHeaderView() {
        View header = LayoutInflater.from(this).inflate(R.layout.my_team_second_header, null);
        mNameText = (TextView) header.findViewById(R.id.name);
        mMobileText = (TextView) header.findViewById(R.id.mobile);
        mJoinDateText = (TextView) header.findViewById(R.id.joinDate);
        mUserLevelText = (TextView) header.findViewById(R.id.userLevel);
        mSecondTeamMembersText = (TextView) header.findViewById(R.id.secondTeamMembers);
        return header;
    }

    /**
     * Sends the current mPage together with the member's mobile, which selects whose second-level
     * team is fetched. On error, a refresh only stops the refresh indicator, while a load-more
     * marks the adapter's load-more as failed.
     */
    private void requestData(boolean refresh) {
        GetTeamInfoReq getTeamInfoReq = new GetTeamInfoReq();
        getTeamInfoReq.currentPage = mPage;
        getTeamInfoReq.mobile = mMobile;
        Flowable<GetTeamInfoResp> request = mTeamApi.getSecondTeamInfo(getTeamInfoReq);
        sendRequest(request).subscribe(response -> {
            List<TeamMember> list = response.data.teamMemberList;
            // A null or empty page ends load-more. On a refresh the rows are cleared.
            if (list == null || list.isEmpty()) {
                if (refresh) {
                    // The list here is null or empty, so passing it clears any rows left from
                    // before the refresh.
                    mAdapter.setNewData(list);
                    refreshComplete();
                }
                mAdapter.loadMoreEnd();

            } else {
                if (refresh) {
                    mAdapter.setNewData(list);
                    refreshComplete();
                } else {
                    // Closes the pending load-more state, then appends the new page below the
                    // existing rows.
                    mAdapter.loadMoreComplete();
                    mAdapter.addData(list);
                }
            }
        }, throwable -> {
            if (refresh) {
                refreshComplete();
            } else {
                mAdapter.loadMoreFail();
            }
        });
    }

    @Override
    void onRefresh() {
        // For example, after three load-mores mPage is 3; a refresh sets it back to 0, so the
        // first page is requested again and replaces the rows.
        mPage = 0;
        requestData(true);
    }

    @Override
    void onLoadMore() {
        mPage++;
        requestData(false);
    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    MyTeamAdapter adapter() {
        return new MyTeamAdapter(false);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_my_team_second;
    }
}
