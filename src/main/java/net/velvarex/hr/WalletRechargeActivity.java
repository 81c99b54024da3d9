/*
 * Runs a wallet top-up, or a payment of a fixed amount, through Alipay or WeChat Pay. When an
 * "amount" extra is passed the field is locked and the screen switches to payment wording;
 * otherwise the user types the amount. Tapping a payment option sends a unified-pay order to the
 * server. WeChat results arrive as a WxPaySuccessEvent on the EventBus, and Alipay results arrive
 * through mHandler. Both paths end in requestPays, which needs internalTransactionNumber to be set
 * first, confirms the transaction with the server and returns the amount and payment type with
 * RESULT_OK.
 */
package net.velvarex.hr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Flowable;

import java.util.UUID;

import net.velvarex.hr.api.user.wallet.WalletApi;
import net.velvarex.hr.api.user.wallet.pay.PayBean;
import net.velvarex.hr.api.user.wallet.pay.QueryAndUpdateResp;
import net.velvarex.hr.api.user.wallet.pay.UnifiedPayReq;
import net.velvarex.hr.api.user.wallet.pay.UnifiedPayResp;
import net.velvarex.hr.api.user.wallet.pay.UnifiedPayResp1;
import net.velvarex.hr.events.WxPaySuccessEvent;
import net.velvarex.hr.utils.UserUtil;
import net.velvarex.hr.utils.pay.ali.AliPayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletRechargeActivity extends BaseActivity {

    private EditText mMoney;

    /**
     * Read from the "isBusiness" extra and used only to pick the order type sent with the
     * unified-pay request.
     */
    private boolean isBusiness = false;

    /**
     * Holds the recharge title or the pay title, chosen by whether an amount was passed in. It is
     * sent as the order subject and also starts the success toast.
     */
    private String mTtitle;

    /**
     * Starts as the passed-in amount, then holds the amount of the current attempt. It is returned
     * in the result intent and checked by the Alipay success branch.
     */
    private String mPayMoney;

    private RelativeLayout mAliPayLayout;

    private String money;

    private String mOrderId;

    private WalletApi mWalletApi;

    /**
     * Server-side transaction id that requestPays confirms. WeChat sets it from the unified-pay
     * response and Alipay sets it from the returned trade result, so it must be set before
     * requestPays is called.
     */
    private String internalTransactionNumber;

    private TextView amountText;

    private TextView payTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_recharge);
        mMoney = findViewById(R.id.money);
        amountText = findViewById(R.id.amountText);
        payTitle = findViewById(R.id.payTitle);
        EventBus.getDefault().register(this);
        isBusiness = getIntent().getBooleanExtra("isBusiness", false);
        mPayMoney = getIntent().getStringExtra("amount");
        // With no amount extra, the field stays editable for a free top-up. With one, the amount
        // is fixed and the labels switch to payment wording.
        if (TextUtils.isEmpty(mPayMoney)) {
            mTtitle = "充值";
        } else {
            mTtitle = "支付";
            mMoney.setText(mPayMoney);
            amountText.setText("支付金额");
            payTitle.setText("支付方式");
            mMoney.setEnabled(false);

        }
        setToolBarBackTitle(mTtitle);
        mAliPayLayout = findViewById(R.id.aliPay);
        mWalletApi = api(WalletApi.class);
        // Both payment buttons read the current field text, so a locked field always resends the
        // passed-in amount. An empty field only shows a toast.
        mAliPayLayout.setOnClickListener(view -> {
            money = mMoney.getText().toString();
            mPayMoney = money;
            if (TextUtils.isEmpty(money)) {
                Toast.makeText(this, "金额不能为空", Toast.LENGTH_SHORT).show();
            } else {
                requestUnifiedPay(mPayMoney, "ALI_APP_PAY");
            }
        });
        findViewById(R.id.wxPay).setOnClickListener(view -> {
            money = mMoney.getText().toString();
            mPayMoney = money;
            if (TextUtils.isEmpty(money)) {
                Toast.makeText(this, "金额不能为空", Toast.LENGTH_SHORT).show();
            } else {
                requestUnifiedPay(mPayMoney, "WECHAT_APP_PAY");
            }
        });

    }

    /**
     * Runs on the main thread so the confirmation request and its toasts can touch the UI
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPaySuccessEvent(WxPaySuccessEvent event) {
        requestPays();
    }

    @Override
    protected void onDestroy() {
        // Unregistering balances the register call in onCreate, so the bus does not keep
        // delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Receives the Alipay result: 100 on success, 101 on failure
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String result = data.getString("result");
            String resultStatus = data.getString("resultStatus");

            // Case 100 takes the trade number from the JSON result
            // (alipay_trade_app_pay_response.out_trade_no) and confirms it with the server. If no
            // amount is recorded, it only reports that confirmation is pending and closes without
            // querying.
            switch (msg.what) {
                case 100:
                    if (!TextUtils.isEmpty(mPayMoney)) {
                        Gson gson = new Gson();
                        PayBean payBean = gson.fromJson(result, PayBean.class);
                        internalTransactionNumber = payBean.alipay_trade_app_pay_response.out_trade_no;
                        requestPays();
                    } else {
                        Toast.makeText(WalletRechargeActivity.this, "支付成功，等待确认", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;

                case 101:

                    Toast.makeText(WalletRechargeActivity.this, "支付失败,稍候重试", Toast.LENGTH_SHORT).show();

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set when a payment is started and returned as the "payType" extra, so the caller knows which
     * channel was used.
     */
    private String payType = null;

    /**
     * Builds the order and sends it to the endpoint for the chosen channel. Any code other than
     * the WeChat or Alipay code sends nothing.
     */
    private void requestUnifiedPay(String moneys, String paymentWayCode) {
        UnifiedPayReq req = new UnifiedPayReq();
        req.userId = UserUtil.getUserId(getApplicationContext());
        req.paymentOrder.orderSubject = mTtitle;
        // The order number is the current time in milliseconds written as a decimal string, and
        // messageId is a fresh random UUID for each call.
        req.paymentOrder.orderNumber = String.valueOf(System.currentTimeMillis());
        req.paymentOrder.amount = moneys;
        req.paymentOrder.paymentWayCode = paymentWayCode;
        req.messageId = UUID.randomUUID().toString();
        // The order type is "2" when isBusiness is false and "1" when it is true.
        if (!isBusiness) {
            req.paymentOrder.orderType = "2";
        } else {
            req.paymentOrder.orderType = "1";
        }
        if (TextUtils.equals(paymentWayCode, "WECHAT_APP_PAY")) {
            payType = "WECHAT_APP_PAY";
            Flowable<UnifiedPayResp1> request = mWalletApi.wxPay(req);
            // The response carries the signed WeChat parameters and the internal transaction
            // number. They are copied into a PayReq, and packageValue is a fixed constant. sendReq
            // only reports whether the request was handed to WeChat, and that result is just
            // logged. The payment outcome comes later through onWxPaySuccessEvent.
            sendRequest(request).subscribe(resp -> {
                mPayMoney = moneys;

                IWXAPI api = WXAPIFactory.createWXAPI(this, null);

                api.registerApp(resp.data.appid);
                PayReq payReq = new PayReq();
                payReq.appId = resp.data.appid;
                payReq.partnerId = resp.data.partnerid;
                payReq.prepayId = resp.data.prepayid;
                payReq.nonceStr = resp.data.noncestr;
                payReq.timeStamp = resp.data.timestamp;
                payReq.packageValue = "Sign=WXPay";
                payReq.sign = resp.data.sign;
                payReq.extData = "app data";
                internalTransactionNumber = resp.additional.internalTransactionNumber;
                boolean isSuccess = api.sendReq(payReq);
                e("wxPay:" + isSuccess);
            }, throwable -> {
                Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                e(throwable.getMessage());
            });
        } else if (TextUtils.equals(paymentWayCode, "ALI_APP_PAY")) {
            payType = "ALI_APP_PAY";
            Flowable<UnifiedPayResp> request = mWalletApi.unifiedPay(req);
            sendRequest(request).subscribe(resp -> {
                // An empty order string means there is nothing to hand to the Alipay SDK. The user
                // is told to retry and no payment starts.
                if (TextUtils.isEmpty(resp.data)) {
                    Toast.makeText(this, "获取支付参数出错了，请稍候稍候重试", Toast.LENGTH_SHORT).show();
                } else {
                    mPayMoney = moneys;
                    // AliPayUtil posts its outcome to mHandler as message 100 or 101.
                    AliPayUtil.pay(this, mHandler, resp.data);
                }
            }, throwable -> {
                Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                e(throwable.getMessage());
            });
        }

    }

    @Override
    public String tag() {
        return WalletRechargeActivity.class.getSimpleName();
    }

    /**
     * Asks the server to query and update the transaction identified by internalTransactionNumber.
     * On success it returns "amount" and "payType" with RESULT_OK and closes. On failure it shows
     * a pending-confirmation toast and keeps the screen open, so the user can try again.
     */
    private void requestPays() {
        Flowable<QueryAndUpdateResp> request = mWalletApi.queryAndUpdate(internalTransactionNumber);
        sendRequest(request).subscribe(resp -> {
            Toast.makeText(this, mTtitle + "成功", Toast.LENGTH_SHORT).show();
            Intent data = new Intent();
            data.putExtra("amount", mPayMoney);
            data.putExtra("payType", payType);
            setResult(RESULT_OK, data);
            finish();
        }, throwable -> {
            Toast.makeText(this, "支付失败，等待确认", Toast.LENGTH_SHORT).show();
            e(throwable.getMessage());
        });
    }
}
