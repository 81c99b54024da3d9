/*
 * Searches the team by fetching the whole list again on every search and keeping only the matching
 * members. Nothing is cached between searches, and each result set replaces the previous one in
 * the adapter. The search button and the keyboard's search action both call search. A tapped
 * member is read back from the adapter by its position.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import net.velvarex.hr.api.team.GetTeamInfoReq;
import net.velvarex.hr.api.team.GetTeamInfoResp;
import net.velvarex.hr.api.team.TeamApi;
import net.velvarex.hr.api.team.TeamMember;

/**
 * Finds members of my team whose name or mobile contains the typed text. TeamApi has no search
 * call, so the team list (requestType "2", as MyTeamActivity asks it) is fetched in one large
 * page and filtered here. A tapped member opens MyTeamSecondActivity, as in MyTeamActivity.
 */
public class SearchActivity extends BaseActivity {
    private EditText mSearchText;
    private MyTeamAdapter mAdapter;
    private TeamApi mTeamApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_search);
        setToolBarBackTitle("搜索成员");
        mTeamApi = api(TeamApi.class);

        mSearchText = findViewById(R.id.searchText);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new MyTeamAdapter(true);
        // Load-more is off because the whole team arrives in a single page.
        mAdapter.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            TeamMember member = mAdapter.getItem(position);
            MyTeamSecondActivity.goToActivity(this, member.name, member.secondTeamMembers, member.joinDate, member.userLevel, member.mobile);
        });

        findViewById(R.id.searchButton).setOnClickListener(v -> search());
        mSearchText.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false, so their default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
    }

    private void search() {
        // Trimmed first, so input made only of spaces counts as empty and no request is sent.
        final String text = mSearchText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入姓名或手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        GetTeamInfoReq req = new GetTeamInfoReq();
        req.requestType = "2";
        req.currentPage = 1;
        // Only one page of 1000 is fetched, so any members past the first 1000 are never searched.
        req.pageSize = 1000;
        Flowable<GetTeamInfoResp> request = mTeamApi.getTeamInfo(req);
        sendRequest(request).subscribe(resp -> {
            List<TeamMember> found = new ArrayList<>();
            if (resp.data.teamMemberList != null) {
                for (TeamMember member : resp.data.teamMemberList) {
                    // A plain, case-sensitive substring match. For example, "138" matches any
                    // mobile number that contains those digits. A null name or mobile is skipped
                    // for that field only.
                    if ((member.name != null && member.name.contains(text))
                            || (member.mobile != null && member.mobile.contains(text))) {
                        found.add(member);
                    }
                }
            }
            // Set even when nothing matched, so the previous results are cleared.
            mAdapter.setNewData(found);
            if (found.isEmpty()) {
                Toast.makeText(this, "没有找到相关成员", Toast.LENGTH_SHORT).show();
            }
        }, throwable -> Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show());
    }
}
