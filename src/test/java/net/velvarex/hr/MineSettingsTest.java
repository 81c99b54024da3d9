/*
 * Robolectric tests for messages, profile edits, common questions, feedback, settings, the invite
 * share, welfare and Home's shortcut buttons, run against the shared test backend and its
 * in-memory data. Every activity is built through open, which records its controller so that
 * destroyActivities can pause, stop and destroy each one after the test. Views on the main tabs
 * are reached through the MainTabAdapter fragment for an index, and taps are judged by the Intent
 * they start. Tests that change seeded data put it back in finally blocks, and each test that
 * signs in uses a different phone number.
 */
package net.velvarex.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Messages, profile, questions, feedback, settings, share, welfare and Home's shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest {
    /**
     * Pager page indexes in tab order; homeShortcuts compares the pager's current item with them.
     */
    private static final int HOME = 0, STUDY = 1, BUSINESS = 2, MINE = 3;
    /**
     * Filled by open and drained after each test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private BackendServer server;

    @Before
    public void startBackend() {
        // Kept so that tests can read and change the backend's seed, stores and files.
        server = TestBackend.server();
    }

    @After
    public void destroyActivities() {
        // The tabs subscribe to EventBus until they are destroyed.
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, so its views and first
        // requests exist when it is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private MainActivity main() {
        return open(MainActivity.class, null);
    }

    private static Fragment tab(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The tests call getView() on this fragment, so it must already be attached and have
        // created its view.
        return ((MainTabAdapter) pager.getAdapter()).getItem(index);
    }

    /** Clicks a view of a tab and returns the Intent it started. */
    private static Intent clickOnTab(MainActivity main, int index, int id) {
        // MainActivity's own start asks for the storage permission through an Intent.
        shadowOf(main).clearNextStartedActivities();
        tab(main, index).getView().findViewById(id).performClick();
        // After the clear, the Intent returned is the one the tap started, not an earlier one.
        return shadowOf(main).getNextStartedActivity();
    }

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static View row(RecyclerView rv, int position) {
        // Rows exist only after a layout pass; 1080 by 4000 is tall enough for the rows these
        // tests reach.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void assertStarts(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    // The bell of each tab opens the messages, which list the seeded notices, newest first.
    @Test
    public void messagesFromEachTab() {
        TestBackend.signIn("13800000007");
        MainActivity main = main();
        assertStarts(MessageActivity.class, clickOnTab(main, HOME, R.id.msg_image));
        assertStarts(MessageActivity.class, clickOnTab(main, STUDY, R.id.learns));
        assertStarts(MessageActivity.class, clickOnTab(main, BUSINESS, R.id.back));
        // The Mine tab's Intent is kept and used below to open the messages screen.
        Intent intent = clickOnTab(main, MINE, R.id.msg);
        assertStarts(MessageActivity.class, intent);

        MessageActivity messages = open(MessageActivity.class, intent);
        // Three seeded notices.
        TestBackend.await(() -> messages.mAdapter.getData().size() == 3);
        View first = row(messages.mRecyclerView, 0);
        assertEquals("学习频道上新", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("2024-06-08 18:00", ((TextView) first.findViewById(R.id.time)).getText().toString());
    }

    // Scrolling to the end of the messages loads the next page until one comes back empty.
    @Test
    public void messagesPageOn() {
        TestBackend.signIn("13800000008");
        JsonArray notices = server.store.seed.getAsJsonArray("notices");
        // A copy of the seeded notices is taken before the extra ones are appended, so finally can
        // put the original list back.
        JsonArray seeded = notices.deepCopy();
        // 22 extra notices on top of the 3 seeded ones make 25, more than one page.
        for (int i = 0; i < 22; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("title", "通知" + i);
            n.addProperty("time", "2024-01-01 00:00");
            notices.add(n);
        }
        try {
            MessageActivity messages = open(MessageActivity.class, null);
            // scrollUntil keeps scrolling to the end, so the later pages are asked for until all
            // 25 are loaded.
            TeamTest.scrollUntil(messages.mRecyclerView, () -> messages.mAdapter.getData().size() == 25);
        } finally {
            // JsonObject.add replaces the existing "notices" member with the copy, which drops the
            // 22 extra notices.
            server.store.seed.add("notices", seeded);
        }
    }

    // The log-in gate in front of the messages on each tab.
    @Test
    public void messagesNeedSignIn() {
        MainActivity main = main();
        // Signed out, each bell goes to the login screen instead.
        assertStarts(LoginActivity.class, clickOnTab(main, HOME, R.id.msg_image));
        assertStarts(LoginActivity.class, clickOnTab(main, STUDY, R.id.learns));
        assertStarts(LoginActivity.class, clickOnTab(main, BUSINESS, R.id.back));
        assertStarts(LoginActivity.class, clickOnTab(main, MINE, R.id.msg));
    }

    // Mine → profile → name and gender edits, shown on the profile and on the Mine tab.
    @Test
    public void editProfileFromMine() {
        User u = TestBackend.signIn("13800000096");
        MainActivity main = main();
        View loggedIn = tab(main, MINE).getView().findViewById(R.id.loggedInLayout);
        // The logged-in layout only shows once the user is loaded; clicking it earlier would not
        // open the profile.
        TestBackend.await(loggedIn::isShown);
        loggedIn.performClick();
        InfoActivity info = open(InfoActivity.class, shadowOf(main).getNextStartedActivity());
        // The profile is loaded once the signed-in mobile number appears.
        TestBackend.await(() -> text(info, R.id.infoMobile).equals("13800000096"));

        Intent toName = click(info, R.id.infoNameRow);
        UpdateInfoActivity name = open(UpdateInfoActivity.class, toName);
        ((EditText) name.findViewById(R.id.edit_text_info)).setText(" 张三 ");
        name.findViewById(R.id.resume_finish).performClick();
        TestBackend.await(name::isFinishing);
        assertEquals(100, shadowOf(name).getResultCode());
        // The server stores the name trimmed of the spaces typed around it.
        assertEquals("张三", u.name);
        // The result carries no data, so the name the profile and the Mine tab then show cannot
        // come from it.
        shadowOf(info).receiveResult(toName, 100, null);
        TextView mineName = tab(main, MINE).getView().findViewById(R.id.mineName);
        TestBackend.await(() -> text(info, R.id.infoName).equals("张三") && mineName.getText().toString().equals("张三"));

        Intent toGender = click(info, R.id.infoGenderRow);
        UpdateInfoActivity gender = open(UpdateInfoActivity.class, toGender);
        gender.findViewById(R.id.info_man).performClick();
        gender.findViewById(R.id.resume_finish).performClick();
        TestBackend.await(gender::isFinishing);
        // Choosing the man button is stored as "M" and shown as 男 on the profile.
        assertEquals("M", u.gender);
        shadowOf(info).receiveResult(toGender, 100, null);
        TestBackend.await(() -> text(info, R.id.infoGender).equals("男"));
    }

    // A new avatar picked on the profile is uploaded and becomes the user's picture.
    @Test
    public void changeAvatar() throws Exception {
        User u = TestBackend.signIn("13800000097");
        InfoActivity info = open(InfoActivity.class, null);
        Intent pick = click(info, R.id.infoAvatarRow);
        // The avatar row asks for content, which the test answers with a Uri it registers.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        Uri uri = Uri.parse("content://media/picked/1");
        // The content resolver hands these bytes to the screen when it opens the Uri.
        shadowOf(info.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png));
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        TestBackend.await(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(u.picLink.startsWith("/files/avatar-") && u.picLink.endsWith(".png"));
        // substring(7) drops the 7-character "/files/" prefix, so "/files/avatar-x.png" turns into
        // "avatar-x.png" under the backend's files folder, and the stored file must match the
        // bytes byte for byte.
        assertTrue(java.util.Arrays.equals(png, Files.readAllBytes(server.filesDir.resolve(u.picLink.substring(7)))));
    }

    // The rules under the profile edits: the server refuses what is wrong and the screen stays open.
    @Test
    public void profileEditsRefused() {
        User u = TestBackend.signIn("13800000098");
        Intent intent = new Intent().putExtra("names", "修改邮箱").putExtra("type", 2);
        UpdateInfoActivity email = open(UpdateInfoActivity.class, intent);
        ((EditText) email.findViewById(R.id.edit_text_info)).setText("not-an-address");
        email.findViewById(R.id.resume_finish).performClick();
        TestBackend.await(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        // The refused edit keeps the screen open and leaves the email unset.
        assertTrue(!email.isFinishing() && u.email == null);

        // A gender screen saved before a button is chosen sends nothing to change.
        UpdateInfoActivity gender = open(UpdateInfoActivity.class,
                new Intent().putExtra("type", 3).putExtra("style", 100));
        // The last toast already says 修改失败, so it is cleared first; otherwise the wait below would
        // pass at once.
        ShadowToast.reset();
        gender.findViewById(R.id.resume_finish).performClick();
        TestBackend.await(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is chosen, so the gender stays unset.
        assertTrue(!gender.isFinishing() && u.gender == null);

        // The age list offers 1..100 and gives the chosen age back.
        UpdateInfoAge age = open(UpdateInfoAge.class, new Intent().putExtra("names", "年龄"));
        assertEquals(100, age.mAdapter.getData().size());
        row(age.mRecyclerView, 36).performClick();
        assertEquals(100, shadowOf(age).getResultCode());
        // Rows hold ages from 1 up, so position 36 gives back "37".
        assertEquals("37", shadowOf(age).getResultIntent().getStringExtra("result"));
        assertTrue(age.isFinishing());
    }

    // Mine → common questions → one question's answer.
    @Test
    public void commonQuestionAndAnswer() {
        TestBackend.signIn("13800000099");
        MainActivity main = main();
        // Waits for the Mine tab to show the user before tapping the questions row.
        TestBackend.await(() -> tab(main, MINE).getView().findViewById(R.id.loggedInLayout).isShown());
        QuestionActivity questions = open(QuestionActivity.class, clickOnTab(main, MINE, R.id.question_relative));
        TestBackend.await(() -> questions.mAdapter.getData().size() == 5);
        View third = row(questions.mRecyclerView, 2);
        assertEquals("如何投递简历？", ((TextView) third.findViewById(R.id.title)).getText().toString());
        third.performClick();
        Intent toAnswer = shadowOf(questions).getNextStartedActivity();
        // The third row carries the id Q003 to the answer screen.
        assertEquals("Q003", toAnswer.getStringExtra("idCommonProblem"));
        QuestionDetailsActivity answer = open(QuestionDetailsActivity.class, toAnswer);
        TestBackend.await(() -> text(answer, R.id.text_details_question).startsWith("先在“我的”中创建简历"));
    }

    // Settings → feedback, stored for the user; empty content is refused and the text stays.
    @Test
    public void submitFeedback() {
        User u = TestBackend.signIn("13800000100");
        SettingActivity settings = open(SettingActivity.class, null);
        FeedBackActivity feedback = open(FeedBackActivity.class, click(settings, R.id.feedback));
        ((EditText) feedback.findViewById(R.id.etTitle)).setText("建议");
        feedback.findViewById(R.id.button_submit).performClick();
        TestBackend.await(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // Title alone is refused: the screen stays open and nothing is stored for the user.
        assertTrue(!feedback.isFinishing() && server.message.feedback.get(u.id) == null);

        ((EditText) feedback.findViewById(R.id.content)).setText("希望增加夜班职位");
        feedback.findViewById(R.id.button_submit).performClick();
        TestBackend.await(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The first feedback stored for the user holds both fields.
        JsonObject stored = server.message.feedback.get(u.id).get(0);
        assertEquals("建议", stored.get("title").getAsString());
        assertEquals("希望增加夜班职位", stored.get("content").getAsString());
    }

    // Settings → check for updates (newer version: the dialog downloads and installs it;
    // same version: "已是最新版本"), and the customer-service call.
    @Test
    public void updateCheckAndCall() {
        TestBackend.signIn("13800000101");
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity settings = open(SettingActivity.class, null);
        settings.findViewById(R.id.update).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_commit).performClick();
        // The install Intent is started from the application, not from the settings screen, so the
        // test waits on the application's queue.
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        JsonObject version = server.store.seed.getAsJsonObject("appVersion");
        String newest = version.get("versionNumber").getAsString();
        // Lowering the server's version number makes the check report the app as up to date;
        // finally puts the number back.
        version.addProperty("versionNumber", "1");
        try {
            settings.findViewById(R.id.update).performClick();
            TestBackend.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            version.addProperty("versionNumber", newest);
        }

        settings.findViewById(R.id.contact).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.modify_Determine).performClick();
        // The call waits for the phone permission, which the user grants.
        Intent ask = shadowOf(settings).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        // The grant is applied before the result is delivered, so the screen sees the permission
        // as held when it goes on to call.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The answer goes back as the result of that request Intent, carrying the permission names
        // and grant results in the platform's extras.
        shadowOf(settings).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.CALL_PHONE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_GRANTED}));
        Intent call = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100123", call.getDataString());
    }

    // Mine → share: the QR code holds my invite link, and the share sheet gets the link.
    @Test
    public void shareInvite() throws Exception {
        User u = TestBackend.signIn("13800000102");
        // The name is set on the server's user before Mine loads, so the share screen shows it.
        u.name = "李四";
        MainActivity main = main();
        TestBackend.await(() -> tab(main, MINE).getView().findViewById(R.id.loggedInLayout).isShown());
        ShareActivity share = open(ShareActivity.class, clickOnTab(main, MINE, R.id.shareWe));
        String link = "http://app.example/register/13800000102";
        assertEquals("我是李四", text(share, R.id.share_text));
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_image)).getDrawable()).getBitmap();
        // Reads every pixel of the QR bitmap as ARGB ints for ZXing's luminance source.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // The decoded text must equal the invite link built from the signed-in number.
        assertEquals(link, new QRCodeReader().decode(image).getText());

        share.findViewById(R.id.search).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.image_wechar).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the same invite link the QR code holds.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    // Home's shortcuts: the welfare zone and an item's detail; study and business switch the tab.
    @Test
    public void homeShortcuts() {
        MainActivity main = main();
        WelfareActivity welfare = open(WelfareActivity.class, clickOnTab(main, HOME, R.id.linear_welfare));
        RecyclerView grid = welfare.findViewById(R.id.recyclerView);
        // The welfare grid shows ten items.
        assertEquals(10, grid.getAdapter().getItemCount());
        row(grid, 3).performClick();
        assertStarts(GoodsDetailActivity.class, shadowOf(welfare).getNextStartedActivity());

        ViewPager pager = main.findViewById(R.id.viewPager);
        tab(main, HOME).getView().findViewById(R.id.study).performClick();
        // The study shortcut switches the pager instead of starting a screen.
        assertEquals(STUDY, pager.getCurrentItem());
        tab(main, HOME).getView().findViewById(R.id.business).performClick();
        assertEquals(BUSINESS, pager.getCurrentItem());
        // The tab strip follows the pager, so the business tab is selected too.
        assertTrue(((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(BUSINESS).isSelected());
    }
}
