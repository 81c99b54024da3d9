/*
 * Shows a single wallet transaction. onCreate sets the layout, reads tradeId from the intent and
 * requests that record. The success callback fills each TextView from resp.data and turns the
 * status code "1" to "6" into a label. The progress section appears only when rechargeProcessList
 * has entries, and its first line repeats that label.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Flowable;

import net.velvarex.hr.api.user.wallet.GetTradeRecordInfoReq;
import net.velvarex.hr.api.user.wallet.GetTradeRecordInfoResp;
import net.velvarex.hr.api.user.wallet.WalletApi;

public class WalletDetailActivity extends BaseActivity {
    private String tradeId;
    private WalletApi mWalletApi;
    private LinearLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the request so the callback's findViewById calls find their
        // views.
        setContentView(R.layout.activity_wallet_detail);
        // A missing extra gives null, which is sent in the request unchanged.
        tradeId = getIntent().getStringExtra("tradeId");
        setToolBarBackTitle("资金明细");
        mWalletApi = api(WalletApi.class);
        request();
    }

    private void request() {
        GetTradeRecordInfoReq req = new GetTradeRecordInfoReq();
        req.tradeId = tradeId;
        Flowable<GetTradeRecordInfoResp> request = mWalletApi.getTradeRecordInfo(req);
        sendRequest(request).subscribe(
                resp -> {
                    // An unrecognised code such as "7" leaves this null, so the status view is
                    // cleared rather than keeping its default text.
                    String statusLabel = null;
                    TextView type = (TextView) findViewById(R.id.typeDesc);
                    type.setText(resp.data.typeDesc);
                    TextView money = (TextView) findViewById(R.id.money);
                    money.setText(resp.data.amount);
                    TextView status = (TextView) findViewById(R.id.status);
                    // A null or empty status skips the mapping and leaves the status view's layout
                    // text.
                    if (!TextUtils.isEmpty(resp.data.status)){
                        if (TextUtils.equals(resp.data.status,"1")){
                            statusLabel = "申请成功";
                        }else if (TextUtils.equals(resp.data.status,"2")){
                            statusLabel = "交易处理中";
                        }else if (TextUtils.equals(resp.data.status,"3")){
                            statusLabel = "到账成功";
                        }else if (TextUtils.equals(resp.data.status,"4")){
                            statusLabel = "充值成功";
                        }else if (TextUtils.equals(resp.data.status,"5")){
                            statusLabel = "充值失败";
                        }else if (TextUtils.equals(resp.data.status,"6")){
                            statusLabel = "提现失败";
                        }
                        status.setText(statusLabel);
                    }

                    TextView channel = (TextView) findViewById(R.id.channels);
                    channel.setText(resp.data.channel);
                    TextView tradeDesc = (TextView) findViewById(R.id.tradeDesc);
                    tradeDesc.setText(resp.data.tradeDesc);
                    TextView createTime = (TextView) findViewById(R.id.createTime);
                    createTime.setText(resp.data.createTime);
                    progressLayout = ((LinearLayout) findViewById(R.id.relative_progress));
                    //判断提现状态流程的展示
                    if (resp.data.rechargeProcessList != null && resp.data.rechargeProcessList.size() != 0) {
                        progressLayout.setVisibility(View.VISIBLE);
                        TextView text1 = (TextView) findViewById(R.id.progress_text1);
                        // Holds the same label as the status view, so it is null when the status
                        // was empty or unrecognised.
                        text1.setText(statusLabel);
                    } else {
                        progressLayout.setVisibility(View.GONE);
                    }
                    TextView orderId = (TextView) findViewById(R.id.orderIds);
                    // The order id is filled last, after the progress section has been shown or
                    // hidden.
                    orderId.setText(resp.data.orderId);

                },
                throwable -> {
                    // On failure every view keeps the layout's default text and the error is shown.
                    Log.e("------------", "request: ");
                    Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
        );
    }
}
