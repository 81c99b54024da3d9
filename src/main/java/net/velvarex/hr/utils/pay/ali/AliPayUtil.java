/*
 * Runs a payment through the Alipay SDK's PayTask on a new background thread, because payV2
 * returns its result synchronously. It then reports the outcome to the caller's Handler as a
 * Message whose what is PAY_SUCCESS or PAY_FAILURE, with the raw fields in its data Bundle.
 */
package net.velvarex.hr.utils.pay.ali;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import timber.log.Timber;

public final class AliPayUtil {
    private static final String TAG = "alipay";
    public static final int PAY_SUCCESS = 100;
    public static final int PAY_FAILURE = 101;

    /**
     * 支付
     * @param activity
     * @param mHandler
     * @param orderInfo
     */
    public static void pay(final Activity activity, final Handler mHandler, final String orderInfo) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Timber.tag(TAG).d("msp:%s", result.toString());
            PayResult payResult = new PayResult(result);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            Message msg = new Message();
            Bundle bundle = new Bundle();
            // Only the exact status string "9000" counts as success, and any other value, null
            // included, gives PAY_FAILURE. Both branches store the same two keys, "result" and
            // "resultStatus", so the handler reads the data the same way in either case.
            if (TextUtils.equals(resultStatus, "9000")) {
                msg.what = PAY_SUCCESS;
                bundle.putString("result", resultInfo);
                bundle.putString("resultStatus", resultStatus);
            } else {
                msg.what = PAY_FAILURE;
                bundle.putString("result", resultInfo);
                bundle.putString("resultStatus", resultStatus);
            }
            msg.setData(bundle);
            // This runs on the payment thread, and the Message is handled on whichever thread owns
            // the Handler's Looper.
            mHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
