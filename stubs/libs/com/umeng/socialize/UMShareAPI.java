// Stand-in for Umeng share (com.umeng.socialize.UMShareAPI), written from how this app calls it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

/**
 * Sign-in through a third-party app. No such app is installed on this device, so every sign-in
 * request is refused through the listener's onError.
 */
public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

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
        refuse(activity, platform, ACTION_GET_PROFILE, listener);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        refuse(activity, platform, ACTION_AUTHORIZE, listener);
    }

    /** Tells the user, as the sign-in service does, that the platform's app is missing. */
    private static void refuse(Activity activity, SHARE_MEDIA platform, int action, UMAuthListener listener) {
        Toast.makeText(activity, "未安装" + platform + "客户端，无法授权", Toast.LENGTH_SHORT).show();
        listener.onStart(platform);
        listener.onError(platform, action,
                new IllegalStateException("No " + platform + " app is installed on this device"));
    }

    /** Sign-in never leaves the app here, so there is no result to hand back. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
