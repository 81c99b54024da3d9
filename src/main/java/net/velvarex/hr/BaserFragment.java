/*
 * Base fragment with the same logging, API client and sendRequest helpers as the activity, plus
 * analytics hooks. The log tag is read once in onCreate and stored in mTag. Both logging and Umeng
 * page tracking use mTag, the latter as the page name. VdsAgent is notified of resume, pause,
 * hidden and user-visible-hint changes.
 */
package net.velvarex.hr;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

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

import okhttp3.logging.HttpLoggingInterceptor;

import timber.log.Timber;

@Instrumented
public class BaserFragment extends Fragment {
    String mTag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tag() is read only here. Logging before onCreate passes a null mTag, and later changes
        // to what tag() returns are not picked up.
        mTag = tag();
    }

    /**
     * 重写可以返回不同的 log tag
     */
    public String tag() {
        return "velvarex";
    }

    public final void v(String msg) {
        Timber.tag(mTag).v(msg);
    }

    public final void i(String msg) {
        Timber.tag(mTag).i(msg);
    }

    public final void e(String msg) {
        Timber.tag(mTag).e(msg);
    }

    public final void e(Throwable t) {
        Timber.tag(mTag).e(t);
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // onPageStart and onPageEnd are matched by the same mTag string, so each page needs a
        // stable tag.
        MobclickAgent.onPageStart(mTag); //统计页面
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        MobclickAgent.onPageEnd(mTag); //统计页面
    }

    //网络接口
    public final <T> T api(Class<T> api) {
        return restfulClient().createApi(api);
    }

    public final RestfulClient restfulClient() {
        // Request and response bodies hold personal and payment data: logged only in a debuggable build.
        HttpLoggingInterceptor.Level logLevel = (App.mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE;
        // The debuggable flag is read from App.mContext, so this check does not call getActivity()
        // or getContext().
        return RestfulClient.getInstance(ConfigConstants.BASE_URL, logLevel);
    }

    // 请求接口
    public final <T extends BaseResp> Flowable<T> sendRequest(Flowable<T> request) {
        // Same contract as the activity version: the request runs on IO, any code other than 200
        // becomes an Exception carrying msg, and delivery happens on the main thread.
        return request.subscribeOn(Schedulers.io())
                .map(resp -> {
                    if (resp.code != 200) {
                        throw new Exception(resp.msg);
                    } else {
                        return resp;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    Disposable mDisposable;

    public final void cancelRequest() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden and visible-hint changes reach VdsAgent after super. Resume and pause notify it
        // before super.
        VdsAgent.onFragmentHiddenChanged(this,hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint( isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this,  isVisibleToUser);
    }


}
