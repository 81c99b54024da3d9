/*
 * Shows the business tab, switching between a join screen and a paged team list according to the
 * user level stored by UserUtil. Levels above 1 show the team layout, while levels of 1 or lower,
 * empty levels and unparsable levels show the join layout. The level check runs in
 * onActivityCreated and again whenever the tab becomes visible, and the team path calls onRefresh,
 * which fetches team info into the header and the adapter. The join button either sends an
 * activation code to payVip or opens a wallet recharge screen; that screen's result, under request
 * code 1000, updates the stored level, posts EventBus events and may call payVip.
 */
package net.velvarex.hr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Flowable;

import java.util.List;

import net.velvarex.hr.api.team.GetTeamInfoReq;
import net.velvarex.hr.api.team.GetTeamInfoResp;
import net.velvarex.hr.api.team.TeamApi;
import net.velvarex.hr.api.team.TeamMember;
import net.velvarex.hr.api.user.PayVipReq;
import net.velvarex.hr.api.user.PayVipResp;
import net.velvarex.hr.api.user.UserApi;
import net.velvarex.hr.events.LoginShowEvents;
import net.velvarex.hr.events.LoginSuccessEvent;
import net.velvarex.hr.events.VipEvent;
import net.velvarex.hr.utils.UserUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Lists team members through the MyTeamAdapter returned by adapter(). The onRefresh and onLoadMore
 * overrides each call their base version and then requestData.
 */
public class BusinessFragment extends AbsListFragment<MyTeamAdapter> {
    private UserApi mUserApi;
    private TeamApi mTeamApi;
    private LinearLayout vipLayout;
    private NestedScrollView noVipLayout;
    private TextView recommendMobile;
    private TextView teamPeopleCount;
    private TextView totalIncome;
    private TextView level;
    private TextView income;
    private TextView amount;
    private EditText activiteCode;
    private EditText tuiJiText;
    /**
     * Empty or null means no signed-in user, and the back and join buttons then open LoginActivity
     * instead. Read from UserUtil in onCreate and replaced by LoginShowEvents.
     */
    private String mUserId;
    private TextView title;
    /**
     * Filled by onDataLogin from a LoginStr event; a non-empty userName also becomes the locked
     * recommender text.
     */
    private String userName;
    private String code;
    // Selected upgrade option: 1 = activation code, 2 = paid recharge
    private int ClickInt = 2;

    public BusinessFragment() {
        // Required empty public constructor
    }

    public static BusinessFragment newInstance() {
        return new BusinessFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserApi = api(UserApi.class);
        mUserId = UserUtil.getUserId(getContext());
        // Paired with the unregister in onDestroy. Subscribers use ThreadMode.MAIN because they
        // write to views bound in initView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before its view exists (e.g. the pager restoring this tab) onActivityCreated shows the level.
        if (isVisibleToUser && getView() != null) {
            // The saved user name fills the recommender field and locks it while it is non-empty,
            // so pay sends it as recommendMobile. With no saved name the user may type one.
            String code = UserUtil.getUserName(getContext());
            tuiJiText.setText(code);
            if (!TextUtils.isEmpty(code)) {
                tuiJiText.setEnabled(false);
            } else {
                tuiJiText.setEnabled(true);
            }
            String levelStr = UserUtil.getUserLevel(getContext());
            if (!TextUtils.isEmpty(levelStr)) {
                try {
                    // Example: a stored "3" shows the team layout and refreshes, and "1" or "0"
                    // shows the join layout. A non-numeric value such as "vip" lands in the catch
                    // and also shows the join layout.
                    int level = Integer.valueOf(levelStr);
                    if (level > 1) {
                        title.setText("我的团队");
                        noVipLayout.setVisibility(View.GONE);
                        vipLayout.setVisibility(View.VISIBLE);
                        onRefresh();
                    } else {
                        noVipLayout.setVisibility(View.VISIBLE);
                        vipLayout.setVisibility(View.GONE);
                        title.setText("创业");
                    }
                } catch (NumberFormatException e) {
                    noVipLayout.setVisibility(View.VISIBLE);
                    vipLayout.setVisibility(View.GONE);
                    title.setText("创业");
                }
            } else {
                title.setText("创业");
                noVipLayout.setVisibility(View.VISIBLE);
                vipLayout.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipEvent(VipEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginShowEvent(LoginShowEvents event) {
        // A login prompt resets the screen for the new user id: the recommender text is cleared
        // and the join layout is shown, whatever the stored level.
        mUserId = event.userId;
        tuiJiText.setText(null);
        noVipLayout.setVisibility(View.VISIBLE);
        vipLayout.setVisibility(View.GONE);
    }

    @Override
    public void initView(View view) {
        vipLayout = view.findViewById(R.id.vipLayout);
        noVipLayout = view.findViewById(R.id.noVipLayout);
        // Opens login when no user id is held, otherwise the message list.
        view.findViewById(R.id.back).setOnClickListener(v -> {
            if (TextUtils.isEmpty(mUserId)) {
                startActivity(new Intent(getContext(), LoginActivity.class));
            } else {
                startActivity(new Intent(getContext(), MessageActivity.class));
            }
        });
        mAdapter.setOnItemClickListener(this::onItemClick);
        recommendMobile = view.findViewById(R.id.recommendMobile);
        amount = view.findViewById(R.id.amountText);
        activiteCode = view.findViewById(R.id.activiteCode);
        tuiJiText = view.findViewById(R.id.tuiJiText);
        title = view.findViewById(R.id.title);
        view.findViewById(R.id.busi).setOnClickListener(v -> {
        });
        view.findViewById(R.id.people).setOnClickListener(v -> {
        });
        view.findViewById(R.id.get1).setOnClickListener(v -> {
        });

        ImageView imageView1 = view.findViewById(R.id.radio_image1);
        ImageView imageView2 = view.findViewById(R.id.radio_image2);

        // The two radio images work as a pair. The tapped one gets the negotiated image and the
        // other gets the pointquan image, and ClickInt records the choice for the btn handler.
        view.findViewById(R.id.radio_image1).setOnClickListener(v -> {
            imageView1.setImageResource(R.mipmap.negotiated);
            imageView2.setImageResource(R.mipmap.pointquan);
            ClickInt = 1;
        });
        view.findViewById(R.id.radio_image2).setOnClickListener(v -> {
            imageView1.setImageResource(R.mipmap.pointquan);
            imageView2.setImageResource(R.mipmap.negotiated);
            ClickInt = 2;
        });

        // Each round image opens StudyVideoDetailActivity with its own fixed videoID extra.
        view.findViewById(R.id.image_round1).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), StudyVideoDetailActivity.class);
            intent.putExtra("videoID", "079aeb428af84adb8f77cc3198837b39");
            startActivity(intent);

        });
        view.findViewById(R.id.image_round2).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), StudyVideoDetailActivity.class);
            intent.putExtra("videoID", "790d38765f844820869c2247405785dd");
            startActivity(intent);

        });
        view.findViewById(R.id.image_round3).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), StudyVideoDetailActivity.class);
            intent.putExtra("videoID", "023523e23bf848fa9855faf7bb17c011");
            startActivity(intent);
        });
        // Login is checked first, so ClickInt is consulted only for a signed-in user. Option 1
        // sends the typed activation code to payVip directly. Option 2 opens
        // WalletRechargeActivity with the amount text and isBusiness set, and its result returns
        // to onActivityResult under request code 1000.
        view.findViewById(R.id.btn).setOnClickListener(v -> {
            String amount2 = amount.getText().toString();

            String activiteCodeStr = activiteCode.getText().toString();
            if (TextUtils.isEmpty(mUserId)) {
                startActivity(new Intent(getContext(), LoginActivity.class));
            } else if (ClickInt == 1) {
                if (TextUtils.isEmpty(activiteCodeStr)) {
                    Toast.makeText(getContext(), "邀请码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    pay(activiteCodeStr);
                }
            } else if (ClickInt == 2) {
                Intent i = new Intent(getContext(), WalletRechargeActivity.class);
                i.putExtra("amount", amount2);
                i.putExtra("isBusiness", true);
                startActivityForResult(i, 1000);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching this fragment
        // once it is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataLogin(LoginStr event) {
        userName = event.str;
        code = event.code;
        if (!TextUtils.isEmpty(userName)) {
            tuiJiText.setText(userName);
            tuiJiText.setEnabled(false);
        }
    }

    private static final String TAG = BusinessFragment.class.getSimpleName();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the recharge started by the join button: request code 1000 with RESULT_OK.
        // A null data intent is ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            Timber.tag(TAG).i("requestCode == 1000");
            if (data != null) {
                String levelStr = UserUtil.getUserLevel(getContext());
                if (!TextUtils.isEmpty(levelStr)){
                    try {
                        // If the stored level is above 1, only VipEvent and LoginSuccessEvent are
                        // posted. Otherwise level "2" is saved, both events are posted, and payVip
                        // is called with the payType returned by the recharge screen.
                        int level = Integer.valueOf(levelStr);
                        if (level > 1) {
                            Timber.tag(TAG).i("VipEvent:1");
                            VipEvent vipEvent = new VipEvent();
                            vipEvent.isVip = true;
                            EventBus.getDefault().post(vipEvent);
                            EventBus.getDefault().post(new LoginSuccessEvent(UserUtil.getUserId(getContext())));
                        } else {
                            Timber.tag(TAG).i("VipEvent");
                            VipEvent vipEvent = new VipEvent();
                            vipEvent.isVip = true;
                            EventBus.getDefault().post(vipEvent);
                            UserUtil.saveUserLevel(getContext(),"2");
                            EventBus.getDefault().post(new LoginSuccessEvent(UserUtil.getUserId(getContext())));
                            String amount = data.getStringExtra("amount");
                            String payType = data.getStringExtra("payType");
                            pay(null, amount, payType);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // With no stored level, level "2" is saved and VipEvent is posted, but no
                    // LoginSuccessEvent or payVip call follows.
                    UserUtil.saveUserLevel(getContext(),"2");
                    VipEvent vipEvent = new VipEvent();
                    vipEvent.isVip = true;
                    EventBus.getDefault().post(vipEvent);
                }
            }
        }
    }

    /**
     * Activation-code path with no payment type, so req.payType stays unset.
     */
    private void pay(@Nullable String activiteCodeStr) {
        pay(activiteCodeStr, null, null);
    }

    /**
     * Builds a PayVipReq and sets each field only when its input is non-empty. The payType
     * "WECHAT_APP_PAY" becomes "02", any other non-empty value becomes "03", and null or empty
     * leaves it unset. The recommender mobile is read from tuiJiText at call time.
     */
    private void pay(@Nullable String activiteCodeStr, @Nullable String amount, @Nullable String payType) {
        PayVipReq req = new PayVipReq();
        if (!TextUtils.isEmpty(activiteCodeStr)) {
            req.activiteCode = activiteCodeStr;
        }
        String mobile = tuiJiText.getText().toString();
        if (!TextUtils.isEmpty(mobile)) {
            req.recommendMobile = mobile;
        }
        if (!TextUtils.isEmpty(payType)) {
            if (TextUtils.equals(payType, "WECHAT_APP_PAY")) {
                req.payType = "02";
            } else {
                req.payType = "03";
            }
        }
        Flowable<PayVipResp> request = mUserApi.payVip(req);
        // On success the stored VIP flag is set and the team layout is shown; the stored level and
        // the title are not changed here. On failure the throwable's message is shown in a toast.
        sendRequest(request).subscribe(resp -> {
            Toast.makeText(getContext(), "升级成功", Toast.LENGTH_SHORT).show();
            UserUtil.saveVip(getContext(), true);
            noVipLayout.setVisibility(View.GONE);
            vipLayout.setVisibility(View.VISIBLE);
        }, throwable -> {
            Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mTeamApi must exist before onRefresh reaches requestData, so it is created here ahead of
        // the level check.
        mTeamApi = api(TeamApi.class);
        String levelStr = UserUtil.getUserLevel(getContext());
        if (!TextUtils.isEmpty(levelStr)) {
            try {
                int level = Integer.valueOf(levelStr);
                if (level > 1) {
                    noVipLayout.setVisibility(View.GONE);
                    vipLayout.setVisibility(View.VISIBLE);
                    title.setText("我的团队");
                    onRefresh();
                } else {
                    noVipLayout.setVisibility(View.VISIBLE);
                    vipLayout.setVisibility(View.GONE);
                    title.setText("创业");
                }
            } catch (NumberFormatException e) {
                noVipLayout.setVisibility(View.VISIBLE);
                vipLayout.setVisibility(View.GONE);
                title.setText("创业");
            }
        } else {
            title.setText("创业");
            noVipLayout.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    View getHeaderView() {
        // Inflated without a parent. The four header TextViews bound here are the ones requestData
        // writes, so they must be bound before any team response is handled.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.my_team_header, null);
        income = header.findViewById(R.id.income);
        level = header.findViewById(R.id.level);
        teamPeopleCount = header.findViewById(R.id.teamPeopleCount);
        totalIncome = header.findViewById(R.id.totalIncome);
        return header;
    }

    @Override
    void onRefresh() {
        super.onRefresh();
        // A refresh sends the inherited mPage with isRefresh true, so the response replaces the
        // list rather than extending it.
        requestData(true);
    }

    /**
     * Header totals are updated from every successful response, on refresh and on load-more. A
     * non-empty member list replaces the adapter data on refresh, or is appended after
     * loadMoreComplete on load-more. A null or empty list ends paging with loadMoreEnd, and on
     * refresh it also replaces the data, so an empty first page clears the list. On error a
     * refresh is completed, while a load-more is marked failed.
     */
    private void requestData(boolean isRefresh) {
        GetTeamInfoReq req = new GetTeamInfoReq();
        req.currentPage = mPage;
        req.requestType = "2";
        Flowable<GetTeamInfoResp> request = mTeamApi.getTeamInfo(req);
        sendRequest(request).subscribe(resp -> {
            income.setText(resp.data.monthAmount);
            level.setText(resp.data.teamLevel);
            teamPeopleCount.setText(resp.data.teamMembers);
            totalIncome.setText(resp.data.totalIncome);
            List<TeamMember> members = resp.data.teamMemberList;
            if (members != null && members.isEmpty() == false) {
                if (isRefresh) {
                    mAdapter.setNewData(members);
                    refreshComplete();
                } else {
                    mAdapter.loadMoreComplete();
                    mAdapter.addData(members);
                }
            } else {
                if (isRefresh) {
                    mAdapter.setNewData(members);
                    refreshComplete();
                }
                mAdapter.loadMoreEnd();
            }
        }, throwable -> {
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
        requestData(false);
    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the member's second-level team screen with name, second-level members, join date,
        // level and mobile taken from the tapped adapter item.
        TeamMember teamMember = mAdapter.getItem(position);
        MyTeamSecondActivity.goToActivity(getContext(), teamMember.name, teamMember.secondTeamMembers, teamMember.joinDate, teamMember.userLevel, teamMember.mobile);
    }

    @Override
    MyTeamAdapter adapter() {
        return new MyTeamAdapter();
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_business;
    }
}
