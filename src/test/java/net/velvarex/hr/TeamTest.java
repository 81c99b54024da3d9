/*
 * Drives the team screens under Robolectric against the shared test backend. Each test seeds a
 * signed-in partner and three users into the server's store through team(), opens MyTeamActivity,
 * and waits with TestBackend.await until the adapter holds data before asserting. Rows are read by
 * forcing a layout in row() and collecting the visible texts with texts(). scrollUntil combines
 * the two and is also used by the wallet tests. Each test passes its own mobile prefix, so the
 * users seeded by different tests have different mobiles on the one shared server.
 */
package net.velvarex.hr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import backend.TeamRoutes;
import backend.User;

import net.velvarex.hr.utils.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My team, a member's sub-team, searching members. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    @Before
    public void startBackend() {
        // This runs before any screen is built, so the screens of the test subscribe to the bus it
        // installs and find the base URL already set.
        TestBackend.server();
    }

    @Test
    public void myTeamShowsMembersAndIncome() {
        team("1359079010");
        MyTeamActivity a = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        // Two rows are the partner's direct referrals: the second and third users carry the
        // partner's mobile as invitation code. The fourth user hangs under the second and is not
        // listed here.
        TestBackend.await(() -> a.mAdapter.getData().size() == 2);

        assertEquals("2", text(a, R.id.teamPeopleCount));
        assertEquals("合伙人", text(a, R.id.level));
        // 1194.00 is the amount of the single split that team() records with the partner as
        // fromUserId.
        assertEquals("1194.00", text(a, R.id.totalIncome));
        assertEquals("0.00", text(a, R.id.income));
        // Row view 1 shows adapter item 0, so one view sits ahead of the data rows. The join date
        // is read from the item because the test does not fix it.
        List<String> row = texts(row(a.mRecyclerView, 1));
        // 135****0102 is 13590790102 (prefix 1359079010 plus "2") with its middle four digits
        // hidden. "1人" counts the fourth user, referred by this one.
        assertEquals("[张三, 主管, 135****0102, " + a.mAdapter.getItem(0).joinDate + ", 1人]", row.toString());
    }

    @Test
    public void memberOpensSubTeam() {
        team("1359079020");
        MyTeamActivity a = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        TestBackend.await(() -> a.mAdapter.getData().size() == 2);
        // Robolectric only records the started intent, so the test builds the sub-team screen from
        // it by hand.
        row(a.mRecyclerView, 1).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyTeamSecondActivity.class.getName(), next.getComponent().getClassName());
        MyTeamSecondActivity s = Robolectric.buildActivity(MyTeamSecondActivity.class, next).setup().get();
        TestBackend.await(() -> s.mAdapter.getData().size() == 1);
        // 13590790202 is prefix 1359079020 plus "2", the clicked member, so the intent carried
        // that member's mobile.
        assertEquals("13590790202", text(s, R.id.mobile));
        assertEquals("1", text(s, R.id.secondTeamMembers));
        assertEquals("王五", s.mAdapter.getItem(0).name);
    }

    @Test
    public void searchFindsMembersByNameOrMobile() {
        team("1359079030");
        MyTeamActivity team = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        team.findViewById(R.id.search).performClick();
        Intent next = shadowOf(team).getNextStartedActivity();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);

        a.findViewById(R.id.searchButton).performClick();
        // The empty query is refused on the device with a toast; nothing is awaited.
        assertEquals("请输入姓名或手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.searchText)).setText("李");
        a.findViewById(R.id.searchButton).performClick();
        TestBackend.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("李四", texts(row(list, 0)).get(0));
        ((EditText) a.findViewById(R.id.searchText)).setText("0302");
        // "0302" is the tail of 13590790302, the second user. The partner's ...0301 and the other
        // users' ...0303 and ...0304 do not contain it, so exactly one member matches.
        a.findViewById(R.id.searchButton).performClick();
        // contains() waits until row 0 shows the new match instead of the result left over from
        // the earlier search.
        TestBackend.await(() -> texts(row(list, 0)).contains("张三"));
        // Only my own team is searched: the sub-member 王五 is not found.
        ((EditText) a.findViewById(R.id.searchText)).setText("王五");
        a.findViewById(R.id.searchButton).performClick();
        TestBackend.await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("没有找到相关成员", ShadowToast.getTextOfLatestToast());
    }

    /** Partner prefix+"1" (signed in) with 张三 (level 2, one member 王五) and 李四; one split worth 1194. */
    static User team(String prefix) {
        // The partner is the signed-in user, so the team screens show this partner's team.
        User p = partner(prefix + "1");
        // Level "2" is what row 1 renders as the second user's level text.
        user(prefix + "2", "张三", p.mobile).level = "2";
        user(prefix + "3", "李四", p.mobile);
        // The invitation code is the second user's mobile, which places the fourth user one level
        // down in the sub-team.
        User w = user(prefix + "4", "王五", prefix + "2");
        TeamRoutes.Split x = new TeamRoutes.Split();
        x.fromUserId = p.id;
        x.toUserId = w.id;
        x.cardCount = 3;
        x.splitLevelDesc = "四级（3张）";
        x.amount = "1194.00";
        x.submitTime = "2020-01-01 10:00:00";
        // The split is appended to the server's team routes. It is the only entry this test adds,
        // so the income totals asserted above come from it alone.
        TestBackend.server().team.splits.add(x);
        return p;
    }

    /** A signed-in user at level 5 (partner), set up through the store and the device's prefs. */
    static User partner(String mobile) {
        User p = TestBackend.signIn(mobile);
        p.level = "5";
        // The level is written both on the store's user and into the app's prefs through UserUtil,
        // so the server and the device agree on level 5.
        UserUtil.saveUserLevel(RuntimeEnvironment.getApplication(), "5");
        return p;
    }

    static User user(String mobile, String name, String referrer) {
        // Created directly in the store without signing in. invitationCode holds the referrer's
        // mobile.
        User u = TestBackend.server().store.newUser();
        u.mobile = mobile;
        u.name = name;
        u.invitationCode = referrer;
        return u;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row view at this adapter position, after laying the list out. */
    static View row(RecyclerView rv, int position) {
        // A forced exact measure of 1080×2400 and a layout make the RecyclerView bind view
        // holders. Without it, findViewHolderForAdapterPosition has nothing to return. Positions
        // outside this viewport still yield null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2400);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the last row, once there is one, until done holds: each end reached asks for the next page. */
    static void scrollUntil(RecyclerView rv, java.util.function.BooleanSupplier done) {
        TestBackend.await(() -> {
            // With an empty adapter, last is -1 and the step only waits. Otherwise it scrolls to
            // the end and lays it out, which is where the screen asks for the next page.
            int last = rv.getAdapter().getItemCount() - 1;
            if (last >= 0) {
                rv.scrollToPosition(last);
                row(rv, last);
            }
            // The condition is checked after each scroll. With 21 records and pages of ten, it
            // sees 10, then 20, then 21.
            return done.getAsBoolean();
        });
    }

    /** The non-empty texts of the visible text views under v, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            // Visibility is checked on each TextView itself. Edit fields and buttons are TextViews
            // too, so their texts are included.
            if (v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
        } else if (v instanceof ViewGroup) {
            // Depth-first over the children, so the order follows the view tree.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
