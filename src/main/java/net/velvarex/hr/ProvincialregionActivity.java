/*
 * Drives the two-pane region picker: it fetches provinces and their regions through CommonApi and
 * feeds both panes over EventBus. Each onResume fetches the province list, posts it as
 * MultiSelectLevel1Events for the left pane, and requests the regions of the first province. A
 * MultiSelectEvents from a tap in the left pane requests the regions of the tapped province.
 * Region results become JobScreenItem groups with children, posted as MultiSelectLevel2Events for
 * the right pane, where ProvincialRightAdapter returns the final pick and finishes this activity.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import net.velvarex.hr.api.common.CommonApi;
import net.velvarex.hr.api.common.ProvinceReq;
import net.velvarex.hr.api.common.ProvinceResp;
import net.velvarex.hr.api.common.RegionReq;
import net.velvarex.hr.api.common.RegionResp;
import net.velvarex.hr.events.MultiSelectEvents;
import net.velvarex.hr.events.MultiSelectLevel1Events;
import net.velvarex.hr.events.MultiSelectLevel2Events;
import net.velvarex.hr.models.JobScreenItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProvincialregionActivity extends ProvincialActivity {

    /**
     * Assigned in onCreate, which the platform always runs before onResume, so every request made
     * from onResume has an API object.
     */
    private CommonApi mCommonApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCommonApi = api(CommonApi.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // The provinces are fetched on every resume, so coming back to this screen reloads both
        // panes.
        requestProvinceRegion();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void requestProvinceRegion() {
        ProvinceReq provinceReq = new ProvinceReq();
        provinceReq.detailLeveal = 2;
        Flowable<ProvinceResp> provinceRespFlowable = mCommonApi.getProvinces(provinceReq);
        sendRequest(provinceRespFlowable).subscribe(resp -> {
            List<JobScreenItem> provinces = new ArrayList<>();
            // Counts the provinces so that only the first one (i == 0) triggers a region request;
            // the right pane then starts with the first province's regions. An empty province list
            // triggers no region request.
            int i = 0;
            for (ProvinceResp.Province province : resp.data.proviences) {
                JobScreenItem jobScreenItem = new JobScreenItem();
                jobScreenItem.key = province.geoId;
                jobScreenItem.value = province.name;
                provinces.add(jobScreenItem);
                if (i == 0) {
                    requestLevel2(province.geoId);
                }
                i++;
            }
            // Posted after every province has been converted, so the left pane gets the whole list
            // at once.
            MultiSelectLevel1Events level1Events = new MultiSelectLevel1Events();
            level1Events.jobItem = provinces;
            EventBus.getDefault().post(level1Events);
        }, throwable -> {
            // A failed province request shows a short toast and posts nothing, so both panes keep
            // their current rows.
            Toast toast = Toast.makeText(this, "省份信息错误", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
        });
    }

    /**
     * The key comes from the tapped left-pane item and is the province's geoId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMultiSelectEvent(MultiSelectEvents event) {
        requestLevel2(event.key);
    }

    private void requestLevel2(String geoId) {
        RegionReq regionReq = new RegionReq();
        regionReq.detailLeveal = 1;
        regionReq.geoId = geoId;
        Flowable<RegionResp> regionRespFlowable = mCommonApi.getRegions(regionReq);
        sendRequest(regionRespFlowable).subscribe(resp -> {
            // When cities is null, only a toast is shown and no level-2 event is posted, so the
            // right pane keeps its previous groups.
            if (resp.data.cities != null) {
                List<JobScreenItem> list = new ArrayList<>();
                for (RegionResp.Region region : resp.data.cities) {
                    JobScreenItem object = new JobScreenItem();
                    List<JobScreenItem> children = new ArrayList<>();
                    // Each city's children become the cells of that group's grid. Unlike cities,
                    // region.children is not checked for null before the loop.
                    for (RegionResp.Region child : region.children) {
                        JobScreenItem level = new JobScreenItem();
                        level.key = child.geoId;
                        level.value = child.name;
                        children.add(level);
                    }
                    object.children = children;
                    object.key = region.geoId;
                    object.value = region.name;
                    list.add(object);
                }
                MultiSelectLevel2Events level2Events = new MultiSelectLevel2Events();
                level2Events.jobItem = list;
                EventBus.getDefault().post(level2Events);
            } else {
                Toast toast = Toast.makeText(this, "信息为空", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
            }
        }, throwable -> {
            // A failed region request shows a short toast and leaves the right pane unchanged.
            Toast toast = Toast.makeText(this, "市份信息错误", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
        });
    }


    /**
     * ProvincialActivity.onCreate uses this text as the toolbar title.
     */
    @Override
    public String title() {
        return "选择地址";
    }
}
