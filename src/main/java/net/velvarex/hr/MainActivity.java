/*
 * Hosts the app's four-tab main screen and checks once for an app update when it is created.
 * onCreate builds a ViewPager holding the home, study, business and mine fragments, links it to a
 * TabLayout whose tabs use views from MainTabAdapter, asks for storage access, and then fetches
 * update info from HomeApi. Tabs switch either from user taps or from MainTabChangeEvent posts on
 * EventBus, which reach the activity only between onResume and onPause. When the server reports a
 * higher version number than the installed one, the update library downloads the APK from the
 * reported URL, as either a forced or an optional update.
 */
package net.velvarex.hr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import net.velvarex.hr.api.home.HomeApi;
import net.velvarex.hr.api.home.UpdateAppResp;
import net.velvarex.hr.events.MainTabChangeEvent;
import net.velvarex.hr.utils.APKVersionCodeUtils;
import net.velvarex.hr.widgets.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    private NoSrcollViewPage mViewPager;
    private TabLayout mTabLayout;
    private MainTabAdapter mTabAdapter;
    /**
     * Kept as a field so the tab listener can switch its visibility hint on and off.
     */
    private BusinessFragment businessFragment;
    private HomeApi mHomeApi;

    /**
     * Filled by the update response in initCode; versionCode is the server's number, parsed to an
     * int.
     */
    private int versionCode;
    private String apkPath;
    private DownloadBuilder downloadBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must be set before initCode, which uses it to build the update request.
        mHomeApi = api(HomeApi.class);
        initView();
        requestWriteStorage();
        initCode();
    }

    // Requests external storage access when not yet granted
    public static boolean isGrantExternalRW(Activity activity) {
        // Runtime permissions exist only from API 23 (M), so older devices always get true;
        // request code 150 tags this request in the permission result callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 150);
            return false;
        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps exactly one registration while the
        // screen is visible; EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainTabChangeEvent(MainTabChangeEvent event) {
        // event.index follows the tabList order (0 home, 1 study, 2 business, 3 mine); because
        // setupWithViewPager links the pager to the tabs, the tab listener also fires and updates
        // the highlight.
        mViewPager.setCurrentItem(event.index);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mViewPager = findViewById(R.id.viewPager);
        mTabLayout = findViewById(R.id.tabLayout);
        List<Fragment> tabList = new ArrayList<>();
        HomeFragment mainFragment = HomeFragment.newInstance();
        tabList.add(mainFragment);
        StudyFragment studyFragment = StudyFragment.newInstance();
        tabList.add(studyFragment);
        businessFragment = BusinessFragment.newInstance();
        tabList.add(businessFragment);
        MineFragment myFragment = MineFragment.newInstance();
        tabList.add(myFragment);
        mTabAdapter = new MainTabAdapter(getSupportFragmentManager(), this, tabList);
        mViewPager.setAdapter(mTabAdapter);
        // With four pages, a limit of 4 keeps every fragment alive, so switching tabs never
        // recreates one.
        mViewPager.setOffscreenPageLimit(4);      //一次加载多个pager
        // This rebuilds the tabs from the adapter, so the custom tab views must be attached after
        // it, in the loop below.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                mViewPager.setCurrentItem(position);
                mTabAdapter.selectTabView(tab);
                // Index 2 is the business page; since all pages stay loaded, its visibility hint
                // is set by hand on every tab change.
                if (position == 2) {
                    businessFragment.setUserVisibleHint(true);
                } else {
                    businessFragment.setUserVisibleHint(false);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                mTabAdapter.unSelectTabView(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Tabs get their custom views only here; selectTabView and unSelectTabView read these
        // views and depend on this step having run.
        int count = mTabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(mTabAdapter.tabView(i));
            }
        }
        // Tab 0 is already selected before the listener is added, so onTabSelected never fires for
        // it and its highlight is applied manually.
        mTabAdapter.selectTabView(mTabLayout.getTabAt(0));
        mViewPager.setCurrentItem(0);
    }

    //升级包
    private void initCode() {
        Flowable<UpdateAppResp> flowable = mHomeApi.getUpdateInfo();
        // Errors, including a failed request, are only logged through e().
        sendRequest(flowable).subscribe(resp -> {
            // For example, a server versionNumber of "12" against an installed version code of 11
            // passes the check below and opens the update dialog; "11" or lower does nothing.
            versionCode = Integer.parseInt(resp.data.versionNumber);
            apkPath = resp.data.downloadUrl;
            downloadBuilder = AllenVersionChecker.getInstance().downloadOnly(UIData.create().setDownloadUrl(apkPath));
            if (versionCode > APKVersionCodeUtils.getVersionCode(this)) {
                // "Y" marks a forced update: the download progress dialog is shown, and cancelling
                // calls finish on this activity.
                if (resp.data.compulsoryRenewal.equals("Y")) {
                    downloadBuilder.setNotificationBuilder(NotificationBuilder.create()
                            .setRingtone(true)
                            .setIcon(R.mipmap.icon)   //通知栏小图标
                            .setTicker("您有新的更新")//设置通知栏标题
                            .setContentTitle("示例招聘"))//标题内容
                            .setCustomVersionDialogListener(new CustomVersionDialogListener() {
                                @Override
                                public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                                    return new BaseDialog(context, R.style.BaseDialog, R.layout.custom_dialog_one_layout);
                                }
                            }).setShowDownloadingDialog(true)// 下载显示呢进度
                            .setShowNotification(true)//开启显示通知栏
                            .setForceUpdateListener(this::finish)//强制升级，取消则关闭程序
                            .excuteMission(this);
                } else {
                    // Optional update: same notification and dialog, but no progress dialog and no
                    // force-update listener, so cancelling only closes the dialog.
                    downloadBuilder.setNotificationBuilder(NotificationBuilder.create().setRingtone(true).setIcon(R.mipmap.icon).setTicker("您有新的更新").setContentTitle("示例招聘"))
                            .setCustomVersionDialogListener(new CustomVersionDialogListener() {
                                @Override
                                public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                                    return new BaseDialog(context, R.style.BaseDialog, R.layout.custom_dialog_one_layout);
                                }
                            }).setShowDownloadingDialog(false)
                            .setShowNotification(true)
                            .excuteMission(this);
                }
            }
        }, throwable -> e(throwable.getMessage()));
    }

}
