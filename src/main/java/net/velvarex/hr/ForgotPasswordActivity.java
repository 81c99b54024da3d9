/*
 * Resets a forgotten password in two steps: the user asks for an SMS verification code for a
 * mobile number, then submits the number, the code and a new password typed twice. A single
 * onClick serves both the code label and the submit button, branching on the view id after reading
 * the mobile and both password fields on every click. Asking for a code starts a shared countdown
 * that keeps the label disabled until onFinish re-enables it, and onDestroy cancels that same
 * timer. Submitting checks the fields in a fixed order, stops at the first failure with a toast,
 * and finishes the screen only when the reset request succeeds.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.Flowable;

import net.velvarex.hr.api.user.FogotPasswordResp;
import net.velvarex.hr.api.user.ForgotPasswordReq;
import net.velvarex.hr.api.user.UserApi;
import net.velvarex.hr.api.user.VerificationCodeReq;
import net.velvarex.hr.api.user.VerificationCodeResp;
import net.velvarex.hr.utils.UserUtil;
import net.velvarex.hr.utils.Validator;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText mMobile;
    private ImageView mVerificationImg;
    private EditText mVerificationCode;
    private TextView mClickGetVerificationCode;
    private EditText mPassword;
    private EditText mNewPassword;
    private Button mSubmit;
    private UserApi mUserApi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        setToolBarBackTitle(R.string.forgot_password);
        initView();
        mUserApi = api(UserApi.class);
        // Stores a null user id through UserUtil as soon as the screen opens, before any code
        // request or reset is sent.
        UserUtil.saveUserId(getApplicationContext(),null);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown runs on while the screen is paused (e.g. to read the SMS) and stops with it.
        mCountDownTimer.cancel();
    }

    /**
     * Counts down 59 seconds and ticks about once a second; the label shows whole seconds by
     * integer division, so 58,700 ms left reads 58.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(59000,1000){

        @Override
        public void onTick(long millisUntilFinished) {
            mClickGetVerificationCode.setText(millisUntilFinished/1000+"秒后可重发");
        }
        @Override
        public void onFinish() {
            // Re-enabling here is the only way the label becomes clickable again after a code
            // request.
            mClickGetVerificationCode.setEnabled(true);
            mClickGetVerificationCode.setText(R.string.click_get_verification_code);
        }
    };
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        //0.准备数据
        String  mobiles = VdsAgent.trackEditTextSilent(mMobile).toString().trim();
        String passwords = VdsAgent.trackEditTextSilent(mPassword).toString().trim();
        String newPassword = VdsAgent.trackEditTextSilent(mNewPassword).toString().trim();
        switch (v.getId()) {
            case R.id.clickGetVerificationCodes:

                VerificationCodeReq verificationCodeReq = new VerificationCodeReq();
                verificationCodeReq.mobile = mobiles;
                Flowable<VerificationCodeResp> observable = mUserApi.getVerificationCode(verificationCodeReq);
                // The request is sent without checking the mobile field, and the countdown below
                // starts whether or not it succeeds; success is silent, and failure shows the
                // error text through requestFailure.
                sendRequest(observable)
                        .subscribe(resp -> {

                        }, throwable -> {
                            requestFailure(throwable.getMessage());
                        });
                 mClickGetVerificationCode.setTextColor(getResources().getColor(R.color.colb0b3b3));
                VdsAgent.showToast(Toast.makeText(this,"你点击了忘记密码",Toast.LENGTH_SHORT));
                //现在不可以点
                mClickGetVerificationCode.setEnabled(false);
                mCountDownTimer.start();
                break;

            case R.id.submit:

                // Checks run in order: mobile present, mobile format, code present, password
                // present, password format, confirmation present, confirmation equal; each failure
                // shows one toast and sends nothing.
                if (TextUtils.isEmpty(mobiles)) {
                    VdsAgent.showToast(Toast.makeText(this, R.string.empty_mobile, Toast.LENGTH_SHORT));
                } else if (!Validator.isMobile(mobiles)) {
                    VdsAgent.showToast(Toast.makeText(this, R.string.illegal_mobile, Toast.LENGTH_SHORT));
                } else {
                    String verificationCodes = VdsAgent.trackEditTextSilent(mVerificationCode).toString().trim();

                    if (TextUtils.isEmpty(verificationCodes)) {
                        VdsAgent.showToast(Toast.makeText(this, R.string.empty_verification_code, Toast.LENGTH_SHORT));
                        return;
                    }
                    //5.检验密码
                    if (TextUtils.isEmpty(passwords)) {
                        VdsAgent.showToast(Toast.makeText(this, R.string.empty_password, Toast.LENGTH_SHORT));
                        return;
                    } else if (!Validator.isPassword(passwords)) {
                        VdsAgent.showToast(Toast.makeText(this, R.string.illegal_password, Toast.LENGTH_SHORT));
                        return;
                    }
                    //6.检验密码是否相等
                    if (TextUtils.isEmpty(newPassword)) {
                        VdsAgent.showToast(Toast.makeText(this, R.string.empty_new_password, Toast.LENGTH_SHORT));
                        return;
                    } else if(!newPassword.equals(passwords)){
                        VdsAgent.showToast(Toast.makeText(this, R.string.no_equal_password, Toast.LENGTH_SHORT));
                        return;
                    }
                    // Disabled so repeated taps cannot send several reset requests; only the error
                    // handler re-enables it, because success closes the screen.
                    findViewById(R.id.submit).setEnabled(false);
                    ForgotPasswordReq req = new ForgotPasswordReq();
                    req.mobile = mobiles;
                    req.verificationCode = verificationCodes;
                    req.password = passwords;
                    Flowable<FogotPasswordResp> flowable = mUserApi.resetPassword(req);
                    sendRequest(flowable)
                            .subscribe(
                                    resp-> {

                                        VdsAgent.showToast(Toast.makeText(this, "修改密码成功", Toast.LENGTH_SHORT));
                                        // Closing on success returns the user to the screen that
                                        // opened this one.
                                        finish();
                                    },
                                    throwable -> {

                                        String errorMsg = throwable.getMessage();

                                        VdsAgent.showToast(Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT));

                                        findViewById(R.id.submit).setEnabled(true);
                                    }


                            );
                }
                break;
            default:
                break;
        }
    }

    private void registerSuccess() {
        VdsAgent.showToast(Toast.makeText(this, "成功", Toast.LENGTH_SHORT));
    }

    /**
     * Shows the failure message of a verification code request as a short toast.
     */
    private void requestFailure(String errorMsg) {
        VdsAgent.showToast(Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT));
    }

    private void initView() {
        mMobile = (EditText) findViewById(R.id.mobiles);
        mVerificationImg = (ImageView) findViewById(R.id.verificationImg);
        mVerificationCode = (EditText) findViewById(R.id.verificationCodes);
        mClickGetVerificationCode = (TextView) findViewById(R.id.clickGetVerificationCodes);
        mPassword = (EditText) findViewById(R.id.passwords);
        mNewPassword = (EditText) findViewById(R.id.newPassword);
        mSubmit = (Button) findViewById(R.id.submit);


        // 设置监听
        mSubmit.setOnClickListener(this);
        // Both views share this activity as their listener, so onClick tells them apart by view
        // id.
        mClickGetVerificationCode.setOnClickListener(this);


    }
}
