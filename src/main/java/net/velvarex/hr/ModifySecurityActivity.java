/*
 * Lets the user change their password. The finish button reads the old, new and confirmation
 * fields and sends them in one UserApi reset request, then closes the screen with a toast on
 * success. The other button opens ForgotPasswordActivity. Both buttons share one click handler
 * that dispatches on the view id.
 */
package net.velvarex.hr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.Flowable;

import net.velvarex.hr.api.user.ResetUserPasswordReq;
import net.velvarex.hr.api.user.ResetUserPasswordResp;
import net.velvarex.hr.api.user.UserApi;

public class ModifySecurityActivity extends BaseActivity implements View.OnClickListener {

    private UserApi mUserApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_security);
        setToolBarBackTitle(R.string.editPwd);
        initView();

        // Created after the listeners are set, which is enough because clicks are only delivered
        // once onCreate has returned.
        mUserApi = api(UserApi.class);
    }

    private void initView() {
        TextView forgotPassword = (TextView) findViewById(R.id.forgot_password);
        TextView buttonFinish = (TextView) findViewById(R.id.button_finish);

        forgotPassword.setOnClickListener(this);
        buttonFinish.setOnClickListener(this);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.forgot_password:
                //忘记密码
                Intent intent = new Intent(this, ForgotPasswordActivity.class);
                if (!(this instanceof Context)) {
                    startActivity(intent);
                } else {
                    VdsAgent.startActivity(this, intent);
                }
                break;

            case R.id.button_finish:
//                将新旧密码发送到服务器，成功就返回界面
                EditText oldPasswd = (EditText) findViewById(R.id.oldPasswd);
                EditText newPasswd = (EditText) findViewById(R.id.newPasswd);
                EditText confirmPasswd = (EditText) findViewById(R.id.confirmPasswd);
                ResetUserPasswordReq req = new ResetUserPasswordReq();
                // Each field is trimmed before sending, so ' abc ' is sent as 'abc'; the three
                // values go out with no comparison made here.
                req.oldPassword = VdsAgent.trackEditTextSilent(oldPasswd).toString().trim();
                req.password = VdsAgent.trackEditTextSilent(newPasswd).toString().trim();
                req.confirmpassword = VdsAgent.trackEditTextSilent(confirmPasswd).toString().trim();
                Flowable<ResetUserPasswordResp> request = mUserApi.resetUserPasswd(req);
                // The Flowable returned by sendRequest replaces the raw one, so the subscription
                // below uses whatever wrapping it adds.
                request = sendRequest(request);
                request.subscribe(resp -> {
                    // Any emitted response counts as success: resp is not inspected before the
                    // screen closes and the success toast is shown.
                    finish();
                    Toast toast = Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                }, throwable -> {
                    // On failure the screen stays open with its inputs intact and the error's
                    // message is shown, so the user can edit and resubmit.
                    Toast toast = Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                });
                break;
            default:
                break;
        }
    }
}
