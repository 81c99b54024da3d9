package net.velvarex.hr;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享: one instance per process holding the WeChat open SDK handle.
 */
public class WechatShareManager {

    private static WechatShareManager sInstance;

    private IWXAPI mWXApi;

    private WechatShareManager(Context context) {
        // Like the WeChat pay path, the app id is not known on the device.
        mWXApi = WXAPIFactory.createWXAPI(context, null);
    }

    public static WechatShareManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WechatShareManager(context.getApplicationContext());
        }
        return sInstance;
    }
}
