// Stand-in for Umeng share (com.umeng.socialize.UMShareAPI), written from how this app calls it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-in through a third-party app. This device has one WeChat account: its openid is made once,
 * at random, and kept in the app's preferences under this stand-in's name, so every sign-in answers
 * with the same account through the listener's onStart and onComplete.
 */
public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static final String PREFS = "umeng_socialize_standin";

    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        ContextUtil.setContext(context);
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(activity, platform, ACTION_GET_PROFILE, listener);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(activity, platform, ACTION_AUTHORIZE, listener);
    }

    /** Answers with this device's account: the keys the sign-in service hands back. */
    private static void signIn(Activity activity, SHARE_MEDIA platform, int action, UMAuthListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String openid = prefs.getString("openid", null);
        if (openid == null) {
            openid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("openid", openid).apply();
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", openid);
        data.put("openid", openid);
        data.put("unionid", openid);
        data.put("access_token", UUID.randomUUID().toString());
        data.put("refresh_token", UUID.randomUUID().toString());
        data.put("expires_in", "7200");
        data.put("name", "微信用户");
        data.put("gender", "男");
        data.put("iconurl", "");
        listener.onStart(platform);
        listener.onComplete(platform, action, data);
    }

    /** Sign-in never leaves the app here, so there is no result to hand back. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
