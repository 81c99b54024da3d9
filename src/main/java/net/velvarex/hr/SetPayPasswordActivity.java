/*
 * Sets the pay password after a two-step entry. The input callback stores the first complete entry
 * in mPassword and clears the input for a second one; a differing second entry resets mPassword so
 * entry starts over. A matching second entry stays in the input, and tapping set sends only when
 * it equals mPassword. On success the server message is shown and RESULT_OK is returned.
 */
package net.velvarex.hr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import io.reactivex.Flowable;

import net.velvarex.hr.api.user.SetPayPasswdReq;
import net.velvarex.hr.api.user.SetPayPasswdResp;
import net.velvarex.hr.api.user.UserApi;

public class SetPayPasswordActivity extends BaseActivity {

    private PswInputView mPasswordInput;
    /**
     * Null until a first entry is complete, and null again after a mismatch.
     */
    private String mPassword;

    private UserApi mUserApi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_password);
        setTitleStr("设置支付密码");
        mPasswordInput = findViewById(R.id.passwordInput);
        mPasswordInput.setInputCallBack(result -> {
            if (TextUtils.isEmpty(mPassword)) {
                mPassword = result;
                Toast.makeText(this, "请确认支付密码", Toast.LENGTH_SHORT).show();
                mPasswordInput.clearResult();
            } else {
                if (!mPassword.equals(result)) {
                    // Resetting makes the next complete entry count as a first entry again.
                    mPassword = null;
                    Toast.makeText(this, "密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                    mPasswordInput.clearResult();
                }
            }
        });
        findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNewPassword();
            }
        });
        mUserApi = api(UserApi.class);
    }


    @SuppressLint("CheckResult")
    private void setNewPassword() {
        // Only a confirmed entry is sent: after a matching second entry the input still holds it.
        if (!TextUtils.equals(mPassword, mPasswordInput.getText())) {
            Toast.makeText(this, "请确认支付密码", Toast.LENGTH_SHORT).show();
            return;
        }
        SetPayPasswdReq req = new SetPayPasswdReq();
        req.type = "1";
        // This is the value stored from the first entry.
        req.newPayPasswd = mPassword;
        Flowable<SetPayPasswdResp> request = mUserApi.setPayPasswd(req);
        sendRequest(request).subscribe(resp -> {
            Toast.makeText(this, resp.data.returnMsg, Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_OK);
            finish();
        }, throwable -> {
            // On failure the stored entry remains, so tapping set again retries the same password.
            Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        });
    }
}
