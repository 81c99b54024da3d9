/*
 * Runs a two-step phone sign-up and a WeChat sign-up. Step one sends the mobile number, SMS code
 * and invitation code. Its success stores the returned user id and swaps the first layout for the
 * second, where the user either sets a name and password or skips. Both step-two requests carry
 * that user id. Their success saves ids through UserUtil, posts login events on the default
 * EventBus and closes the screen. The WeChat path registers the profile from the social login
 * callback and hands the returned openid to WXRegisterActivity.
 */
package net.velvarex.hr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Flowable;

import java.util.Map;

import net.velvarex.hr.api.user.RegisterReq;
import net.velvarex.hr.api.user.RegisterReqTwo;
import net.velvarex.hr.api.user.RegisterResp;
import net.velvarex.hr.api.user.RegisterWX;
import net.velvarex.hr.api.user.UserApi;
import net.velvarex.hr.api.user.VerificationCodeReq;
import net.velvarex.hr.api.user.VerificationCodeResp;
import net.velvarex.hr.events.LoginShowEvents;
import net.velvarex.hr.events.LoginSuccessEvent;
import net.velvarex.hr.utils.UserUtil;
import net.velvarex.hr.utils.Validator;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText mMobile;
    private EditText mVerificationCode;
    private EditText mInvitationCode;
    private TextView mClickGetVerificationCode;
    private Button mRegister;
    /**
     * Counts down 59 seconds in one-second ticks while the get-code link is disabled; the label
     * shows millisUntilFinished divided by 1000, so a tick at 41500 ms reads 41.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(59000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mClickGetVerificationCode.setText((millisUntilFinished / 1000) + "秒后可重发");
        }

        @Override
        public void onFinish() {
            mClickGetVerificationCode.setEnabled(true);
            // Re-enabling here is the only thing that allows another code request once the
            // countdown has begun.
            mClickGetVerificationCode.setText(R.string.click_get_verification_code);
        }
    };

    private UserApi mUserApi;
    private LinearLayout register_one;

     private Button regGood;

    private LinearLayout register_two;

    private TextView text_xy;

    private TextView pass;

    /**
     * Null until step one succeeds; registerSuccess fills it, and registertwo and passing send it
     * as idUserInfo.
     */
    private String userId;

    private EditText regName;

    private EditText regPwd;

    private EditText regPwds;

    private ImageView wxImg;

    private String wxid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_one);
        initView();
        mUserApi = api(UserApi.class);
    }

    private void initView() {
        setToolBarBackTitle(R.string.register);
        //两个布局
        register_one = (LinearLayout) findViewById(R.id.register_one);
        register_two = (LinearLayout) findViewById(R.id.register_two);
        //隐私政策，跳过
        text_xy = (TextView) findViewById(R.id.xy);
        text_xy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        text_xy.getPaint().setAntiAlias(true);
        text_xy.setOnClickListener(this);
        pass = (TextView) findViewById(R.id.pass);
        pass.setOnClickListener(this);

        // Step-one and step-two views are looked up together because both layouts live in the one
        // content view and only their visibility changes.
        mMobile = (EditText) findViewById(R.id.registerMobile);
        mVerificationCode = (EditText) findViewById(R.id.registerVerificationCode);
        mInvitationCode = (EditText) findViewById(R.id.registerInvitationCode);
        mClickGetVerificationCode = (TextView) findViewById(R.id.clickGetVerificationCode);
        mClickGetVerificationCode.setOnClickListener(this);
        mRegister = (Button) findViewById(R.id.register);
        mRegister.setOnClickListener(this);
        regName = (EditText) findViewById(R.id.regitername);
        regPwd = (EditText) findViewById(R.id.regiterpwd);
        regPwds = (EditText) findViewById(R.id.regiterpwds);
        regGood = (Button) findViewById(R.id.good);
        regGood.setOnClickListener(this);
        wxImg = (ImageView) findViewById(R.id.wxregister);
        wxImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // validate shows its own toast when it fails, so nothing more is needed here.
            case R.id.register:
                if (validate()) {
                    register();
                }
                break;
            case R.id.clickGetVerificationCode:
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
                sendRequest(observable)
                        .subscribe(resp -> verificationSuccess(),
                                throwable -> registerFailure(throwable.getMessage()));
                // The link is greyed, disabled and the countdown started as soon as the request is
                // sent, without waiting for the reply, so it stays locked for the full countdown
                // whatever the outcome.
                mClickGetVerificationCode.setTextColor(getResources().getColor(R.color.colb0b3b3));
                mClickGetVerificationCode.setEnabled(false);
                mCountDownTimer.start();
                break;

            // Skipping sends the step-two request with only the user id and type, then finishes at
            // once instead of waiting for the reply.
            case R.id.pass:
                passing();
                finish();
                break;
            case R.id.wxregister:
                doRegister(SHARE_MEDIA.WEIXIN);

                break;
            case R.id.good:
                // The trimmed passwords are compared; a mismatch shows a toast and sends nothing,
                // while matching values, even both empty, go on to registertwo.
                String regpwd = regPwd.getText().toString().trim();
                String regpwds = regPwds.getText().toString().trim();
                if (!regpwd.equals(regpwds)){
                    Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                    break;
                }

                registertwo();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown runs on while the screen is paused (e.g. to read the SMS) and stops with it.
        mCountDownTimer.cancel();
    }

    /**
     * Returns true only when the trimmed mobile is non-empty and passes Validator.isMobile and the
     * trimmed code is non-empty; checks run in that order and only the first failure is toasted.
     */
    private boolean validate() {
        boolean validate = false;
        String mobile = mMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, R.string.empty_mobile, Toast.LENGTH_SHORT).show();
        } else if (!Validator.isMobile(mobile)) {
            Toast.makeText(this, R.string.illegal_mobile, Toast.LENGTH_SHORT).show();
        } else {
            String verificationCode = mVerificationCode.getText().toString().trim();
            if (TextUtils.isEmpty(verificationCode)) {
                Toast.makeText(this, R.string.empty_verification_code, Toast.LENGTH_SHORT).show();
            } else {
                validate = true;
            }
        }
        return validate;
    }

    /**
     * Sends the name and password under type "1". The confirm button is made unclickable first so
     * a second tap cannot send a duplicate, and only registerFailure makes it clickable again.
     */
    private void registertwo() {
        regGood.setClickable(false);
        String regname = regName.getText().toString().trim();
        String regpwd = regPwd.getText().toString().trim();
        String regpwds = regPwds.getText().toString().trim();

        RegisterReqTwo reqtwo = new RegisterReqTwo();
        reqtwo.idUserInfo = userId;
        reqtwo.fullName=regname;
        reqtwo.password=regpwd;
        reqtwo.type="1";
        Flowable<RegisterResp> observable = mUserApi.registertwo(reqtwo);
        sendRequest(observable)
                .subscribe(registerResp -> registerTwoSuccess(registerResp.data),
                        throwable -> registerFailure(throwable.getMessage()));
    }

    /**
     * Sends type "2" with just the stored user id and no name or password; the reply is handled as
     * in registertwo.
     */
    private void passing() {

        RegisterReqTwo reqtwo = new RegisterReqTwo();
        reqtwo.idUserInfo = userId;
        reqtwo.type="2";
        Flowable<RegisterResp> observable = mUserApi.registertwo(reqtwo);
        sendRequest(observable)
                .subscribe(registerResp -> registerTwoSuccess(registerResp.data),
                        throwable -> registerFailure(throwable.getMessage()));
    }

    /**
     * The register button stays unclickable after this; only registerFailure re-enables it, since
     * success hides the whole first layout. The invitation code is sent untrimmed and may be
     * empty.
     */
    private void register() {
        mRegister.setClickable(false);
        String mobile = mMobile.getText().toString().trim();
        String verificationCode = mVerificationCode.getText().toString().trim();
        String invitationCode = mInvitationCode.getText().toString();
        RegisterReq req = new RegisterReq();
        req.mobile = mobile;
        req.mobileCode = verificationCode;
        req.invitationCode = invitationCode;
        Flowable<RegisterResp> observable = mUserApi.register(req);
        sendRequest(observable)
                .subscribe(registerResp -> registerSuccess(registerResp.data),
                        throwable -> registerFailure(throwable.getMessage()));
    }

    /**
     * The activity result is set to RESULT_OK already after step one, whatever step two later
     * does. The layouts are then swapped and the skip link shown.
     */
    private void registerSuccess(RegisterResp.Data data) {
        userId= data.getUserId();
        Toast.makeText(this, R.string.register_success, Toast.LENGTH_SHORT).show();
        setResult(Activity.RESULT_OK);
        register_one.setVisibility(View.GONE);
        register_two.setVisibility(View.VISIBLE);
        pass.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the resume id, user level and user id from the reply; LoginStrs is posted before the
     * saves, and the two events carrying the user id after them.
     */
    private void registerTwoSuccess(RegisterResp.Data data) {
        EventBus.getDefault().post(new LoginStrs(data.idUserLevel));
        UserUtil.saveResumeId(RegisterActivity.this,  data.resumeId);
        UserUtil.saveUserLevel(getApplicationContext(),data.idUserLevel);
        UserUtil.saveUserId(getApplicationContext(),data.idUserInfo);
        EventBus.getDefault().post(new LoginSuccessEvent(data.idUserInfo));
        EventBus.getDefault().post(new LoginShowEvents(data.idUserInfo));
        finish();
    }
    /**
     * The returned openid goes on as the "openid" extra, and this screen closes so back navigation
     * skips it.
     */
    private void registerWXSuccess(RegisterResp.Data data) {

        Intent intent = new Intent(RegisterActivity.this, WXRegisterActivity.class);
        intent.putExtra("openid",data.getOpenid());
        startActivity(intent);

        finish();
    }




    private void verificationSuccess() {
        Toast.makeText(this, "验证码获取成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shared by every request in this class. The SMS code is cleared, so it must be typed again.
     * The register and confirm buttons are made clickable again.
     */
    private void registerFailure(String errorMsg) {
        mVerificationCode.setText("");
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        mRegister.setClickable(true);
        regGood.setClickable(true);
    }

    /**
     * Asks the social SDK for the user's platform profile; only onComplete sends anything to the
     * server, while onError and onCancel just log and leave the screen as it is.
     */
    private void doRegister(SHARE_MEDIA share_media) {
        UMShareAPI.get(this).getPlatformInfo(this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                String uid = data.get("uid");
                String openid = data.get("openid");
                String unionid = data.get("unionid");
                String access_token = data.get("access_token");
                String refresh_token = data.get("refresh_token");
                String expires_in = data.get("expires_in");
                String name = data.get("name");
                String gender = data.get("gender");
                String iconurl = data.get("iconurl");
                // Gender defaults to "M"; only the value "女" maps to "F", so any other reported
                // value is sent as "M".
                String sex="M";

                if(gender.equals("女")){
                    sex="F";
                }

                RegisterWX reqwx = new RegisterWX();
                reqwx.openid=openid;
                reqwx.nickname=name;
                reqwx.headimgurl=iconurl;
                reqwx.sex=sex;
                reqwx.registerType="2";

                // Success opens WXRegisterActivity through registerWXSuccess; failure uses the
                // shared registerFailure, which also clears the SMS code field although this path
                // does not use it.
                Flowable<RegisterResp> observable = mUserApi.registerwx(reqwx);
                sendRequest(observable)
                        .subscribe(registerResp -> registerWXSuccess(registerResp.data),
                                throwable -> registerFailure(throwable.getMessage()));

            }


            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.d("Other", "onError 授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Log.d("Other", "onCancel 授权取消");
            }
        });
    }


}
