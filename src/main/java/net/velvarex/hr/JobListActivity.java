/*
 * Shows a paged list of jobs under three drop-down menus for city, salary and further filters,
 * plus an address picker and a search screen reached through activity results. Each menu choice
 * writes one field of the request held by the base class, clears the shown list and refreshes, so
 * the next request carries every filter chosen so far. onCreate reads the intent extras and sets
 * the position module before initView, so the first refresh already carries it. It then builds the
 * menus, whose option lists arrive later through the overridden set hooks. Tapping a job opens its
 * details screen with the job's id.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.velvarex.hr.adapter.ListTextDropDownAdapter;
import net.velvarex.hr.api.job.JobListResp;
import net.velvarex.hr.models.JobScreenItem;
import net.velvarex.hr.widgets.expand.FilterAdapter;
import net.velvarex.hr.widgets.expand.ViewListLayout;

public class JobListActivity extends JobListBaseAcitiviity<JobListAdapter> {

    /**
     * Last location id returned by the address picker; it is only read within that result handler.
     */
    private String geoId;
    private String souEdit;


    private TextView text_addres;


    /**
     * Menu with three tabs whose titles start as headers; setTabText swaps one title for the
     * chosen value.
     */
    DropDownMenu mDropDownMenu;

    /**
     * Tab titles in the same order as popupViews; entries 0 and 1 are reused to restore the city
     * and salary titles when the first row of their list is picked.
     */
    private String[] headers = {"城市", "薪资", "筛选"};
    private List<View> popupViews = new ArrayList<>();

    private ListTextDropDownAdapter salariesAdapter;
    private ViewListLayout mCitiesLayout;
    private FilterAdapter mWorkYearAdapter;
    private FilterAdapter mWorkNatureAdapter;
    private FilterAdapter mDegreeLevelAdapter;

    /**
     * Position module from the intent; it is only applied when non-empty, so a missing extra
     * leaves the request's module unset.
     */
    private String type;
    private String userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        String collar = intent.getStringExtra("collar");
        type = intent.getStringExtra("type");
        userId = intent.getStringExtra("userId");

        // The "collar" extra becomes the toolbar title.
        setToolBarBackTitle(collar);
        // Must run before initView, because initView's call to setUserId already refreshes and
        // that first request should include the module.
        if (!TextUtils.isEmpty(type)) {
            setPositionModule(type);
        }
        initView();
        initDropDown();

        // initView already refreshed through setUserId, with the position module set. This
        // refresh sends the same request again.
        onRefresh();
    }

    private void initView() {
        text_addres = (TextView) findViewById(R.id.text_addres);

        RelativeLayout relativeAddress = (RelativeLayout) findViewById(R.id.relative_address);

        RelativeLayout relativeSou = (RelativeLayout) findViewById(R.id.relative_sou);


        // Both launches use request code 1000; onActivityResult tells the two screens apart by
        // result code.
        relativeAddress.setOnClickListener(v -> {
            Intent intent = new Intent(JobListActivity.this, JobAddressActivity.class);
            startActivityForResult(intent, 1000);
        });

        relativeSou.setOnClickListener(v -> {
            Intent intent = new Intent(JobListActivity.this, SouShuoActivity.class);
            startActivityForResult(intent, 1000);
        });
        // setUserId stores the id and refreshes, which sends the screen's first job request.
        setUserId(userId);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 20 carries a location from the address picker, and 200 carries search text;
        // any other result is ignored.
        if (requestCode == 1000 && resultCode == 20) {
            geoId = data.getStringExtra("geoId");
            String name = data.getStringExtra("name");
            text_addres.setText(name);
            // A picker result without geoId falls back to the fixed id, so this path always sets
            // some location; both branches refresh through setLocaltion.
            if (geoId != null) {
                setLocaltion(geoId);
            } else {
                setLocaltion("110000");
            }

        } else if (requestCode == 1000 && resultCode == 200) {
            souEdit = data.getStringExtra("souEdit");
            // setJobName stores the text and refreshes; a missing extra sets the keyword to null.
            setJobName(souEdit);
        }


    }

    private void initDropDown() {
        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        // init city, salary and filter menus
        View cityView = initCityView();
        ListView salariesView = initSalariesView();
        View filterView = initFilterView();

        // The views are added in the same order as headers: city, salary, filter.
        popupViews.add(cityView);
        popupViews.add(salariesView);
        popupViews.add(filterView);

        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews);
        // The option requests go out only after every menu view exists, because setSalaryList and
        // setDegreeLevels use salariesAdapter and mDegreeLevelAdapter without a null check.
        requestProvince();
        requestSalary();
        requestDegreelevels();
    }

    @NonNull
    private View initFilterView() {
        View filterView = LayoutInflater.from(this).inflate(R.layout.layout_job_filter, null);
        RecyclerView job1 = (RecyclerView) filterView.findViewById(R.id.job1);
        // Each filter grid lays its options out three per row.
        job1.setLayoutManager(new GridLayoutManager(this, 3));

        List<JobScreenItem> job1List = new ArrayList<>();
        job1List.add(new JobScreenItem("", "不限"));
        job1List.add(new JobScreenItem("1", "1年"));
        job1List.add(new JobScreenItem("3", "3年"));
        job1List.add(new JobScreenItem("5", "5年"));
        job1List.add(new JobScreenItem("7", "7年"));
        job1List.add(new JobScreenItem("10", "10年"));

        mWorkYearAdapter = new FilterAdapter(job1List);
        job1.setAdapter(mWorkYearAdapter);

        RecyclerView job2 = (RecyclerView) filterView.findViewById(R.id.job2);
        job2.setLayoutManager(new GridLayoutManager(this, 3));
        List<JobScreenItem> job2List = new ArrayList<>();
        job2List.add(new JobScreenItem("", "全职"));
        job2List.add(new JobScreenItem("1", "兼职"));
        mWorkNatureAdapter = new FilterAdapter(job2List);
        job2.setAdapter(mWorkNatureAdapter);


        RecyclerView job3 = (RecyclerView) filterView.findViewById(R.id.job3);
        job3.setLayoutManager(new GridLayoutManager(this, 3));
        // The degree grid starts empty and is filled by setDegreeLevels once the degree levels
        // arrive.
        mDegreeLevelAdapter = new FilterAdapter();
        job3.setAdapter(mDegreeLevelAdapter);
        filterView.findViewById(R.id.ok).setOnClickListener(v -> {
            mDropDownMenu.closeMenu();
            // Each grid's selection becomes one request field, and no selection stores null. These
            // three setters do not refresh by themselves, so the list is cleared and onRefresh is
            // called once, after all three are set.
            JobScreenItem item1 = mWorkYearAdapter.getSelected();
            if (item1 == null) {
                setWorkYear(null);
            } else {
                setWorkYear(item1.key);
            }
            JobScreenItem item2 = mWorkNatureAdapter.getSelected();
            if (item2 == null) {
                setWorkNature(null);
            } else {
                setWorkNature(item2.key);
            }
            JobScreenItem item3 = mDegreeLevelAdapter.getSelected();
            if (item3 == null) {
                setDegistLevel(null);
            } else {
                setDegistLevel(item3.key);
            }

            // Clearing before the response removes the old results at once instead of leaving them
            // until the new page arrives.
            mAdapter.getData().

                    clear();

            mAdapter.notifyDataSetChanged();

            onRefresh();
        });

        // Reset only clears the grid selections; the request fields keep their values until OK is
        // pressed again.
        filterView.findViewById(R.id.reset).

                setOnClickListener(v ->

                {
                    mWorkYearAdapter.unSelected();
                    mWorkNatureAdapter.unSelected();
                    mDegreeLevelAdapter.unSelected();
                });
        return

                filterView;
    }

    /**
     * Called from requestSalary in the base class; the options are appended to the salary list's
     * adapter.
     */
    @Override
    void setSalaryList(List<JobScreenItem> salaryList) {
        super.setSalaryList(salaryList);
        salariesAdapter.addList(salaryList);
    }

    /**
     * Fills the left column and at once loads regions for its first entry, so the right column
     * shows those regions without a click. The size check avoids get(0) on an empty list.
     */
    @Override
    void setProvinces(List<JobScreenItem> list) {
        super.setProvinces(list);
        if (mCitiesLayout != null) {
            mCitiesLayout.
                    setLeftData(list);
            if (list.size() > 0) {
                requestRegion(list.get(0).
                        key);
            }
        }
    }

    @Override
    void setRegions(List<JobScreenItem> list) {
        // Each requestRegion result, whether started here by setProvinces or by a left-column
        // click, is handed to the right column.
        super.setRegions(list);
        if (mCitiesLayout != null) {
            mCitiesLayout.
                    setRightData(list);
        }
    }

    @Override
    void setDegreeLevels(List<JobScreenItem> list) {
        // Hands the degree grid its items; the OK handler reads the chosen one from this adapter.
        super.setDegreeLevels(list);
        mDegreeLevelAdapter.
                setNewData(list);
    }

    @NonNull
    private ViewListLayout initCityView() {
        mCitiesLayout = new ViewListLayout(this);
        mCitiesLayout.
                setLeftOnItemClickListener((adapter, view, position) ->

                {
                    JobScreenItem item = mCitiesLayout.mLeftAdapter.
                            getItem(position);
                    // A left-column entry whose name matches one of the four listed names is
                    // chosen as the location directly. Any other entry loads its regions into the
                    // right column and leaves the menu open.
                    if (TextUtils.equals(item.value, "北京市") ||
                            TextUtils.equals(item.value, "上海市") ||
                            TextUtils.equals(item.value, "重庆市") ||
                            TextUtils.equals(item.value, "天津市")
                            ) {
                        // Position 0 restores the header title instead of the item's name. For
                        // example, tapping row 0 shows headers[0] and tapping row 2 shows that
                        // row's value, while the row's key is sent as the location in both cases.
                        mDropDownMenu.setTabText(position == 0 ? headers[0] : item.value);
                        mDropDownMenu.closeMenu();
                        mAdapter.getData().

                                clear();

                        mAdapter.notifyDataSetChanged();
                        setLocaltion(item.key);
                        onRefresh();
                    } else {
                        requestRegion(item.key);
                    }
                });
        mCitiesLayout.
                setRightOnItemClickListener((adapter, view, position) ->

                {
                    // A right-column tap sets that region's key as the location and follows the
                    // same position-0 title rule as the left column.
                    JobScreenItem item = mCitiesLayout.mRightAdapter.
                            getItem(position);
                    mDropDownMenu.setTabText(position == 0 ? headers[0] : item.value);
                    mDropDownMenu.closeMenu();
                    mAdapter.getData().

                            clear();

                    mAdapter.notifyDataSetChanged();
                    setLocaltion(item.key);
                    onRefresh();
                });
        return mCitiesLayout;
    }

    @NonNull
    private ListView initSalariesView() {
        ListView salariesView = new ListView(this);
        salariesView.setDividerHeight(0);
        salariesAdapter = new ListTextDropDownAdapter(this, new ArrayList<>());
        salariesView.setAdapter(salariesAdapter);
        salariesView.setOnItemClickListener((parent, view, position, id) ->

        {
            //跟新相应筛选条件;
            salariesAdapter.setCheckItem(position);
            // The tapped row's key becomes the monthly salary filter. setMonthSalary does not
            // refresh, so the onRefresh below sends it; row 0 restores headers[1] as the tab
            // title.
            setMonthSalary(salariesAdapter.getItem(position).key);
            mDropDownMenu.setTabText(position == 0 ? headers[1] : salariesAdapter.getItem(position).value);
            mDropDownMenu.closeMenu();
            mAdapter.getData().

                    clear();

            mAdapter.notifyDataSetChanged();
            onRefresh();
        });
        return salariesView;
    }

    @Override
    public String tag() {
        return JobListActivity.class.
                getSimpleName();
    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(
                JobListActivity.this, JobDetailsActivity.class);
        // The job is read from mAdapter at the tapped position, and its id is passed as the
        // "jobId" extra.
        JobListResp.JobsBean item = mAdapter.getItem(position);
        intent.putExtra("jobId", item.
                id);
        startActivity(intent);
    }

    @Override
    JobListAdapter adapter() {
        // Factory for the list adapter; each call builds a new adapter.
        return new JobListAdapter(this);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_job_list;
    }


}
