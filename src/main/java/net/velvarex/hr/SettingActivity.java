/*
 * Settings screen that routes each row tap to another screen, a call prompt, an update check or
 * logout. Tapping contact shows a reusable popup and dims the window behind it. Confirming the
 * popup asks for CALL_PHONE, and the base class's permission callback then dials. The update check
 * fetches the latest version from HomeApi, compares it with the installed version code, and either
 * starts a forced or optional download or says the app is current. Logout posts session events,
 * wipes the stored user fields and finishes with RESULT_OK.
 */
package net.velvarex.hr;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.Flowable;

import net.velvarex.hr.api.home.HomeApi;
import net.velvarex.hr.api.home.UpdateAppResp;
import net.velvarex.hr.events.LoginShowEvent;
import net.velvarex.hr.events.LoginShowEvents;
import net.velvarex.hr.events.VipEvent;
import net.velvarex.hr.utils.APKVersionCodeUtils;
import net.velvarex.hr.utils.UserUtil;
import net.velvarex.hr.widgets.BaseDialog;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mInfo, mAccountSecurity, mFeedback, mContact, mAbout, mUpdate;
    private HomeApi mHomeApi;
    /**
     * Filled from each update response and overwritten on every check; versionCode is the server's
     * number and apkPath the download address handed to the update builder.
     */
    private int versionCode;
    private String apkPath;
    private DownloadBuilder downloadBuilder;
    private PopupWindow popupWindow;
    private View popupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        setToolBarBackTitle(R.string.setting);
        mHomeApi = api(HomeApi.class);
    }

    /**
     * Each row, including exit, is bound to this activity's single onClick; the exit row is never
     * kept in a field because nothing else touches it.
     */
    private void initView() {
        mInfo = findViewById(R.id.info);
        mInfo.setOnClickListener(this);
        mAccountSecurity = findViewById(R.id.accountSecurity);
        mAccountSecurity.setOnClickListener(this);
        mFeedback = findViewById(R.id.feedback);
        mFeedback.setOnClickListener(this);
        mContact = findViewById(R.id.contact);
        mContact.setOnClickListener(this);
        mAbout = findViewById(R.id.about);
        mAbout.setOnClickListener(this);
        mUpdate = findViewById(R.id.update);
        mUpdate.setOnClickListener(this);
        findViewById(R.id.exit).setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Dispatches on the tapped view's id; ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.info:
                VdsAgent.startActivity(this, new Intent(this, InfoActivity.class));
                break;
            case R.id.accountSecurity:
                VdsAgent.startActivity(this, new Intent(this, AccountSecurityActivity.class));
                break;
            case R.id.feedback:
                VdsAgent.startActivity(this, new Intent(this, FeedBackActivity.class));
                break;
            case R.id.contact:
                // The popup is shown before the window is dimmed, so the dim applied here is the
                // last alpha change even when showCallPopup has just dismissed an open popup and
                // restored full brightness.
                showCallPopup();
                lightoff();
                break;
            case R.id.update:
                checkForUpdate();
                break;
            case R.id.about:
                VdsAgent.startActivity(this, new Intent(this, AboutActivity.class));
                break;
            case R.id.exit:
                //退出登录
                VipEvent event = new VipEvent();
                event.isVip = false;
                EventBus.getDefault().post(event);

                UserUtil.saveVip(getApplicationContext(), false);
                UserUtil.saveVip(getApplicationContext(), false);
                // The user id is reset to an empty string while name, level and mobiles are reset
                // to null, so readers of these values must handle both forms.
                UserUtil.saveUserId(getApplicationContext(), "");
                UserUtil.saveUserName(getApplicationContext(), null);
                UserUtil.saveUserLevel(getApplicationContext(), null);
                UserUtil.saveMobiles(getApplicationContext(), null);
                EventBus.getDefault().post(new LoginShowEvent("未登录"));
                EventBus.getDefault().post(new LoginShowEvents(""));
                EventBus.getDefault().post(new LoginStrs(""));
                // A screen that opened settings for a result receives RESULT_OK and can refresh
                // its logged-out state.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void showCallPopup() {
        // The popup and its listeners are built only on the first tap and then reused, so later
        // taps only run the show logic below.
        if (popupWindow == null) {
            popupView = View.inflate(this, R.layout.pop_phone, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every way the popup closes ends here, including an outside tap or the back
                    // key, so the window brightness is restored even when neither button is
                    // pressed.
                    lighton();
                }
            });
            // On older platform versions a background drawable is needed together with
            // outside-touchable before a tap outside the popup closes it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupView.findViewById(R.id.modify_Determine).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    popupWindow.dismiss();
                    lighton();
                    // The call is placed in doPermission once CALL_PHONE is granted.
                    requestPermission(new String[]{Manifest.permission.CALL_PHONE});
                }
            });
            popupView.findViewById(R.id.modify_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    popupWindow.dismiss();
                    lighton();
                }
            });
        }

        // If the popup is already open, it is closed first. Its dismiss listener restores
        // brightness, and it is then shown again centred on the screen.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }
        VdsAgent.showAtLocation(popupWindow, popupView, Gravity.CENTER, 0, 0);
    }

    /**
     * Lowers the activity window to 60 percent opacity while the popup is open; lighton sets it
     * back to 1.
     */
    private void lightoff() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);

    }

    private void lighton() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * Reached only after CALL_PHONE is granted, so the ACTION_CALL intent below can start without
     * the missing-permission lint check firing.
     */
    @Override
    public void doPermission() {
        call("5550100123");
    }

    /**
     * ACTION_CALL dials the number directly rather than opening the dialer for confirmation, which
     * is why it needs CALL_PHONE.
     */
    @SuppressLint("MissingPermission")
    private void call(String phoneNumber) {
        //用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + phoneNumber));
        VdsAgent.startActivity(this, intent);
    }

    private void checkForUpdate() {
        // A request error reaches the second lambda, which logs only its message; the screen shows
        // nothing to the user in that case.
        Flowable<UpdateAppResp> flowable = mHomeApi.getUpdateInfo();
        sendRequest(flowable).subscribe(resp -> {
            // versionNumber must be a plain integer string; for example "12" parses to 12, while
            // something like "1.2" makes parseInt throw NumberFormatException.
            versionCode = Integer.parseInt(resp.data.versionNumber);
            apkPath = resp.data.downloadUrl;
            // The builder is created for the new download URL before the version comparison. It is
            // only executed in the two update branches and otherwise left unused.
            downloadBuilder = AllenVersionChecker
                    .getInstance()
                    .downloadOnly(
                            UIData.create().setDownloadUrl(apkPath)
                    );
            // With the server at 12 and the installed build at 11, the download starts. If both
            // are 11, only the up-to-date toast appears.
            if (versionCode > APKVersionCodeUtils.getVersionCode(this)) {
                // Only the exact string "Y" forces the update; any other value, including "y",
                // takes the optional branch, and a null field throws NullPointerException.
                if (resp.data.compulsoryRenewal.equals("Y")) {
                    downloadBuilder.setNotificationBuilder(
                            NotificationBuilder.create()
                                    .setRingtone(true)
                                    .setIcon(R.mipmap.icon)
                                    .setTicker("您有新的更新")
                                    .setContentTitle("示例招聘")
                    ).setCustomVersionDialogListener(new CustomVersionDialogListener() {
                        @Override
                        public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                            return new BaseDialog(context, R.style.BaseDialog, R.layout.custom_dialog_one_layout);
                        }
                    }).setShowDownloadingDialog(true).setShowNotification(true).setForceUpdateListener(new ForceUpdateListener() {
                        @Override
                        public void onShouldForceUpdate() {
                            finish();
                        }
                    }).excuteMission(this);
                } else {
                    // Same notification and dialog as the forced path, but with no downloading
                    // dialog and no force-update listener, so the user can keep using the app.
                    downloadBuilder.setNotificationBuilder(
                            NotificationBuilder.create()
                                    .setRingtone(true)
                                    .setIcon(R.mipmap.icon)
                                    .setTicker("您有新的更新")
                                    .setContentTitle("示例招聘")
                    ).setCustomVersionDialogListener(new CustomVersionDialogListener() {
                        @Override
                        public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                            return new BaseDialog(context, R.style.BaseDialog, R.layout.custom_dialog_one_layout);
                        }
                    }).setShowDownloadingDialog(false).setShowNotification(true).excuteMission(this);
                }
            } else {
                Toast toast = Toast.makeText(this, "已是最新版本", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
            }
        }, throwable -> e(throwable.getMessage()));
    }
}
