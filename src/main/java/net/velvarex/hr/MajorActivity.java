/*
 * Feeds the two-level major picker of MultiSelectActivity with data from ResumeApi through
 * EventBus. Each time the screen resumes it fetches the top-level categories and posts them as
 * MultiSelectLevel1Event. When a MultiSelectEvent arrives with a chosen key, it fetches that
 * category's second level, each entry carrying its own children, and posts MultiSelectLevel2Event.
 * The activity is itself a subscriber, so registration happens in onResume before the first
 * request and is dropped in onPause.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.widget.Toast;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import net.velvarex.hr.api.resume.MajorLevelReq;
import net.velvarex.hr.api.resume.MajorLevelResp;
import net.velvarex.hr.api.resume.ResumeApi;
import net.velvarex.hr.events.MultiSelectEvent;
import net.velvarex.hr.events.MultiSelectLevel;
import net.velvarex.hr.events.MultiSelectLevel1Event;
import net.velvarex.hr.events.MultiSelectLevel2Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MajorActivity extends MultiSelectActivity {
    private ResumeApi mResumeApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, which runs before onResume, where the first request needs it.
        mResumeApi = api(ResumeApi.class);
    }

    @Override
    public String title() {
        return "选择专业";
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Runs on every resume, so coming back to this screen reloads level 1 and posts it again.
        requestLevel1();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void requestLevel1() {
        MajorLevelReq req = new MajorLevelReq();
        // Level 1 sends no categoryId; only the level-2 request narrows by category.
        req.detailLeveal = 1;
        Flowable<MajorLevelResp> flowable = mResumeApi.getMajorLevel1(req);
        sendRequest(flowable).subscribe(resp -> {
            List<MultiSelectLevel> list = new ArrayList<>();
            // Each category's categoryId becomes key and its name becomes value; an empty category
            // list still posts an event with an empty list.
            for (MajorLevelResp.MajorItem item : resp.data.categories) {
                MultiSelectLevel object = new MultiSelectLevel();
                object.key = item.categoryId;
                object.value = item.name;
                list.add(object);
            }
            MultiSelectLevel1Event event = new MultiSelectLevel1Event();
            event.list = list;
            EventBus.getDefault().post(event);
        }, throwable -> Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMultiSelectEvent(MultiSelectEvent event) {
        // event.key is the categoryId stored as key in requestLevel1, so it can be sent straight
        // back as the parent id.
        requestLevel2(event.key);
    }

    private void requestLevel2(String categoryId) {
        MajorLevelReq req = new MajorLevelReq();
        req.detailLeveal = 2;
        req.categoryId = categoryId;
        Flowable<MajorLevelResp> flowable = mResumeApi.getMajorLevel2(req);
        sendRequest(flowable).subscribe(resp -> {
            List<MultiSelectLevel> list = new ArrayList<>();
            for (MajorLevelResp.MajorItem item : resp.data.categories) {
                MultiSelectLevel object = new MultiSelectLevel();
                List<MultiSelectLevel> children = new ArrayList<>();
                // Each level-2 entry carries its own children as a nested list built the same way,
                // giving the picker a second and third tier in one response.
                for (MajorLevelResp.MajorItem majorItem : item.children) {
                    MultiSelectLevel level = new MultiSelectLevel();
                    level.key = majorItem.categoryId;
                    level.value = majorItem.name;
                    children.add(level);
                }
                object.children = children;
                object.key = item.categoryId;
                object.value = item.name;
                list.add(object);
            }
            MultiSelectLevel2Event event = new MultiSelectLevel2Event();
            event.list = list;
            EventBus.getDefault().post(event);
        }, throwable -> Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show());
    }
}
