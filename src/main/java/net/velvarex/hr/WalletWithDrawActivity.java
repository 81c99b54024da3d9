/*
 * Starts a withdrawal. It first asks the server, with an empty ApplyWithdrawReq, for the largest
 * amount that can be withdrawn, then fills the amount field and a prompt with that value. The
 * withdraw button checks the typed amount against that limit and opens UnionPayActivity with
 * request code 100. A RESULT_OK answer for that code closes this screen.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Flowable;

import net.velvarex.hr.api.user.wallet.ApplyWithdrawReq;
import net.velvarex.hr.api.user.wallet.ApplyWithdrawResp;
import net.velvarex.hr.api.user.wallet.WalletApi;

public class WalletWithDrawActivity extends BaseActivity implements View.OnClickListener {

    private WalletApi mWalletApi;

    private EditText amountEdit;

    /**
     * Stays null if the initial request fails or returns no data. In that case no upper-limit
     * check is made.
     */
    private String mMaxAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_with_draw);
        findViewById(R.id.unionPay).setOnClickListener(this);
        setToolBarBackTitle("提现");
        amountEdit = findViewById(R.id.amountEdit);
        mWalletApi = api(WalletApi.class);
        ApplyWithdrawReq req = new ApplyWithdrawReq();
        Flowable<ApplyWithdrawResp> request = mWalletApi.applyWithdraw(req);
        sendRequest(request).subscribe(resp -> {
            if (resp.data != null) {
                mMaxAmount = resp.data.amount;
                amountEdit.setText(resp.data.amount);
                // Puts the cursor after the prefilled amount so the user can edit from the end.
                amountEdit.setSelection(resp.data.amount.length());
                TextView prompt = findViewById(R.id.prompt);
                prompt.setText("当前最高提现" + mMaxAmount);
            }
        }, throwable -> {

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.unionPay:
                String amount = amountEdit.getText().toString();
                if (TextUtils.isEmpty(amount)) {
                    Toast.makeText(this, "体现金额不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Both values are parsed as floats. For example, with a limit of "200.00" and
                    // input "250", 250 > 200 shows the limit toast and returns. If either value
                    // fails to parse, the exception is printed and the withdrawal goes ahead
                    // without the check.
                    if (!TextUtils.isEmpty(mMaxAmount)) {
                        try {
                            float maxAmount = Float.valueOf(mMaxAmount);
                            float currentAmount = Float.valueOf(amount);
                            if (currentAmount > maxAmount) {
                                Toast.makeText(this, "最高提现" + mMaxAmount, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    Intent intent = new Intent(this, UnionPayActivity.class);
                    intent.putExtra("amount", amount);
                    startActivityForResult(intent, 100);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the UnionPayActivity request with RESULT_OK closes this screen. A
        // cancel leaves it open for another try.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
