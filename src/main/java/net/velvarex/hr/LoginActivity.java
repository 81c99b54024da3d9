/*
 * Runs the login screen, which signs a user in by password, by SMS code or through WeChat via the
 * UMeng share API. Tab clicks set loginType ("1" password, "2" code) and isPasswordLogin. The
 * login button runs validate() and then login(), which sends one LoginReq holding mobile,
 * password, code and type. WeChat login fetches the platform user info and sends its openid with
 * type "3". Every success goes through loginSuccess, which stores ids with UserUtil, posts
 * EventBus events and closes the screen; failures re-enable the login button and toast the
 * message.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Flowable;

import java.util.Map;

import net.velvarex.hr.api.user.LoginReq;
import net.velvarex.hr.api.user.LoginResp;
import net.velvarex.hr.api.user.UserApi;
import net.velvarex.hr.api.user.VerificationCodeReq;
import net.velvarex.hr.api.user.VerificationCodeResp;
import net.velvarex.hr.events.LoginShowEvents;
import net.velvarex.hr.events.LoginSuccessEvent;
import net.velvarex.hr.utils.UserUtil;
import net.velvarex.hr.utils.Validator;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mMobile, mPassword, mVerificationCode;
    private TextView mVerificationCodePrompt, mForgotPassword;
    private Button mLogin;
    private TextView mRegister;
    /**
     * The quick-login tab's tag is set to true when that tab is chosen and to false on the
     * password tab.
     */
    private RelativeLayout mPasswordLogin, mQuicklyLogin;
    private UserApi mUserApi;
    /**
     * Chooses which fields validate() checks. The value sent to the server is loginType, which
     * starts as "1" like this mode and follows the tab clicks.
     */
    private boolean isPasswordLogin = true;
    private View pwd_line, quickly_line;
    private ImageView wxlogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        initView();
        // mUserApi is only read from click handlers and callbacks, so setting it after initView
        // still leaves it ready before any request.
        mUserApi = api(UserApi.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown runs on while the screen is paused (e.g. to read the SMS) and stops with it.
        mCountDownTimer.cancel();
    }

    @Override
    public String tag() {
        return LoginActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.passwordLogin: {

                this.loginType = null;
                // Type "1" is the value login() sends for password login.
                this.loginType = "1";
                //密码登录reset: the prompt is usable again on return to code login
                mCountDownTimer.cancel();
                // cancel() does not run onFinish, so it is called directly to re-enable the prompt
                // and restore its text; without it the prompt would stay disabled showing the last
                // count.
                mCountDownTimer.onFinish();
                pwd_line.setVisibility(View.VISIBLE);
                quickly_line.setVisibility(View.GONE);
                findViewById(R.id.passwordLoginLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.quicklyLoginLayout).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.passwordLoginText)).setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.colorPrimary));
                isPasswordLogin = true;
                ((TextView) findViewById(R.id.quicklyLoginText)).setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.col333333));
                mQuicklyLogin.setTag(false);
                break;
            }
            case R.id.quicklyLogin: {

                this.loginType = null;
                // Type "2" marks code login; the countdown is not reset here, so a wait started
                // earlier still applies on this tab.
                this.loginType = "2";

                pwd_line.setVisibility(View.GONE);
                quickly_line.setVisibility(View.VISIBLE);
                findViewById(R.id.passwordLoginLayout).setVisibility(View.GONE);
                findViewById(R.id.quicklyLoginLayout).setVisibility(View.VISIBLE);
                isPasswordLogin = false;
                ((TextView) findViewById(R.id.passwordLoginText)).setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.col333333));
                ((TextView) findViewById(R.id.quicklyLoginText)).setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.colorPrimary));

                mQuicklyLogin.setTag(true);

                break;

            }
            case R.id.forgotPassword:
                // The forgot-password screen opens on top, leaving this screen in the back stack.
                Intent intent = new Intent(this, ForgotPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.verificationCodePrompt: {
                // The mobile is checked before requesting a code, so no request goes out for an
                // empty or invalid number.
                String mobile = mMobile.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(this, R.string.empty_mobile, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!Validator.isMobile(mobile)) {
                    Toast.makeText(this, R.string.illegal_mobile, Toast.LENGTH_SHORT).show();
                    break;
                }
                VerificationCodeReq verificationCodeReq = new VerificationCodeReq();
                verificationCodeReq.mobile = mobile;
                Flowable<VerificationCodeResp> observable = mUserApi.getVerificationCode(verificationCodeReq);
                // A successful response only shows a toast; a failure goes through loginFailure,
                // which shows the message and also makes the login button clickable.
                sendRequest(observable).subscribe(
                        ignore -> verificationSuccess(),
                        throwable -> loginFailure(throwable.getMessage()));
                // The prompt is greyed and disabled right away rather than on success, so the
                // 59-second wait runs even when the request fails.
                mVerificationCodePrompt.setTextColor(getResources().getColor(R.color.colb0b3b3));
                mVerificationCodePrompt.setEnabled(false);
                mCountDownTimer.start();
                break;
            }
            case R.id.login:
                // login() runs only when validate() passes, so invalid input never reaches the
                // server or disables the button.
                if (validate())
                    login();
                break;
            case R.id.register: {
                Intent it = new Intent(this, RegisterActivity.class);
                startActivity(it);
                // Unlike forgot password, registration replaces this screen, so Back from
                // registration does not return here.
                finish();
                break;
            }
            case R.id.wxlogin:
                // The WeChat button goes through logInWithPlatform, which fetches the platform user info
                // and logs in with its openid.
                logInWithPlatform(SHARE_MEDIA.WEIXIN);
                break;
        }
    }

    /**
     * Checks the mobile first, then either the password or the code depending on isPasswordLogin;
     * the first failing check shows its toast and returns false. For example, in code mode with a
     * valid mobile and an empty code, it stops at the code check and never looks at the password
     * field.
     */
    private boolean validate() {
        String mobile = mMobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, R.string.empty_mobile, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!Validator.isMobile(mobile)) {
            Toast.makeText(this, R.string.illegal_mobile, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (isPasswordLogin) {
            String password = mPassword.getText().toString();
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, R.string.empty_password, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (!Validator.isPassword(password)) {
                Toast.makeText(this, R.string.illegal_password, Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            String verificationCode = mVerificationCode.getText().toString();

            // Only emptiness is checked for the code, with no format check like the one for the
            // password.
            if (TextUtils.isEmpty(verificationCode)) {
                Toast.makeText(this, R.string.empty_verification_code, Toast.LENGTH_SHORT).show();
                return false;
            }

        }
        return true;
    }

    /**
     * Request type sent by login(): "1" for password, "2" for SMS code, changed only by the tab
     * clicks; platform login sets "3" on its own request instead.
     */
    private String loginType = "1";

    private void login() {
        // Blocks repeat taps while the request runs; loginFailure makes the button clickable
        // again, and on success the screen finishes.
        mLogin.setClickable(false);
        String mobile = mMobile.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        // Password and code are both read and sent whatever the mode; req.type is what tells them
        // apart.
        String verificationCode = mVerificationCode.getText().toString().trim();


        LoginReq req = new LoginReq();
        req.mobile = mobile;
        req.password = password;
        req.type = this.loginType;
        req.mobileCode = verificationCode;
        Flowable<LoginResp> observable = mUserApi.login(req);
        // The subscription is kept in mDisposable, which platform login also assigns, so a later
        // request replaces the earlier handle.
        mDisposable = sendRequest(observable).subscribe(
                result -> loginSuccess(result.data),
                throwable -> loginFailure(throwable.getMessage()));
    }

    private void loginSuccess(LoginResp.Data data) {
        // The user level is posted first, then the ids are saved, and only then are the two login
        // events posted, so they go out after the user id and level are stored.
        EventBus.getDefault().post(new LoginStrs(data.idUserLevel));
        UserUtil.saveResumeId(this, data.resumeId);

        UserUtil.saveUserLevel(getApplicationContext(), data.idUserLevel);
        UserUtil.saveUserId(getApplicationContext(), data.idUserInfo);
        EventBus.getDefault().post(new LoginSuccessEvent(data.idUserInfo));
        EventBus.getDefault().post(new LoginShowEvents(data.idUserInfo));
        Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void loginFailure(String errorMsg) {
        // Restores the button disabled in login(); this is also the error path for the code
        // request and for platform login.
        mLogin.setClickable(true);
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    private void initView() {
        wxlogin = (ImageView) findViewById(R.id.wxlogin);
        wxlogin.setOnClickListener(LoginActivity.this);

        pwd_line = findViewById(R.id.password_line);
        quickly_line = findViewById(R.id.quickly_line);
        mMobile = (EditText) findViewById(R.id.mobile);
        mPassword = (EditText) findViewById(R.id.password);
        mLogin = (Button) findViewById(R.id.login);
        mLogin.setOnClickListener(this);
        mPasswordLogin = (RelativeLayout) findViewById(R.id.passwordLogin);
        mPasswordLogin.setOnClickListener(this);

        mVerificationCode = (EditText) findViewById(R.id.verificationCode);
        mVerificationCodePrompt = (TextView) findViewById(R.id.verificationCodePrompt);
        mVerificationCodePrompt.setOnClickListener(this);
        mQuicklyLogin = (RelativeLayout) findViewById(R.id.quicklyLogin);
        mQuicklyLogin.setOnClickListener(this);

        mRegister = (TextView) findViewById(R.id.register);
        mRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mRegister.getPaint().setAntiAlias(true);//抗锯齿
        mRegister.setOnClickListener(this);

        mForgotPassword = (TextView) findViewById(R.id.forgotPassword);
        mForgotPassword.setOnClickListener(this);
        setToolBarBackTitle(R.string.login);

    }

    /**
     * Counts 59 seconds in one-second ticks; onTick shows whole seconds left (for example, 58,500
     * ms remaining shows 58), and onFinish re-enables the prompt. The timer is built with the
     * activity but only touches mVerificationCodePrompt in callbacks that run after initView has
     * set it.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(59 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mVerificationCodePrompt.setText(millisUntilFinished / 1000 + "秒后可重发");
        }

        @Override
        public void onFinish() {
            mVerificationCodePrompt.setEnabled(true);
            mVerificationCodePrompt.setText(R.string.get_verification_code);
        }
    };

    /**
     * 验证码
     */
    private void verificationSuccess() {
        // Only confirms that the code was sent; the countdown already started when the request
        // went out.
        Toast.makeText(this, "验证码获取成功", Toast.LENGTH_SHORT).show();
    }

    private void logInWithPlatform(SHARE_MEDIA platform) {
        // getPlatformInfo asks the platform for the user's profile, and onComplete receives it as
        // a string map keyed by names such as "openid".
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                String uid = map.get("uid");
                String openid = map.get("openid");
                String unionid = map.get("unionid");
                String access_token = map.get("access_token");
                String refresh_token = map.get("refresh_token");
                String expires_in = map.get("expires_in");
                String name = map.get("name");
                String gender = map.get("gender");
                String iconurl = map.get("iconurl");
                if (gender.equals("女")) {


                }


                // Platform login sends only type "3" and the openid, leaving mobile, password and
                // code unset, and reuses loginSuccess and loginFailure for the result.
                LoginReq req = new LoginReq();
                req.type = "3";
                req.openId = openid;
                Flowable<LoginResp> observable = mUserApi.login(req);
                mDisposable = sendRequest(observable).subscribe(
                        result -> loginSuccess(result.data),
                        throwable -> loginFailure(throwable.getMessage()));

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Errors and cancels are only logged, so the user sees no message and the login
                // button is unaffected.
                Log.d("Other", "onError 授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.d("Other", "onCancel 授权取消");

            }
        });
    }

    /**
     * Authorizes with the platform and only logs the outcome; unlike logInWithPlatform, it sends
     * no login request.
     */
    private void doLogin(SHARE_MEDIA platform) {
        UMShareAPI.get(this).doOauthVerify(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d("Other", "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.d("Other", "onComplete 授权完成");
                // only the keys are logged, the values hold tokens
                Log.d("Other", "result = " + new Gson().toJson(map.keySet()));

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.d("Other", "onError 授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.d("Other", "onCancel 授权取消");

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to UMShareAPI so it can deliver the outcome of an authorization
        // it started to the UMAuthListener callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }
}
