/*
 * Fetches the account's security state with UserApi.getUserSecurityInfo and routes taps on the two
 * password rows. The fetch runs on create, and again when SetPayPasswordActivity returns RESULT_OK
 * for REQUEST_SET_PAY_PASSWORD. Each successful response rewrites the mobile, the login-password
 * state and the pay-password label and state, and sets isSetPayPasswd. The pay-password row reads
 * that flag at tap time, so where it goes depends on the latest successful response.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Flowable;

import net.velvarex.hr.api.user.AccountSecurityReq;
import net.velvarex.hr.api.user.AccountSecurityResp;
import net.velvarex.hr.api.user.UserApi;

/**
 * Account security: the bound mobile, changing the login password (ModifySecurityActivity) and
 * setting the pay password (SetPayPasswordActivity) or changing it (WalletActivity with
 * "isModifyPassword").
 */
public class AccountSecurityActivity extends BaseActivity {
    /**
     * onActivityResult checks this code, and other request codes never trigger a refetch.
     */
    private static final int REQUEST_SET_PAY_PASSWORD = 1000;

    private UserApi mUserApi;
    private TextView mMobile, mLoginPasswordState, mPayPasswordLabel, mPayPasswordState;
    /**
     * The flag stays false until the first successful response, so a tap before then, or after a
     * failed first fetch, opens SetPayPasswordActivity.
     */
    private boolean isSetPayPasswd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        setToolBarBackTitle("账户安全");
        mUserApi = api(UserApi.class);

        mMobile = findViewById(R.id.securityMobile);
        mLoginPasswordState = findViewById(R.id.loginPasswordState);
        mPayPasswordLabel = findViewById(R.id.payPasswordLabel);
        mPayPasswordState = findViewById(R.id.payPasswordState);

        // This row expects no result, so returning from ModifySecurityActivity does not refetch
        // the screen.
        findViewById(R.id.loginPasswordRow).setOnClickListener(v ->
                startActivity(new Intent(this, ModifySecurityActivity.class)));
        findViewById(R.id.payPasswordRow).setOnClickListener(v -> {
            // Changing goes to WalletActivity with the isModifyPassword flag, while setting waits
            // for a result so the screen can refresh afterwards.
            if (isSetPayPasswd) {
                Intent intent = new Intent(this, WalletActivity.class);
                intent.putExtra("isModifyPassword", true);
                startActivity(intent);
            } else {
                startActivityForResult(new Intent(this, SetPayPasswordActivity.class), REQUEST_SET_PAY_PASSWORD);
            }
        });

        requestSecurityInfo();
    }

    private void requestSecurityInfo() {
        Flowable<AccountSecurityResp> request = mUserApi.getUserSecurityInfo(new AccountSecurityReq());
        sendRequest(request).subscribe(resp -> {
            mMobile.setText(resp.data.mobile);
            // Any value other than "Y", null included, shows 未设置.
            mLoginPasswordState.setText(TextUtils.equals(resp.data.isSetPasswd, "Y") ? "已设置" : "未设置");
            // Only "Y" counts as set, as in WalletActivity.
            isSetPayPasswd = TextUtils.equals(resp.data.isSetPayPasswd, "Y");
            mPayPasswordLabel.setText(isSetPayPasswd ? "修改支付密码" : "设置支付密码");
            mPayPasswordState.setText(isSetPayPasswd ? "已设置" : "未设置");
        }, throwable -> Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A newly set pay password turns the row into "change".
        if (requestCode == REQUEST_SET_PAY_PASSWORD && resultCode == RESULT_OK) {
            requestSecurityInfo();
        }
    }
}
