/*
 * Binds a mobile number, checked by an SMS verification code, to the "openid" passed in the
 * launching intent. The user first taps the get-code text, which checks the number, requests a
 * code and starts a 59-second countdown that keeps that text disabled. The user then taps
 * register, which validates the number and code and sends them with the openid and an optional
 * invitation code. On success the returned resume id, user level and user id are saved through
 * UserUtil, and EventBus events announce the login before the screen closes with RESULT_OK. A
 * failure from either request clears the code field and shows the server's message.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Flowable;

import net.velvarex.hr.api.user.RegisterReq;
import net.velvarex.hr.api.user.RegisterResp;
import net.velvarex.hr.api.user.UserApi;
import net.velvarex.hr.api.user.VerificationCodeReq;
import net.velvarex.hr.api.user.VerificationCodeResp;
import net.velvarex.hr.events.LoginShowEvents;
import net.velvarex.hr.events.LoginSuccessEvent;
import net.velvarex.hr.utils.UserUtil;
import net.velvarex.hr.utils.Validator;

import org.greenrobot.eventbus.EventBus;

public class WXRegisterActivity extends BaseActivity implements View.OnClickListener{
    private EditText mMobile;
    private EditText mVerificationCode;
    private EditText mInvitationCode;
    private TextView mClickGetVerificationCode;
    private Button mRegister;
    private UserApi mUserApi;
    private TextView text_xy;
    /**
     * Filled from the intent only when register runs, just before the request is built.
     */
    private String openid;
    private String userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxregisterlayout);
        initView();
        // The API is created after initView. Both click paths use it, and they can only fire once
        // the views are bound.
        mUserApi = api(UserApi.class);
    }

    private void initView() {
        setToolBarBackTitle("绑定手机号");
        text_xy = findViewById(R.id.xy);
        // 添加下划线
        text_xy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 抗锯齿
        text_xy.getPaint().setAntiAlias(true);

        text_xy.setOnClickListener(this);


        mMobile = (EditText) findViewById(R.id.registerMobile);
        mVerificationCode = (EditText) findViewById(R.id.registerVerificationCode);
        mInvitationCode = (EditText) findViewById(R.id.registerInvitationCode);
        mClickGetVerificationCode = (TextView) findViewById(R.id.clickGetVerificationCode);
        mClickGetVerificationCode.setOnClickListener(this);
        mRegister = (Button) findViewById(R.id.register);
        mRegister.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown runs on while the screen is paused (e.g. to read the SMS) and stops with it.
        mCountDownTimer.cancel();
    }

    /**
     * Each tick shows the remaining whole seconds: for example 58500 ms left shows as "58秒后可重发".
     * onFinish re-enables the text and restores its label. The timer object exists before
     * onCreate, but its callbacks touch the view only after start, and start is reached only after
     * initView.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(59000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mClickGetVerificationCode.setText(millisUntilFinished / 1000 + "秒后可重发");
        }

        @Override
        public void onFinish() {
            mClickGetVerificationCode.setEnabled(true);
            mClickGetVerificationCode.setText(R.string.click_get_verification_code);
        }
    };

    /**
     * Only the mobile number and the code are checked, in that order, and the number must pass
     * Validator.isMobile. The invitation code is optional and is never checked.
     */
    private boolean validate() {

        String mobile = mMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, R.string.empty_mobile, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!Validator.isMobile(mobile)) {
            Toast.makeText(this, R.string.illegal_mobile, Toast.LENGTH_SHORT).show();
            return false;
        }

        String verificationCode = mVerificationCode.getText().toString().trim();
        if (TextUtils.isEmpty(verificationCode)) {
            Toast.makeText(this, R.string.empty_verification_code, Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }

    private void register() {
        String mobile = mMobile.getText().toString().trim();
        String verificationCode = mVerificationCode.getText().toString().trim();
        // Unlike the other fields, the invitation code is not trimmed, and an empty code is sent
        // as an empty string.
        String invitationCode = mInvitationCode.getText().toString();
        Intent intent = getIntent();
        if (intent!=null){
            // A missing "openid" extra leaves openid null, and the request is then sent with a
            // null openid.
            openid = intent.getStringExtra("openid");
        }

        RegisterReq req = new RegisterReq();
        req.openid = openid ;
        req.mobile = mobile;
        req.mobileCode = verificationCode;
        req.invitationCode = invitationCode;
        Flowable<RegisterResp> observable = mUserApi.register(req);
        sendRequest(observable)
                .subscribe(registerResp -> registerSuccess(registerResp.data),
                        throwable -> registerFailure(throwable.getMessage()));


    }

    /**
     * The ids and level are saved before LoginSuccessEvent and LoginShowEvents are posted, so
     * subscribers to those two events can read them from UserUtil. LoginStrs is posted first,
     * before anything is saved.
     */
    private void registerSuccess(RegisterResp.Data data) {
        EventBus.getDefault().post(new LoginStrs(data.idUserLevel));

        UserUtil.saveResumeId(this, data.resumeId);
        UserUtil.saveUserLevel(getApplicationContext(), data.idUserLevel);
        UserUtil.saveUserId(getApplicationContext(), data.idUserInfo);
        EventBus.getDefault().post(new LoginSuccessEvent(data.idUserInfo));
        EventBus.getDefault().post(new LoginShowEvents(data.idUserInfo));
        setResult(RESULT_OK);
        finish();
    }

    private void verificationSuccess() {
        Toast.makeText(this, "验证码获取成功", Toast.LENGTH_SHORT).show();
    }

    private void registerFailure(String errorMsg) {
        // This runs for failures of both the code request and the register request, so the user
        // has to enter a code again.
        mVerificationCode.setText("");
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clickGetVerificationCode:
                String mobile = mMobile.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(this, R.string.empty_mobile, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Validator.isMobile(mobile)) {
                    Toast.makeText(this, R.string.illegal_mobile, Toast.LENGTH_SHORT).show();
                    return;
                }
                VerificationCodeReq verificationCodeReq = new VerificationCodeReq();
                verificationCodeReq.mobile = mobile;

                Flowable<VerificationCodeResp> observable = mUserApi.getVerificationCode(verificationCodeReq);
                sendRequest(observable)
                        .subscribe(resp -> verificationSuccess(),
                                throwable -> registerFailure(throwable.getMessage()));
                // The get-code text is greyed out and disabled as soon as the request is sent,
                // without waiting for the reply. A failed request therefore still locks it until
                // the countdown ends.
                mClickGetVerificationCode.setTextColor(getResources().getColor(R.color.colb0b3b3));
                mClickGetVerificationCode.setEnabled(false);
                mCountDownTimer.start();
                break;
            case R.id.register:
                // register runs only after validate passes; on failure validate has already shown
                // its toast.
                if (validate()){
                    register();
                }
                break;
        }
    }
}
