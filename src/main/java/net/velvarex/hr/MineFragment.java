/*
 * Builds the user's profile page. It asks the server for the user's details, fills the header from
 * the reply, turns the level string into a badge, saves several reply fields through UserUtil and
 * posts VIP and LoginStrs events. When the user id is empty, menu taps open the login screen;
 * otherwise they open the matching screen. Login and image-update events set a field and fetch
 * again, and a successful return from settings switches the page back to its logged-out state.
 * View lookup in onCreateView has to come before onActivityCreated starts the first request,
 * because the response callback writes into those views.
 */
package net.velvarex.hr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Flowable;

import net.velvarex.hr.api.resume.FindResumeReq;
import net.velvarex.hr.api.resume.PullResp;
import net.velvarex.hr.api.resume.ResumeApi;
import net.velvarex.hr.api.user.UserApi;
import net.velvarex.hr.api.user.UserInfoReq;
import net.velvarex.hr.api.user.UserInfoResp;
import net.velvarex.hr.events.ImgUpdateEvent;
import net.velvarex.hr.events.LoginSuccessEvent;
import net.velvarex.hr.events.VipEvent;
import net.velvarex.hr.utils.UserUtil;
import net.velvarex.hr.widgets.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * A Fragment from BaserFragment, which supplies api() and sendRequest(). It is its own click
 * listener for every menu entry bound in initView.
 */
public class MineFragment extends BaserFragment implements View.OnClickListener {
    private static final String TAG = MineFragment.class.getSimpleName();
    private CircleImageView mMineAvatar;
    private TextView mName, mDayCounts, mMobile;
    private LinearLayout  mMyTeam, mPositionFeedback, mTeamManager,mLoggedIn;
    private RelativeLayout mUserInfoLayout, mMyWallet, mEditResume, mPositionProgress, mShareWe, mLogout, mMyCollection;
    /**
     * An empty or null mUserId is the logged-out marker that gates each branch of onClick.
     * idUserLevels keeps the raw level string from the last successful reply.
     */
    private String mUserId, mPicUrl, idUserLevels;
    private ImageView mVip, mSetting, mMsg;
    /**
     * Holds the parsed numeric user level, not a day count. It stays 0 until a reply with a
     * numeric level arrives, and the team_manager branch compares it against 2.
     */
    private int days;
    private String mobiles;
    private String myName;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus.register throws if the subscriber is already registered, so the check keeps a
        // repeated onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first fetch uses whatever id was saved earlier. Login events replace it later.
        mUserId = UserUtil.getUserId(getContext());
        getUserInfo();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering to this instance
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        // The event carries the newly logged-in id, and getUserInfo sends that id on the next
        // request.
        mUserId = event.userId;
        getUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImagerUpdateSuccessEvent(ImgUpdateEvent event) {
        // The stored URL is not passed to getUserInfo. The refetch shows the avatar from the
        // reply's picLink instead.
        mPicUrl = event.picUrl;
        getUserInfo();
    }

    /**
     * Sends the current mUserId to the user-info endpoint through the base class's sendRequest.
     * The error consumer is empty, so a failed request leaves the page exactly as it was,
     * including the logged-out layout.
     */
    private void getUserInfo() {
        UserApi userApi = api(UserApi.class);
        UserInfoReq req = new UserInfoReq();
        req.idUserInfo = mUserId;
        Flowable<UserInfoResp> observable = userApi.getUserInfo(req);
        sendRequest(observable).subscribe(resp -> {
            Timber.tag(TAG).i("获取个人信息");
            // Any successful reply counts as logged in, so the logged-out block is hidden and the
            // profile block shown.
            mLogout.setVisibility(View.GONE);
            mLoggedIn.setVisibility(View.VISIBLE);
             // myName is taken even when empty, and the shareWe branch forwards it. The label,
             // however, is only overwritten when the name is non-empty, so it keeps its previous
             // text otherwise.
             myName = resp.data.name;
            if (!TextUtils.isEmpty(resp.data.name)) {
                mName.setText(myName);
            }
            // With no picLink, the avatar view is left as it was. The placeholder shows only while
            // Glide loads a given link.
            if (!TextUtils.isEmpty(resp.data.picLink)) {
                GlideApp.with(getContext()).load(resp.data.picLink).placeholder(R.mipmap.mine_avatar).into(mMineAvatar);
            }
            mDayCounts.setText(resp.data.vipDays);
           mobiles = resp.data.mobile;
            mMobile.setText(mobiles);
            idUserLevels = resp.data.idUserLevel;
            // Level, mobile and invitation code are persisted through UserUtil on every successful
            // fetch, before the level is classified.
            UserUtil.saveUserLevel(getContext(), idUserLevels);
            UserUtil.saveMobiles(getContext(),mobiles);
            UserUtil.saveUserName(getContext(), resp.data.invitationCode);
            // An empty level means non-VIP. The badge is hidden, the saved flag is cleared and
            // LoginStrs is posted with an empty string.
            if (TextUtils.isEmpty(idUserLevels)) {
                mVip.setVisibility(View.GONE);
                UserUtil.saveVip(getContext(),false);
                EventBus.getDefault().post(new LoginStrs(""));
            } else {
                try {
                    // level 1..5 picks the VIP badge; anything else counts as non-VIP
                    days = Integer.valueOf(idUserLevels);
                    mVip.setVisibility(View.VISIBLE);
                    // Cases 1 to 5 differ only in the badge drawable. Each posts a VipEvent with
                    // isVip true, posts LoginStrs with the level string and saves true. For
                    // example, "3" gives days = 3, the manager badge and LoginStrs("3").
                    switch (days) {
                        case 1:
                            mVip.setBackgroundResource(R.mipmap.hrmembers);
                            VipEvent vipEvent1 = new VipEvent();
                            vipEvent1.isVip = true;
                            EventBus.getDefault().post(vipEvent1);
                            EventBus.getDefault().post(new LoginStrs(idUserLevels));
                            UserUtil.saveVip(getContext(),true);
                            break;
                        case 2:
                            mVip.setBackgroundResource(R.mipmap.hrsupervisor);
                            VipEvent vipEvent2 = new VipEvent();
                            vipEvent2.isVip = true;
                            EventBus.getDefault().post(vipEvent2);
                            EventBus.getDefault().post(new LoginStrs(idUserLevels));
                            UserUtil.saveVip(getContext(),true);
                            break;

                        case 3:
                            mVip.setBackgroundResource(R.mipmap.hrmanager);
                            VipEvent vipEvent3 = new VipEvent();
                            vipEvent3.isVip = true;
                            EventBus.getDefault().post(vipEvent3);
                            EventBus.getDefault().post(new LoginStrs(idUserLevels));
                            UserUtil.saveVip(getContext(),true);
                            break;
                        case 4:
                            mVip.setBackgroundResource(R.mipmap.hrdirector);
                            VipEvent vipEvent4 = new VipEvent();
                            vipEvent4.isVip = true;
                            EventBus.getDefault().post(vipEvent4);
                            EventBus.getDefault().post(new LoginStrs(idUserLevels));
                            UserUtil.saveVip(getContext(),true);
                            break;
                        case 5:
                            mVip.setBackgroundResource(R.mipmap.hrpartner);
                            VipEvent vipEvent5 = new VipEvent();
                            vipEvent5.isVip = true;
                            EventBus.getDefault().post(vipEvent5);
                            EventBus.getDefault().post(new LoginStrs(idUserLevels));
                            UserUtil.saveVip(getContext(),true);
                            break;
                        // A numeric level outside 1..5, for example "7", hides the badge, saves
                        // false and posts LoginStrs(""). Even so, days still holds 7, which the
                        // team_manager check later compares.
                        default:
                            mVip.setVisibility(View.GONE);
                            UserUtil.saveVip(getContext(),false);
                            EventBus.getDefault().post(new LoginStrs(""));
                            break;
                    }

                } catch (NumberFormatException e) {
                    // The exception is only printed, and the screen is not updated for it.
                    e.printStackTrace();
                }
            }
        }, throwable -> {
        });
    }

    @Override
    public String tag() {
        return MineFragment.class.getSimpleName();
    }

    /**
     * Looks up every view once per created view and sets this fragment as the click listener for
     * the menu entries. The login and logged-in header views are looked up again inline.
     */
    private void initView(View v) {
        mMineAvatar = v.findViewById(R.id.mineAvatar);
        mVip = v.findViewById(R.id.vip);
        mMsg = v.findViewById(R.id.msg);
        mSetting = v.findViewById(R.id.setting);
        RelativeLayout questionRelative = v.findViewById(R.id.question_relative);
        mUserInfoLayout = v.findViewById(R.id.userInfoLayout);
        mEditResume = v.findViewById(R.id.editResume);
        mPositionProgress = v.findViewById(R.id.positionProgress);
        mMyWallet = v.findViewById(R.id.myWallet);
        mMyTeam = v.findViewById(R.id.myTeam);
        mPositionFeedback = v.findViewById(R.id.positionFeedback);
        mTeamManager = v.findViewById(R.id.team_manager);
        mMyCollection = v.findViewById(R.id.myCollection);
        mShareWe = v.findViewById(R.id.shareWe);
        mLoggedIn = v.findViewById(R.id.loggedInLayout);
        mLogout = v.findViewById(R.id.logoutLayout);
        v.findViewById(R.id.login).setOnClickListener(this);
        v.findViewById(R.id.msg).setOnClickListener(this);
        v.findViewById(R.id.setting).setOnClickListener(this);
        v.findViewById(R.id.kecheng).setOnClickListener(this);
        v.findViewById(R.id.shopping).setOnClickListener(this);
        mEditResume.setOnClickListener(this);
        mMyWallet.setOnClickListener(this);
        mMyTeam.setOnClickListener(this);
        questionRelative.setOnClickListener(this);
        mPositionFeedback.setOnClickListener(this);
        mPositionProgress.setOnClickListener(this);
        mTeamManager.setOnClickListener(this);
        mMyCollection.setOnClickListener(this);
        mShareWe.setOnClickListener(this);
        // Finds the profile labels that getUserInfo writes into. mMineAvatar is looked up again
        // here by the same id as above.
        initLoggedView(v);
        // Tapping the logged-in header opens InfoActivity without checking mUserId.
        v.findViewById(R.id.loggedInLayout).setOnClickListener(v1 -> startActivity(new Intent(getContext(), InfoActivity.class)));
    }

    private void initLoggedView(View v) {
        mName = v.findViewById(R.id.mineName);
        mMineAvatar = v.findViewById(R.id.mineAvatar);
        mDayCounts = v.findViewById(R.id.day_counts);
        mMobile = v.findViewById(R.id.code);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Every case except login and default first sends an empty mUserId
        // to LoginActivity.
        switch (v.getId()) {
            case R.id.login:
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            case R.id.msg:
                if (TextUtils.isEmpty(mUserId)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MessageActivity.class));
                }
                break;
            case R.id.setting:
                if (TextUtils.isEmpty(mUserId)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    // Request code 101 is matched in onActivityResult to detect logout.
                    startActivityForResult(new Intent(getContext(), SettingActivity.class), 101);
                }
                break;

            case R.id.myTeam:
                if (TextUtils.isEmpty(mUserId)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyTeamActivity.class));
                }
                break;
            case R.id.positionFeedback:
                if (TextUtils.isEmpty(mUserId)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), EmployFeedbackActivity.class));
                }
                break;
            case R.id.team_manager:
                if (TextUtils.isEmpty(mUserId)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    // The string check always passes, since "" + days is never empty. So only days
                    // >= 2 decides: level 1, or days still 0 because no numeric level arrived,
                    // shows the toast.
                    if (!TextUtils.isEmpty("" + days) && days >= 2) {
                        startActivity(new Intent(getContext(), TeamManagerActivity.class));
                    } else {
                        Toast.makeText(getActivity(), "请先升级再团购", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.myWallet:
                if (TextUtils.isEmpty(mUserId)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), WalletActivity.class));
                }
                break;
            case R.id.editResume:
                if (TextUtils.isEmpty(mUserId)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startResume();
                }
                break;
            case R.id.positionProgress:
                if (TextUtils.isEmpty(mUserId)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), EmployActivity.class));
                }
                break;
            case R.id.kecheng:
                if (TextUtils.isEmpty(mUserId)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getContext(), ConsumptionActivity.class);
                    // Opens ConsumptionActivity with the extra "type" set to 1.
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.myCollection:
                if (TextUtils.isEmpty(mUserId)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), FavoritesActivity.class));
                }
                break;
            case R.id.question_relative:
                if (TextUtils.isEmpty(mUserId)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), QuestionActivity.class));
                }
                break;
            case R.id.shareWe:
                if (TextUtils.isEmpty(mUserId)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getContext(), ShareActivity.class);
                    // Forwards the name and mobile from the last successful fetch. Both are null
                    // if no fetch has succeeded yet.
                    intent.putExtra("names", myName);
                    intent.putExtra("mobiles", mobiles);
                    startActivity(intent);
                }
                break;
                 default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK return for request code 100 just opens the login screen.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
        // settings returned OK: the user logged out
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Restores the logged-out layout and clears the in-memory id, so later taps route to
            // login. The id stored through UserUtil is not changed here.
            mLoggedIn.setVisibility(View.GONE);
            mLogout.setVisibility(View.VISIBLE);
            mUserId = "";
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    /**
     * Posts the user id together with the saved resume id. A non-null resumeId in the reply is
     * saved and passed to ResumeEditorActivity; a null id or a failed request opens
     * ResumeNoActivity instead.
     */
    private void startResume() {
        String resumeId = UserUtil.getResumeId(getActivity());
        ResumeApi resumeApi = api(ResumeApi.class);
        FindResumeReq findResumeReq = new FindResumeReq();
        findResumeReq.userId = mUserId;
        findResumeReq.resumeId = resumeId;
        Flowable<PullResp> pullRespFlowable = resumeApi.postFindResume(findResumeReq);
        sendRequest(pullRespFlowable).subscribe(resp -> {
            if (resp.data.resumeId != null) {
                UserUtil.saveResumeId(getActivity(), resp.data.resumeId);
                Intent intent = new Intent(getContext(), ResumeEditorActivity.class);
                intent.putExtra("resumeId", resp.data.resumeId);
                startActivity(intent);
            } else {
                startActivity(new Intent(getContext(), ResumeNoActivity.class));
            }
        },throwable -> startActivity(new Intent(getContext(), ResumeNoActivity.class)));
    }
}
