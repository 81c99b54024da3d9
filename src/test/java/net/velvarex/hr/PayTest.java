/*
 * Exercises the business-partner upgrade and the video purchase against TestBackend, whose billing
 * routes answer unpaid until a test sets an order's paid flag in the wallet store. The upgrade
 * starts from the Business tab of MainActivity, which business() selects and returns. Paying opens
 * WalletRechargeActivity with amount and kind extras. Its result is handed back to the starting
 * screen through Robolectric's receiveResult, and the app then shows the server's answer. Each
 * test checks the user's level on the server object, the toasts and the vip layouts.
 */
package net.velvarex.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import backend.User;
import backend.WalletRoutes;

import net.velvarex.hr.utils.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The partner upgrade by payment or activation code, and buying a video. Billing answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The message billing answers with while an order is unpaid; the tests wait for it as a toast.
     */
    private static final String UNPAID = "支付通道暂未开通，订单未支付";

    @Before
    public void startBackend() {
        // Touches the shared test server before each test so its wallet and team stores can be
        // edited.
        TestBackend.server();
    }

    // Alipay and WeChat answer unpaid and nothing upgrades, even when the screen is told the payment
    // went through; once the test marks the order paid in the store, the upgrade goes through.
    @Test
    public void upgradeByPaymentAnswersUnpaid() {
        User u = TestBackend.signIn("13800007801");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = business(main).getView();
        // With no option changed on the tab, the button starts the payment screen for the 99
        // partner fee with isBusiness set.
        tab.findViewById(R.id.btn).performClick();
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals("99", pay.getStringExtra("amount"));
        assertTrue(pay.getBooleanExtra("isBusiness", false));

        // Built from the very intent the tab started, so the recharge screen sees the same amount
        // and flag.
        WalletRechargeActivity recharge = Robolectric.buildActivity(WalletRechargeActivity.class, pay).setup().get();
        recharge.findViewById(R.id.aliPay).performClick();
        TestBackend.await(() -> ShadowToast.showedToast(UNPAID));
        // Clears the toast record so the next await needs a fresh unpaid toast, not the one left
        // over from Alipay.
        ShadowToast.reset();
        recharge.findViewById(R.id.wxPay).performClick();
        TestBackend.await(() -> ShadowToast.showedToast(UNPAID));
        // On refusal the recharge screen stays open and the server still has the user at level 1.
        assertFalse(recharge.isFinishing());
        assertEquals("1", u.level);

        // The claimed payment type, ALI_APP_PAY, is the same one the order loop below matches on.
        Intent paid = new Intent().putExtra("amount", "99").putExtra("payType", "ALI_APP_PAY");
        ShadowToast.reset();
        shadowOf(main).receiveResult(pay, Activity.RESULT_OK, paid);
        TestBackend.await(() -> ShadowToast.showedToast(UNPAID));
        assertEquals("1", u.level);

        // Marks each of this user's Alipay orders paid; orderType "1" is what these upgrade orders
        // carry.
        for (WalletRoutes.Order o : TestBackend.server().wallet.orders.values()) {
            if (o.userId.equals(u.id) && o.paymentWayCode.equals("ALI_APP_PAY")) {
                assertEquals("1", o.orderType);
                o.paid = true;
            }
        }
        // The screen saved level 2 before the server answered (left as it is): back to the server's.
        UserUtil.saveUserLevel(RuntimeEnvironment.getApplication(), "1");
        // A second round: the click starts a new payment intent, and a success result for it now
        // meets a paid order.
        tab.findViewById(R.id.btn).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, paid);
        TestBackend.await(() -> ShadowToast.showedToast("升级成功"));
        assertEquals("2", u.level);
        // Once the server has raised the level, the tab swaps to its vip layout.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.vipLayout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.noVipLayout).getVisibility());
    }

    // A code the server issued for this user upgrades to level 2.
    @Test
    public void upgradesWithActivationCode() {
        User u = TestBackend.signIn("13800007701");
        // Issues AC7701 to this user in the team store.
        TestBackend.server().team.activationCodes.put("AC7701", u.id);
        View tab = business(Robolectric.buildActivity(MainActivity.class).setup().get()).getView();
        // Switches the tab to the activation-code option before the code is typed.
        tab.findViewById(R.id.radio_image1).performClick();
        ((EditText) tab.findViewById(R.id.activiteCode)).setText("AC7701");
        tab.findViewById(R.id.btn).performClick();
        TestBackend.await(() -> ShadowToast.showedToast("升级成功"));
        assertEquals("2", u.level);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.vipLayout).getVisibility());
        // The code is used up: the store no longer holds it.
        assertFalse(TestBackend.server().team.activationCodes.containsKey("AC7701"));
    }

    // The activation code's refusals: no code, a code never issued (or used up), one issued for someone else.
    @Test
    public void refusesOtherActivationCodes() {
        // The code below is issued to the first user; u signs in last and is the user whose level
        // is checked.
        User other = TestBackend.signIn("13800007702");
        User u = TestBackend.signIn("13800007703");
        TestBackend.server().team.activationCodes.put("AC7702", other.id);
        View tab = business(Robolectric.buildActivity(MainActivity.class).setup().get()).getView();
        tab.findViewById(R.id.radio_image1).performClick();
        tab.findViewById(R.id.btn).performClick();
        // The empty-code refusal is read at once with no await, unlike the server refusals that
        // follow.
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
        // An unknown code and a code issued to someone else both get the same refusal.
        for (String code : new String[]{"NOSUCH", "AC7702"}) {
            ShadowToast.reset();
            ((EditText) tab.findViewById(R.id.activiteCode)).setText(code);
            tab.findViewById(R.id.btn).performClick();
            TestBackend.await(() -> ShadowToast.showedToast("激活码无效或已使用"));
        }
        // Neither attempt changed the level or showed the vip layout.
        assertEquals("1", u.level);
        assertEquals(View.GONE, tab.findViewById(R.id.vipLayout).getVisibility());
    }

    // Buying a video answers unpaid; once the test marks the order paid, the purchase goes through.
    @Test
    public void buyingVideoAnswersUnpaid() {
        User u = TestBackend.signIn("13800006701");
        // Opens video V1004 by its videoID extra; its pay button starts the recharge screen.
        StudyVideoDetailActivity video = Robolectric.buildActivity(StudyVideoDetailActivity.class,
                new Intent().putExtra("videoID", "V1004")).setup().get();
        video.findViewById(R.id.payVip).performClick();
        Intent pay = shadowOf(video).getNextStartedActivity();
        WalletRechargeActivity recharge = Robolectric.buildActivity(WalletRechargeActivity.class, pay).setup().get();
        // For a video purchase the amount field can't be edited.
        assertFalse(recharge.findViewById(R.id.money).isEnabled());
        recharge.findViewById(R.id.aliPay).performClick();
        TestBackend.await(() -> ShadowToast.showedToast(UNPAID));
        assertFalse(recharge.isFinishing());

        for (WalletRoutes.Order o : TestBackend.server().wallet.orders.values()) {
            if (o.userId.equals(u.id)) {
                // Each order this user has here is the video order for 0.01, and each is now
                // marked paid.
                assertEquals("0.01", o.amount);
                o.paid = true;
            }
        }
        // Returning RESULT_OK to the video screen brings the purchased toast and hides the pay
        // layout.
        shadowOf(video).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("amount", "0.01"));
        TestBackend.await(() -> ShadowToast.showedToast("已购买"));
        assertEquals(View.GONE, video.findViewById(R.id.payLayout).getVisibility());
    }

    // The main screen, recreated while on the Business tab (e.g. turned), comes back on it.
    @Test
    public void businessTabSurvivesRecreation() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        business(c.get());
        // recreate tears the activity down and rebuilds it; the pager must come back at index 2,
        // the Business tab.
        MainActivity again = c.recreate().get();
        // An await whose condition is already true, used as a settling step before the pager is
        // read.
        TestBackend.await(() -> true);
        assertEquals(2, ((ViewPager) again.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** The Business tab of the main screen, selected. */
    private static BusinessFragment business(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // The same settling await, so the tab selection has taken effect before the pager's
        // adapter is read.
        TestBackend.await(() -> true);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Item 2 of MainTabAdapter is cast to BusinessFragment; any other fragment there fails the
        // cast.
        return (BusinessFragment) ((MainTabAdapter) pager.getAdapter()).getItem(2);
    }
}
