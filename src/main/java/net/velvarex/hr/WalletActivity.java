/*
 * Gates the wallet behind a payment password. onCreate reads two intent flags and asks the user
 * API whether a pay password exists. Only when the answer is "Y" does it set the layout and wire
 * the password input; otherwise it opens SetPayPasswordActivity with request code 1000. A
 * completed entry is either validated, which opens WalletMineActivity or returns RESULT_OK to the
 * caller, or, in modify mode, collected as the old and then the new code and submitted as a
 * change. mLastPassword and mNewPassword carry that modify-mode state across two input callbacks.
 */
package net.velvarex.hr;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Flowable;

import net.velvarex.hr.api.user.AccountSecurityReq;
import net.velvarex.hr.api.user.AccountSecurityResp;
import net.velvarex.hr.api.user.SetPayPasswdReq;
import net.velvarex.hr.api.user.SetPayPasswdResp;
import net.velvarex.hr.api.user.UserApi;
import net.velvarex.hr.api.user.ValidatePayPasswdReq;
import net.velvarex.hr.api.user.ValidatePayPasswdResp;

public class WalletActivity extends BaseActivity implements View.OnClickListener{
    private PswInputView mPasswordInput;
    private TextView mError;
    private UserApi mUserApi ;
    private String mNewPassword;
    /**
     * First code entered in modify mode; while null or empty, the next completed entry is taken as
     * the old password.
     */
    private String mLastPassword;
    /**
     * When true, a matching password returns RESULT_OK to the caller instead of opening
     * WalletMineActivity.
     */
    private boolean check = false;
    /**
     * Switches the input callback to the two-step old/new password flow.
     */
    private boolean isModifyPassword = false;
    private PopupWindow popupWindow;
    private View popupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras default to false, so a plain launch validates the code and then opens the
        // wallet.
        isModifyPassword = getIntent().getBooleanExtra("isModifyPassword",false);
        mUserApi = api(UserApi.class);
        check = getIntent().getBooleanExtra("Check",false);
        // No content view is set here; views exist only after the success branch below calls
        // setContentView, so initView must not run earlier.
        requestGetPasswd();
    }

    private void requestGetPasswd() {
        AccountSecurityReq req = new AccountSecurityReq();
        Flowable<AccountSecurityResp> request = mUserApi.getUserSecurityInfo(req);
        sendRequest(request).subscribe(
                resp -> {
                    // TextUtils.equals treats null as unequal to "Y", so a missing flag leads to
                    // the set-password screen.
                    if(TextUtils.equals(resp.data.isSetPayPasswd,"Y")){
                        setContentView(R.layout.activity_wallet);
                        setToolBarBackTitle("我的钱包");
                        initView();
                    }else{
                        Toast.makeText(WalletActivity.this,"请先设置支付密码",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(WalletActivity.this,SetPayPasswordActivity.class);
                        // Request code 1000 is matched in onActivityResult.
                        startActivityForResult(intent,1000);
                    }
                },
                throwable -> {
                    // On failure no layout has been set yet: the error is shown and the gate
                    // closes rather than stay blank.
                    e(throwable.getMessage());
                    Toast.makeText(WalletActivity.this,throwable.getMessage(),Toast.LENGTH_SHORT).show();
                    finish();
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful set-password result closes this screen; any other result or request
        // code leaves it as it is.
        if(requestCode == 1000 && resultCode == RESULT_OK){
            finish();
        }
    }


    @Override
    public String tag() {
        return WalletActivity.class.getSimpleName();
    }

    private void initView(){
        // In modify mode this title replaces the one set in requestGetPasswd; otherwise it is
        // replaced by the my_wallet string.
        if(isModifyPassword){
            Toast.makeText(WalletActivity.this,"请输入旧密码",Toast.LENGTH_SHORT).show();
            setToolBarBackTitle("修改支付密码");
        }else {
            setToolBarBackTitle(R.string.my_wallet);
        }
        mPasswordInput = (PswInputView)findViewById(R.id.passwordInput);
        final TextView textPassForgot = (TextView) findViewById(R.id.text_pass_forgot);
        mError = (TextView) findViewById(R.id.error);
        /**
         * 输入完成后的回调
         * */
        mPasswordInput.setInputCallBack(result -> {
            if(isModifyPassword){
                // First completion in modify mode stores the old code and clears the boxes for the
                // new one. For example, entering 111111 and then 222222 sends old 111111 and new
                // 222222.
                if(TextUtils.isEmpty(mLastPassword)){
                    mLastPassword = result;
                    mPasswordInput.clearResult();
                    Toast.makeText(WalletActivity.this,"请输入新密码",Toast.LENGTH_SHORT).show();
                }else{
                    mNewPassword = result;
                    SetPayPasswdReq req = new SetPayPasswdReq();
                    req.type = "2";
                    req.oldPayPasswd = mLastPassword;
                    req.newPayPasswd = mNewPassword;
                    Flowable<SetPayPasswdResp> request = mUserApi.setPayPasswd(req);
                    sendRequest(request).subscribe(
                            resp -> {
                                Toast.makeText(WalletActivity.this,resp.data.returnMsg,Toast.LENGTH_SHORT).show();
                                // The change is done once the server answers, so the screen closes
                                // after showing its message.
                                finish();
                            },
                            throwable -> {
                                // Both codes are reset, so the next entry starts again from the
                                // old password rather than only re-asking for the new one.
                                mNewPassword = null;
                                mLastPassword = null;
                                mPasswordInput.clearResult();
                                Toast.makeText(WalletActivity.this,throwable.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                    );
                }
            }else{
                ValidatePayPasswdReq req = new ValidatePayPasswdReq();
                req.payPasswd = result;
                Flowable<ValidatePayPasswdResp> request = mUserApi.validatePayPasswd(req);
                sendRequest(request).subscribe(
                        resp -> {
                            Toast.makeText(WalletActivity.this,resp.msg,Toast.LENGTH_SHORT).show();
                            // Only returnFlag "Y" counts as a match; any other value, including
                            // null, clears the input for a retry and keeps the screen open.
                            if(TextUtils.equals(resp.data.returnFlag,"Y")){
                                if(!check){
                                    startActivity(new Intent(WalletActivity.this,WalletMineActivity.class));
                                }else{
                                    // In check mode the caller receives RESULT_OK and decides what
                                    // follows.
                                    setResult(RESULT_OK);
                                }
                                finish();
                            }else{
                                mPasswordInput.clearResult();
                            }
                        },
                        throwable -> {
                            mPasswordInput.clearResult();
                            Toast.makeText(WalletActivity.this,throwable.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                );
            }
        });

        /**
         * 忘记密码点击事件
         * */
        textPassForgot.setOnClickListener(this);

    }
    /**
     * 弹出界面
     */
    private void showCallPopup() {
        // The popup is built once and reused on later calls.
        if (popupWindow == null) {

            popupView = View.inflate(this, R.layout.pop_phone,
                    null);

            popupWindow = new PopupWindow(popupView,
                    ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    lighton();

                }
            });
            // A background drawable together with focusable and outside-touchable lets a tap
            // outside dismiss the popup, which also restores full brightness through the dismiss
            // listener.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupView.findViewById(R.id.modify_Determine) // 确定
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            popupWindow.dismiss();
                            lighton();

                        }
                    });
            popupView.findViewById(R.id.modify_cancel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            popupWindow.dismiss();
                            lighton();
                        }
                    });

        }

        // A popup already on screen is dismissed before it is shown again at the centre.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }
    /**
     * 设置窗口透明度
     */
    private void lightoff() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha 0.6 dims the whole activity window; lighton restores it to 1.
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
    }

    private void lighton() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }
    @Override
    public void onClick(View v) {
    }
}
