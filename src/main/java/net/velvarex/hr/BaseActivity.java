/*
 * Base activity that gives subclasses shared helpers. These are Timber logging under the tag from
 * tag(), Umeng session tracking in onResume and onPause, API proxies from
 * RestfulClient.getInstance, and a sendRequest wrapper that moves a Flowable off the main thread
 * and turns non-200 responses into errors. Toolbar helpers set the title and a back button that
 * finishes the activity. Every permission request passes the same mPermissionGrant. Its switch
 * maps request codes to empty do* hooks, which subclasses override to act once access is granted.
 */
package net.velvarex.hr;

import android.content.pm.ApplicationInfo;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import net.velvarex.hr.api.BaseResp;
import net.velvarex.hr.constants.ConfigConstants;
import net.velvarex.hr.http.RestfulClient;
import net.velvarex.hr.utils.PermissionUtils;

import okhttp3.logging.HttpLoggingInterceptor;

import timber.log.Timber;

/**
 * 一些通用方法封装
 */

public class BaseActivity extends AppCompatActivity  {

    /**
     * 重写可以返回不同的 log tag
     */
    public String tag() {
        // Each log helper calls tag() on every call, so an override takes effect at once.
        return "velvarex";
    }

    public final void v(String msg) {
        Timber.tag(tag()).v(msg);
    }

    public final void i(String msg) {
        Timber.tag(tag()).i(msg);
    }

    public final void e(String msg) {
        Timber.tag(tag()).e(msg);
    }

    public final void e(Throwable t) {
        Timber.tag(tag()).e(t);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent sees each time this activity
        // enters and leaves the foreground. An override of either method must still call super.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //网络接口

    public final <T> T api(Class<T> api) {
        // The client is fetched through restfulClient() on each call, so the debuggable check runs
        // every time.
        return restfulClient().createApi(api);
    }

    public final RestfulClient restfulClient() {
        // Request and response bodies hold personal and payment data: logged only in a debuggable build.
        HttpLoggingInterceptor.Level logLevel = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE;
        // The AND with FLAG_DEBUGGABLE is non-zero only when the app is built debuggable. The
        // chosen level goes to getInstance together with ConfigConstants.BASE_URL.
        return RestfulClient.getInstance(ConfigConstants.BASE_URL, logLevel);
    }

    // 请求接口
    public final <T extends BaseResp> Flowable<T> sendRequest(Flowable<T> request) {
        // subscribeOn(io) runs the upstream request and the map below on an IO thread. observeOn
        // comes after the map, so results and errors reach the subscriber on the main thread.
        return request.subscribeOn(Schedulers.io())
                .map(resp -> {
                    // A response with code 401 and msg "expired" reaches onError as an Exception
                    // whose message is "expired". Only code 200 is passed on to onNext.
                    if (resp.code != 200) {
                        throw new Exception(resp.msg);
                    } else {
                        return resp;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    Disposable mDisposable;

    /**
     * Does nothing when mDisposable is null or already disposed, so repeated calls are harmless.
     */
    public final void cancelRequest() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    //toolbar
    public void setBackListener() {
        // R.id.back must be in the current layout. Otherwise findViewById returns null and this
        // call throws a NullPointerException.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    public void setToolBar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // After setSupportActionBar, getSupportActionBar is non-null. Its built-in title is turned
        // off so that only the text that setTitleStr writes into R.id.title is shown.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public void setTitleStr(@StringRes int resTitle) {
        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(resTitle);
        setBackListener();
    }

    public void setTitleStr(String title) {
        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(title);
        setBackListener();
    }

    public void setToolBarBackTitle(@StringRes int resTitle) {
        setToolBar();
        // setBackListener runs twice here, once inside setTitleStr. setOnClickListener replaces
        // the earlier listener, so one listener remains.
        setTitleStr(resTitle);
        setBackListener();
    }

    public void setToolBarBackTitle(String title) {
        setToolBar();
        setTitleStr(title);
        setBackListener();
    }

    /**
     * 申请权限
     */

    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        // Dispatch is by request code alone. Each literal must match its request method: 13 for
        // requestMicshowPermissions, 100 for requestPermission, 10 for
        // requestMainActivity2Permission and 11 for requestLiveShowPermission. Codes without a
        // case fall to default and trigger no hook.
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 13:
                    doMicshowPermissions();
                    break;
                case PermissionUtils.CODE_CAMERA:
                    doCamera();
                    break;

                case PermissionUtils.CODE_ACCESS_FINE_LOCATION:
                    doFineLocation();
                    break;

                case 100:
                    doPermission();
                    break;

                case 10:
                    doMainActivity2Permission();
                    break;

                case 11:
                    doLiveShowPermission();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Each hook is empty. A subclass overrides the one matching its request to run code after
     * access is granted.
     */
    protected void doMicshowPermissions() {

    }

    public void doCamera() {
    }

    public void doFineLocation() {

    }

    public void doPermission() {

    }

    public void doMainActivity2Permission() {

    }

    public void doLiveShowPermission() {

    }

    public void requestMainActivity2Permission() {
        PermissionUtils.requestMultiPermissions(this,
                PermissionUtils.mainActivity2Permissions,
                mPermissionGrant,
                10);
    }

    public void requestLiveShowPermission() {
        PermissionUtils.requestMultiPermissions(this,
                PermissionUtils.liveShowPermissions,
                mPermissionGrant,
                11);
    }


    public void requestProfilePermission() {
        PermissionUtils.requestMultiPermissions(this,
                PermissionUtils.profileTakePhoto,
                mPermissionGrant,
                12);
    }

    /**
     * Every array passed here uses code 100, so doPermission() cannot tell which set was granted.
     */
    public void requestPermission(String[] permissions) {
        PermissionUtils.requestMultiPermissions(this,
                permissions,
                mPermissionGrant,
                100);
    }

    public void requestGetAccounts() {
        // The single-permission requests use the PermissionUtils code as the request code. They
        // reach a hook only if that code has a case in the switch, as CODE_CAMERA and
        // CODE_ACCESS_FINE_LOCATION do.
        PermissionUtils.requestPermission(this, PermissionUtils.CODE_GET_ACCOUNTS, mPermissionGrant);
    }

    public void requestWriteStorage() {
        PermissionUtils.requestPermission(this, PermissionUtils.CODE_WRITE_EXTERNAL_STORAGE, mPermissionGrant);
    }

    public void requestReadStorage() {
        PermissionUtils.requestPermission(this, PermissionUtils.CODE_READ_EXTERNAL_STORAGE, mPermissionGrant);
    }

    public void requestCoarseLocation() {
        PermissionUtils.requestPermission(this, PermissionUtils.CODE_ACCESS_COARSE_LOCATION, mPermissionGrant);
    }

    public void requestFineLocation(){
        PermissionUtils.requestPermission(this, PermissionUtils.CODE_ACCESS_FINE_LOCATION, mPermissionGrant);
    }

    public void requestCamera() {
        PermissionUtils.requestPermission(this, PermissionUtils.CODE_CAMERA, mPermissionGrant);
    }

    public void requestReadPhoneState() {
        PermissionUtils.requestPermission(this, PermissionUtils.CODE_READ_PHONE_STATE, mPermissionGrant);
    }


    public void requestMicshowPermissions() {
        PermissionUtils.requestMultiPermissions(this,
                PermissionUtils.micPermissions,
                mPermissionGrant,
                13);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtils receives the results together with mPermissionGrant, whose switch picks
        // the hook by requestCode.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

}
