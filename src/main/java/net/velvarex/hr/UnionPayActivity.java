/*
 * Collects the name, bank and account number for withdrawing the amount passed in the launching
 * intent, checks that none is empty, and sends them with that amount to the wallet service's
 * checkAccountInformation call. onCreate must run before any click, because it binds the views
 * through initView, reads the "amount" extra and creates the WalletApi that onClick uses. On
 * success the screen shows a toast, returns RESULT_OK to its caller and closes. On failure it
 * shows the error message and stays open, so the user can try again.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Flowable;

import net.velvarex.hr.api.user.wallet.WalletApi;
import net.velvarex.hr.api.user.wallet.pay.CheckAccountInformationReq;
import net.velvarex.hr.api.user.wallet.pay.CheckAccountInformationResp;

/**
 * 提现
 * **/

public class UnionPayActivity extends BaseActivity implements View.OnClickListener {
    private TextView mAmount;
    private EditText mName;
    private EditText mBank;
    private EditText mAccountNumber;
    private Button mSure;
    private String amountStr;
    private WalletApi mWalletApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_pay);
        initView();
        setToolBarBackTitle("提现");

        // If the caller passes no "amount" extra, this is null, and the request is then sent with
        // a null amount.
        amountStr = getIntent().getStringExtra("amount");
        mAmount.setText(amountStr);

        mWalletApi = api(WalletApi.class);
    }

    private void initView() {
        mAmount = (TextView) findViewById(R.id.amountText);
        mName = (EditText) findViewById(R.id.name);
        mBank = (EditText) findViewById(R.id.bank);
        mAccountNumber = (EditText) findViewById(R.id.accountNumber);
        mSure = (Button) findViewById(R.id.sure);

        mSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener, so any other id falls through
        // the switch and nothing happens.
        switch (v.getId()) {
            case R.id.sure:
                String name = mName.getText().toString();
                // The checks run in the order name, bank, account. The first empty field shows its
                // toast and stops before any request is built. Input is not trimmed, so a field of
                // spaces passes.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, "名字不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                String bank = mBank.getText().toString();
                if (TextUtils.isEmpty(bank)) {
                    Toast.makeText(this, "银行不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                String accountNumber = mAccountNumber.getText().toString();
                if (TextUtils.isEmpty(accountNumber)) {
                    Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                CheckAccountInformationReq req = new CheckAccountInformationReq();
                req.accountNumber = accountNumber;
                req.name = name;
                // The pay type is a fixed code that is sent with every request from this screen.
                req.payType = "4";
                req.bank = bank;
                req.accountNumber = accountNumber;
                req.amount = amountStr;
                Flowable<CheckAccountInformationResp> request = mWalletApi.checkAccountInformation(req);
                sendRequest(request)
                    .subscribe(resp -> {
                        Toast.makeText(this, "申请成功", Toast.LENGTH_SHORT).show();
                        // RESULT_OK lets the caller tell an accepted withdrawal from a back press,
                        // which leaves the default cancelled result.
                        setResult(RESULT_OK);
                        finish();
                    }, throwable -> {
                        // The screen stays open with all fields kept, so tapping confirm again
                        // resends the same data.
                        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    });
                break;
        }
    }
}
