/*
 * Shows the user's team: a header with monthly and total income, team level and member count,
 * above a paged member list. Each refresh or load-more sends one GetTeamInfoReq for the current
 * page and writes the header fields on every response. It then either replaces or appends the
 * members. The list, page counter and refresh state come from AbsListActivity, while the overrides
 * here supply its layout, header and adapter. Tapping a member opens MyTeamSecondActivity with
 * that member's details.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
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

/**
 * 我的团队
 */

public class MyTeamActivity extends AbsListActivity<MyTeamAdapter> {

    private TextView income;
    private TextView level;
    private TextView teamPeopleCount;
    private TextView totalIncome;

    private TeamApi mTeamApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarBackTitle(R.string.my_team);

        // The API must exist before onRefresh on the next line, because requestData uses it at
        // once.
        mTeamApi = api(TeamApi.class);

        initView();
        onRefresh();
    }

    private void initView() {
        ImageView search = (ImageView) findViewById(R.id.search);
        search.setImageResource(R.mipmap.search);
        search.setOnClickListener(v -> {
            VdsAgent.onClick(this, v);
            Intent intent = new Intent(this, SearchActivity.class);
            VdsAgent.startActivity(this, intent);
        });
    }

    @Override
    View getHeaderView() {
        View header = LayoutInflater.from(this).inflate(R.layout.my_team_header, null);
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
        // mPage is the base class's page counter, read at send time; requestType is a fixed value,
        // and pageSize is left as GetTeamInfoReq sets it.
        req.currentPage = mPage;
        req.requestType = "2";
        Flowable<GetTeamInfoResp> request = mTeamApi.getTeamInfo(req);
        request = sendRequest(request);
        request.subscribe(resp -> {
            // Header values are rewritten from every response, load-more pages included.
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
                mAdapter.loadMoreEnd();
            } else {
                if (isRefresh) {
                    mAdapter.setNewData(members);
                    refreshComplete();
                } else {
                    // On load-more success the loading footer is reset first, then the new page is
                    // appended after the existing rows.
                    mAdapter.loadMoreComplete();
                    mAdapter.addData(members);
                }
            }
        }, throwable -> {
            // On error a refresh only stops its indicator and keeps the old rows, while a failed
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
        MyTeamSecondActivity.goToActivity(this, teamMember.name, teamMember.secondTeamMembers, teamMember.joinDate, teamMember.userLevel, teamMember.mobile);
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
