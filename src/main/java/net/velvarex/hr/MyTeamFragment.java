/*
 * Fragment form of the team screen: the same income, level and member-count header over a paged
 * member list, loaded through TeamApi ten members per page. AbsListFragment supplies the list, the
 * page counter and the refresh state. initView sets up the toolbar and search button, and
 * onActivityCreated creates the API and starts the first refresh. Each refresh or load-more then
 * replaces or appends rows, and tapping a member opens MyTeamSecondActivity with that member's
 * details.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;

import io.reactivex.Flowable;

import java.util.List;

import net.velvarex.hr.api.team.GetTeamInfoReq;
import net.velvarex.hr.api.team.GetTeamInfoResp;
import net.velvarex.hr.api.team.TeamApi;
import net.velvarex.hr.api.team.TeamMember;

public class MyTeamFragment extends AbsListFragment<MyTeamAdapter> {

    private TextView income;
    private TextView level;
    private TextView teamPeopleCount;
    private TextView totalIncome;

    private TeamApi      mTeamApi;

    @Override
    public void initView(View view) {
        ImageView search = (ImageView) view.findViewById(R.id.search);
        search.setImageResource(R.mipmap.search);
        search.setOnClickListener(v -> {
            VdsAgent.onClick(this, v);
            Intent intent = new Intent(getContext(), SearchActivity.class);
            startActivity(intent);
        });

        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(R.string.my_team);
        // INVISIBLE hides the back button but, unlike GONE, keeps its space in the layout.
        view.findViewById(R.id.back).setVisibility(View.INVISIBLE);
        // Relies on mAdapter having been created before initView is called.
        mAdapter.setOnItemClickListener(this::onItemClick);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before onRefresh, since requestData calls the API straight away.
        mTeamApi = api(TeamApi.class);
        onRefresh();
    }

    @Override
    View getHeaderView() {
        // Inflated with no parent, so the root layout's params are not applied; the four fields
        // are kept for responses to fill.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.my_team_header, null);
        income = (TextView) header.findViewById(R.id.income);
        level = (TextView) header.findViewById(R.id.level);
        teamPeopleCount = (TextView) header.findViewById(R.id.teamPeopleCount);
        totalIncome = (TextView) header.findViewById(R.id.totalIncome);
        return header;
    }

    @Override
    void onRefresh() {
        super.onRefresh();
        this.requestData(true);
    }

    private void requestData(boolean isRefresh) {
        GetTeamInfoReq req = new GetTeamInfoReq();
        req.currentPage = mPage;
        req.requestType = "2";
        // Ten members are asked for per page, with mPage taken from the base class at send time.
        req.pageSize = 10;
        Flowable<GetTeamInfoResp> request = mTeamApi.getTeamInfo(req);
        request = sendRequest(request);
        request.subscribe(resp -> {
            income.setText(resp.data.monthAmount);
            level.setText(resp.data.teamLevel);
            teamPeopleCount.setText(resp.data.teamMembers);
            totalIncome.setText(resp.data.totalIncome);
            List<TeamMember> members = resp.data.teamMemberList;
            // A null or empty page ends paging. A refresh that returns nothing clears the rows.
            if (members == null || members.isEmpty()) {
                if (isRefresh) {
                    mAdapter.setNewData(members);
                    refreshComplete();
                }
                // loadMoreEnd also runs after a refresh, so an empty first page shows the end
                // state and no load-more follows.
                mAdapter.loadMoreEnd();
            } else {
                if (isRefresh) {
                    mAdapter.setNewData(members);
                    refreshComplete();
                } else {
                    // The loading footer is reset before the page is appended after the existing
                    // rows.
                    mAdapter.loadMoreComplete();
                    mAdapter.addData(members);
                }
            }
        }, throwable -> {
            // A failed refresh only stops its indicator and keeps the current rows; a failed
            // load-more switches the footer to its failure state.
            if (isRefresh) {
                refreshComplete();
            } else {
                mAdapter.loadMoreFail();
            }
        });
    }

    @Override
    void onLoadMore() {
        super.onLoadMore();
        this.requestData(false);
    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TeamMember teamMember = mAdapter.getItem(position);
        MyTeamSecondActivity.goToActivity(getContext(), teamMember.name, teamMember.secondTeamMembers, teamMember.joinDate, teamMember.userLevel, teamMember.mobile);
    }

    @Override
    MyTeamAdapter adapter() {
        return new MyTeamAdapter();
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_my_team;
    }

}
