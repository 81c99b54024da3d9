/*
 * Drives the account screens under Robolectric against a test backend whose Store the tests both
 * seed and inspect: users, issued SMS codes, passwords, invitation codes and WeChat openids. Each
 * test builds activities, fills fields through type, presses views through click, and then waits
 * with TestBackend.await or the toast helper until an asynchronous request has produced its toast,
 * finish or store change. Checks made before any request show their toast at once and are read
 * directly from ShadowToast. The stored and TestBackend.signIn helpers create users, with mobile
 * supplying a fresh valid number for each one.
 */
package net.velvarex.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import backend.Store;
import backend.User;

import net.velvarex.hr.api.user.LoginReq;
import net.velvarex.hr.api.user.LoginResp;
import net.velvarex.hr.api.user.RegisterResp;
import net.velvarex.hr.api.user.RegisterWX;
import net.velvarex.hr.api.user.UserApi;
import net.velvarex.hr.api.user.UserInfoReq;
import net.velvarex.hr.utils.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Accounts: log in, SMS codes, registration, WeChat paths, passwords, log out and the Mine header. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Only mobile() changes this, always by incrementing it, so every number it hands out in one
     * run differs from the others.
     */
    private static int next;
    private Store st;

    @Before
    public void startBackend() {
        // The backend's store is seeded with newUser and newSmsCode, and it is read back after
        // requests to check their effect.
        st = TestBackend.server().store;
    }

    @Test
    public void logInWithPasswordInTheModeTheScreenOpensIn() {
        User u = stored("abc123");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.mobile, u.mobile);
        type(a, R.id.password, "abc123");
        click(a, R.id.login);
        // Login is asynchronous, and the screen finishing is the sign that it succeeded.
        TestBackend.await(a::isFinishing);
        assertTrue(ShadowToast.showedToast("登录成功"));
        // The session saved on the device carries the user's id and level.
        assertEquals(u.id, UserUtil.getUserId(a));
        assertEquals("1", UserUtil.getUserLevel(a));
        // This build is not debuggable: no request body (with the password) reaches the log.
        assertTrue(ShadowLog.getLogsForTag("velvarex-http").stream().noneMatch(l -> l.msg.contains("abc123")));
    }

    @Test
    public void codePromptsComeBackAfterAPauseOrATabSwitch() {
        // The controller is kept so that pauseThroughCountdown can pause and resume this screen.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = login.get();
        // quicklyLogin switches to SMS-code mode, which is where verificationCodePrompt starts a
        // countdown.
        click(a, R.id.quicklyLogin);
        type(a, R.id.mobile, mobile());
        click(a, R.id.verificationCodePrompt);
        pauseThroughCountdown(login, R.id.verificationCodePrompt);
        // A second request starts a new countdown, and switching to password mode and back must
        // leave the prompt enabled again.
        click(a, R.id.verificationCodePrompt);
        click(a, R.id.passwordLogin);
        click(a, R.id.quicklyLogin);
        assertTrue(a.findViewById(R.id.verificationCodePrompt).isEnabled());

        // Both registration screens use the same field ids, so one loop covers both of them.
        for (Class<? extends Activity> screen : Arrays.asList(RegisterActivity.class, WXRegisterActivity.class)) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
            type(c.get(), R.id.registerMobile, mobile());
            click(c.get(), R.id.clickGetVerificationCode);
            pauseThroughCountdown(c, R.id.clickGetVerificationCode);
        }
        ActivityController<ForgotPasswordActivity> forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup();
        // No mobile is typed on this screen, yet its prompt is still expected to disable and then
        // come back like the others.
        click(forgot.get(), R.id.clickGetVerificationCodes);
        pauseThroughCountdown(forgot, R.id.clickGetVerificationCodes);
    }

    @Test
    public void requestAnSmsCode() {
        User u = stored(null);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a, R.id.quicklyLogin);
        type(a, R.id.mobile, u.mobile);
        click(a, R.id.verificationCodePrompt);
        toast("验证码获取成功");
        // smsCodes holds the code issued for each mobile, and tests read it as a user would read
        // the SMS.
        assertNotNull(st.smsCodes.get(u.mobile));
        // The prompt stays disabled while its countdown runs.
        assertFalse(a.findViewById(R.id.verificationCodePrompt).isEnabled());
    }

    @Test
    public void logInWithAnSmsCode() {
        User u = stored(null);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a, R.id.quicklyLogin);
        type(a, R.id.mobile, u.mobile);
        click(a, R.id.verificationCodePrompt);
        toast("验证码获取成功");
        type(a, R.id.verificationCode, st.smsCodes.get(u.mobile));
        click(a, R.id.login);
        TestBackend.await(a::isFinishing);
        assertEquals(u.id, UserUtil.getUserId(a));
        // The code is removed from the store once a login accepts it.
        assertNull(st.smsCodes.get(u.mobile));
    }

    @Test
    public void registerWithWeChatBindAPhoneThenLogInWithWeChat() {
        User referrer = stored("abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This openid is not yet in the store, so login is refused, the screen stays open and no
        // user id is saved, which reads back as null rather than the "" left by logging out.
        click(login, R.id.wxlogin);
        toast("该微信未注册");
        assertFalse(login.isFinishing());
        assertNull(UserUtil.getUserId(login));

        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // This creates a pending WeChat user in the store and passes its openid to
        // WXRegisterActivity in the intent extras.
        click(reg, R.id.wxregister);
        TestBackend.await(reg::isFinishing);
        Intent it = shadowOf(reg).getNextStartedActivity();
        assertEquals(WXRegisterActivity.class.getName(), it.getComponent().getClassName());
        String openid = it.getStringExtra("openid");
        User u = st.users.values().stream().filter(x -> openid.equals(x.openid)).findFirst().get();
        assertEquals("微信用户", u.name);
        // The screen is built from the captured intent so that the openid extra reaches it.
        WXRegisterActivity wx = Robolectric.buildActivity(WXRegisterActivity.class, it).setup().get();
        String mobile = mobile();
        type(wx, R.id.registerMobile, mobile);
        click(wx, R.id.register);
        // With no code typed, registration is refused before any request, so the toast is read at
        // once.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(wx, R.id.clickGetVerificationCode);
        toast("验证码获取成功");
        type(wx, R.id.registerVerificationCode, st.smsCodes.get(mobile));
        // The invitation field takes the referrer's mobile number.
        type(wx, R.id.registerInvitationCode, referrer.mobile);
        click(wx, R.id.register);
        TestBackend.await(wx::isFinishing);
        // Binding attaches the mobile to the same pending user object rather than creating a new
        // user.
        assertEquals(u, st.userByMobile(mobile));
        assertEquals(referrer.mobile, u.invitationCode);
        assertEquals(u.id, UserUtil.getUserId(wx));

        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(s, R.id.exit);
        // Logging out leaves the stored id as an empty string.
        assertEquals("", UserUtil.getUserId(s));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The same openid now logs in, because a mobile is bound to it.
        click(again, R.id.wxlogin);
        TestBackend.await(again::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        View mine = mineTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("微信用户", ((TextView) mine.findViewById(R.id.mineName)).getText().toString());
        // The Mine header shows the bound mobile in its code field.
        assertEquals(mobile, ((TextView) mine.findViewById(R.id.code)).getText().toString());
    }

    @Test
    public void registerWithSmsCodeAndInvitationCode() {
        User referrer = stored("abc123");
        String mobile = mobile();
        RegisterActivity a = registerStepOne(mobile, referrer.mobile);
        User u = st.userByMobile(mobile);
        assertEquals(referrer.mobile, u.invitationCode);
        // SMS registration gives level "1" and leaves the password null.
        assertEquals("1", u.level);
        assertNull(u.password);
        // Step one sets RESULT_OK and swaps register_one for the second step, where the pass
        // button is visible.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(View.VISIBLE, a.findViewById(R.id.pass).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.register_one).getVisibility());
    }

    @Test
    public void setNameAndPasswordAfterRegistering() {
        String mobile = mobile();
        RegisterActivity a = registerStepOne(mobile, "");
        type(a, R.id.regitername, "李雷");
        type(a, R.id.regiterpwd, "pass1234");
        type(a, R.id.regiterpwds, "pass1234");
        click(a, R.id.good);
        // The good button saves the name and password and finishes the screen.
        TestBackend.await(a::isFinishing);
        User u = st.userByMobile(mobile);
        assertEquals("李雷", u.name);
        assertEquals("pass1234", u.password);
        // An empty invitation field is stored as null.
        assertNull(u.invitationCode);
        assertEquals(u.id, UserUtil.getUserId(a));
    }

    @Test
    public void skipTheNameAndPasswordStep() {
        String mobile = mobile();
        RegisterActivity a = registerStepOne(mobile, "");
        click(a, R.id.pass);
        // pass finishes at once, but the saved login arrives asynchronously, hence the await on
        // the stored id below.
        assertTrue(a.isFinishing());
        User u = st.userByMobile(mobile);
        TestBackend.await(() -> u.id.equals(UserUtil.getUserId(a)));
        assertNull(u.password);
        assertEquals("1", UserUtil.getUserLevel(a));
    }

    @Test
    public void resetAForgottenPassword() {
        User u = stored("abc123");
        ForgotPasswordActivity a = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(a, R.id.mobiles, u.mobile);
        click(a, R.id.clickGetVerificationCodes);
        // This screen shows its own toast before the code is requested, so the test waits for the
        // code to appear in the store instead of waiting for a toast.
        assertEquals("你点击了忘记密码", ShadowToast.getTextOfLatestToast());
        TestBackend.await(() -> st.smsCodes.get(u.mobile) != null);
        type(a, R.id.verificationCodes, st.smsCodes.get(u.mobile));
        type(a, R.id.passwords, "newpass1");
        type(a, R.id.newPassword, "newpass1");
        click(a, R.id.submit);
        TestBackend.await(a::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", u.password);
    }

    @Test
    public void changeTheLoginPasswordFromSettings() {
        // The change below uses abc123 as the old password, so this test relies on
        // TestBackend.signIn giving the user that password.
        User u = TestBackend.signIn(mobile());
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(s, R.id.accountSecurity);
        // The intent started by the settings click is replayed to build the security screen.
        AccountSecurityActivity sec = Robolectric.buildActivity(AccountSecurityActivity.class,
                shadowOf(s).getNextStartedActivity()).setup().get();
        // The mobile is filled in asynchronously.
        TestBackend.await(() -> text(sec, R.id.securityMobile).equals(u.mobile));
        assertEquals("已设置", text(sec, R.id.loginPasswordState));
        click(sec, R.id.loginPasswordRow);
        Intent next = shadowOf(sec).getNextStartedActivity();
        assertEquals(ModifySecurityActivity.class.getName(), next.getComponent().getClassName());
        ModifySecurityActivity m = Robolectric.buildActivity(ModifySecurityActivity.class, next).setup().get();
        changePassword(m, "abc123", "xyz789", "xyz789");
        TestBackend.await(m::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("xyz789", u.password);
    }

    @Test
    public void logOutFromTheMineTab() {
        TestBackend.signIn(mobile());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mineTab(main);
        mine.findViewById(R.id.setting).performClick();
        // Settings is opened for a result, and that result is fed back through receiveResult below
        // so MainActivity reacts as it would on return.
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, forResult.intent).setup().get();
        click(s, R.id.exit);
        assertTrue(s.isFinishing());
        assertEquals("", UserUtil.getUserId(s));
        assertNull(UserUtil.getUserLevel(s));
        shadowOf(main).receiveResult(forResult.intent, shadowOf(s).getResultCode(), null);
        // After the result, Mine shows the logged-out layout and MainActivity starts
        // LoginActivity.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.logoutLayout).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.loggedInLayout).getVisibility());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineTabShowsTheProfileAfterLogIn() {
        User referrer = stored("abc123");
        User u = TestBackend.signIn(mobile());
        // These fields are changed on the store's user before MainActivity requests the profile,
        // and level "0" keeps the vip badge hidden.
        u.name = "韩梅梅";
        u.level = "0";
        u.invitationCode = referrer.mobile;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mineTab(main);
        assertEquals(View.GONE, mine.findViewById(R.id.vip).getVisibility());
        u.level = "3";
        // After the level is raised to "3", logging in again refreshes the header until the vip
        // badge appears.
        TestBackend.logIn(u);
        TestBackend.await(() -> mine.findViewById(R.id.vip).getVisibility() == View.VISIBLE);
        assertEquals("韩梅梅", ((TextView) mine.findViewById(R.id.mineName)).getText().toString());
        assertEquals(u.mobile, ((TextView) mine.findViewById(R.id.code)).getText().toString());
        assertEquals("0", ((TextView) mine.findViewById(R.id.day_counts)).getText().toString());
        assertNotNull(mine.findViewById(R.id.vip).getBackground());
        assertEquals(View.GONE, mine.findViewById(R.id.logoutLayout).getVisibility());
        assertEquals("3", UserUtil.getUserLevel(main));
        // The user name stored on the device comes back as the invitation code, which here is the
        // referrer's mobile.
        assertEquals(referrer.mobile, UserUtil.getUserName(main));
        assertTrue(UserUtil.getVip(main));
    }

    @Test
    public void loginChecksAndRefusals() {
        User u = stored("abc123");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Toolbar bar = a.findViewById(R.id.toolbar);
        // The title must be the toolbar's only TextView child.
        for (int i = 0; i < bar.getChildCount(); i++) {
            View c = bar.getChildAt(i);
            assertTrue(!(c instanceof TextView) || c.getId() == R.id.title);
        }
        // The back button must start at the toolbar's content inset.
        assertEquals(bar.getContentInsetStart(), a.findViewById(R.id.back).getLeft());
        click(a, R.id.login);
        assertEquals(a.getString(R.string.empty_mobile), ShadowToast.getTextOfLatestToast());
        // "2345" is not 11 digits, so it fails the mobile pattern.
        type(a, R.id.mobile, "2345");
        click(a, R.id.login);
        assertEquals(a.getString(R.string.illegal_mobile), ShadowToast.getTextOfLatestToast());
        type(a, R.id.mobile, u.mobile);
        click(a, R.id.login);
        assertEquals(a.getString(R.string.empty_password), ShadowToast.getTextOfLatestToast());
        // "ab" is shorter than 6 characters, so it fails the password pattern.
        type(a, R.id.password, "ab");
        click(a, R.id.login);
        assertEquals(a.getString(R.string.illegal_password), ShadowToast.getTextOfLatestToast());
        type(a, R.id.password, "wrong99");
        click(a, R.id.login);
        toast("密码错误");
        // After a refusal from the server, the login button stays usable.
        assertTrue(a.findViewById(R.id.login).isClickable());
        type(a, R.id.mobile, mobile());
        click(a, R.id.login);
        toast("该手机号未注册");
        // A user stored with a null password is told to log in with an SMS code instead.
        User noPassword = stored(null);
        type(a, R.id.mobile, noPassword.mobile);
        click(a, R.id.login);
        toast("尚未设置登录密码，请使用验证码登录");
        click(a, R.id.quicklyLogin);
        click(a, R.id.login);
        assertEquals(a.getString(R.string.empty_verification_code), ShadowToast.getTextOfLatestToast());
        // A real code is issued first, so "x" is checked against it and refused as wrong.
        st.newSmsCode(noPassword.mobile);
        type(a, R.id.verificationCode, "x");
        click(a, R.id.login);
        toast("验证码错误");
        assertFalse(a.isFinishing());
        assertNull(UserUtil.getUserId(a));
        click(a, R.id.back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void registrationChecksAndRefusals() {
        User taken = stored("abc123");
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(a, R.id.register);
        assertEquals(a.getString(R.string.empty_mobile), ShadowToast.getTextOfLatestToast());
        // "1234567890" has 10 digits, so it fails the mobile pattern.
        type(a, R.id.registerMobile, "1234567890");
        click(a, R.id.register);
        assertEquals(a.getString(R.string.illegal_mobile), ShadowToast.getTextOfLatestToast());
        String mobile = mobile();
        type(a, R.id.registerMobile, mobile);
        click(a, R.id.register);
        assertEquals(a.getString(R.string.empty_verification_code), ShadowToast.getTextOfLatestToast());
        st.newSmsCode(mobile);
        type(a, R.id.registerVerificationCode, "x");
        click(a, R.id.register);
        toast("验证码错误");
        // A wrong code also clears the code field.
        assertEquals("", text(a, R.id.registerVerificationCode));
        type(a, R.id.registerVerificationCode, st.smsCodes.get(mobile));
        // A fresh number belongs to no stored user, so it is refused as an invitation code.
        type(a, R.id.registerInvitationCode, mobile());
        click(a, R.id.register);
        toast("邀请码不存在");
        type(a, R.id.registerMobile, taken.mobile);
        // A valid new code for an already-registered mobile isolates the refusal for a taken
        // number.
        type(a, R.id.registerVerificationCode, st.newSmsCode(taken.mobile));
        type(a, R.id.registerInvitationCode, "");
        click(a, R.id.register);
        toast("该手机号已注册");
        // None of the refused attempts created a user.
        assertNull(st.userByMobile(mobile));

        RegisterActivity b = registerStepOne(mobile, "");
        type(b, R.id.regiterpwd, "abc123");
        click(b, R.id.good);
        // A password with an empty confirmation fails the match check at once.
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(b, R.id.regiterpwd, "");
        click(b, R.id.good);
        // With both fields empty the match passes, but the screen still refuses after a wait and
        // stays open.
        toast("请输入密码");
        assertFalse(b.isFinishing());
        assertTrue(b.findViewById(R.id.good).isClickable());

        // Built without an intent, so there is no openid, yet the code check still comes first.
        WXRegisterActivity w = Robolectric.buildActivity(WXRegisterActivity.class).setup().get();
        type(w, R.id.registerMobile, mobile());
        click(w, R.id.register);
        assertEquals(a.getString(R.string.empty_verification_code), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatAccountRules() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The screen's UserApi is called directly, and blockingFirst waits for the single
        // response.
        UserApi api = a.api(UserApi.class);
        RegisterWX wx = new RegisterWX();
        wx.openid = "wx-rules";
        wx.nickname = "微信用户";
        wx.sex = "F";
        wx.registerType = "2";
        RegisterResp r = api.registerwx(wx).blockingFirst();
        assertEquals(200, r.code);
        assertEquals("wx-rules", r.data.getOpenid());
        User pending = st.users.get(r.data.getUserId());
        assertEquals("微信用户", pending.name);
        // The pending WeChat user has no mobile, so login is refused until one is bound.
        assertNull(pending.mobile);
        LoginReq login = new LoginReq();
        login.type = "3";
        login.openId = "wx-rules";
        assertEquals("请先绑定手机号", api.login(login).blockingFirst().msg);

        // Binding is simulated by writing a mobile straight into the store.
        pending.mobile = mobile();
        LoginResp ok = api.login(login).blockingFirst();
        assertEquals(pending.id, ok.data.idUserInfo);
        // The same openid cannot register a second time.
        assertEquals("该微信已注册，请直接登录", api.registerwx(wx).blockingFirst().msg);
        login.openId = "wx-unknown";
        assertEquals("该微信未注册", api.login(login).blockingFirst().msg);
        login.type = null;
        assertEquals("登录方式不正确", api.login(login).blockingFirst().msg);
        UserInfoReq info = new UserInfoReq();
        info.idUserInfo = "US-unknown";
        assertEquals("用户不存在", api.getUserInfo(info).blockingFirst().msg);
    }

    @Test
    public void forgottenAndChangedPasswordRefusals() {
        User u = stored("abc123");
        ForgotPasswordActivity f = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        click(f, R.id.clickGetVerificationCodes);
        toast("请输入手机号");
        type(f, R.id.mobiles, "12");
        click(f, R.id.submit);
        assertEquals(f.getString(R.string.illegal_mobile), ShadowToast.getTextOfLatestToast());
        // With a valid mobile, the next missing item is the code.
        type(f, R.id.mobiles, u.mobile);
        click(f, R.id.submit);
        assertEquals(f.getString(R.string.empty_verification_code), ShadowToast.getTextOfLatestToast());
        type(f, R.id.verificationCodes, "x");
        type(f, R.id.passwords, "newpass1");
        type(f, R.id.newPassword, "newpass2");
        click(f, R.id.submit);
        // The password mismatch is reported before the code is checked.
        assertEquals(f.getString(R.string.no_equal_password), ShadowToast.getTextOfLatestToast());
        type(f, R.id.newPassword, "newpass1");
        // A real code is issued so that the typed "x" is refused as wrong.
        st.newSmsCode(u.mobile);
        click(f, R.id.submit);
        toast("验证码错误");
        // A valid but unregistered number is refused after a wait.
        type(f, R.id.mobiles, mobile());
        click(f, R.id.submit);
        toast("该手机号未注册");
        // None of these refusals changed the stored password.
        assertEquals("abc123", u.password);

        User me = TestBackend.signIn(mobile());
        ModifySecurityActivity m = Robolectric.buildActivity(ModifySecurityActivity.class).setup().get();
        changePassword(m, "wrong99", "xyz789", "xyz789");
        toast("原密码错误");
        changePassword(m, "abc123", "xyz789", "xyz788");
        toast("两次输入的密码不一致");
        changePassword(m, "abc123", "", "");
        toast("请输入密码");
        assertFalse(m.isFinishing());
        // This reads the signed-in user's password, not the first user's, and confirms it is
        // unchanged.
        assertEquals("abc123", me.password);
    }

    private RegisterActivity registerStepOne(String mobile, String invitation) {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.registerMobile, mobile);
        click(a, R.id.clickGetVerificationCode);
        toast("验证码获取成功");
        type(a, R.id.registerVerificationCode, st.smsCodes.get(mobile));
        type(a, R.id.registerInvitationCode, invitation);
        click(a, R.id.register);
        // The second step becomes visible only after the asynchronous registration succeeds.
        TestBackend.await(() -> a.findViewById(R.id.register_two).getVisibility() == View.VISIBLE);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        return a;
    }

    /** Pauses and resumes the screen while its code countdown runs, then lets the countdown end. */
    private static void pauseThroughCountdown(ActivityController<? extends Activity> c, int prompt) {
        // The countdown must already have disabled the prompt.
        assertFalse(c.get().findViewById(prompt).isEnabled());
        c.pause().resume();
        // This advances the main looper's clock by 60 seconds so the countdown can run out after
        // the pause and resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(c.get().findViewById(prompt).isEnabled());
    }

    private static void changePassword(Activity m, String old, String password, String confirm) {
        type(m, R.id.oldPasswd, old);
        type(m, R.id.newPasswd, password);
        type(m, R.id.confirmPasswd, confirm);
        // button_finish submits the three fields.
        click(m, R.id.button_finish);
    }

    /** The Mine tab once its profile request has switched it to the logged-in header. */
    private static View mineTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        // Tab and adapter index 3 is the Mine page, and its fragment's view is what the tests
        // inspect.
        View mine = ((MainTabAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter()).getItem(3).getView();
        TestBackend.await(() -> mine.findViewById(R.id.loggedInLayout).getVisibility() == View.VISIBLE);
        return mine;
    }

    /** A registered user in the store, not signed in on the device. */
    private User stored(String password) {
        // A null password gives a user with no login password, who can only use SMS-code login.
        User u = st.newUser();
        u.mobile = mobile();
        u.password = password;
        return u;
    }

    private static String mobile() {
        // The first call gives "17740000001": 11 digits starting with 1, which passes the mobile
        // pattern.
        return String.format("1774%07d", ++next);
    }

    private static void toast(String text) {
        // The wait is needed because these toasts come from asynchronous responses.
        TestBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }
}
