/*
 * Builds the home screen: onCreateView inflates the layout and sends every tappable view to
 * onClick, and each onResume fetches banners and job recommendations through HomeApi to fill a
 * banner carousel and two job lists. The user id and level are first read from UserUtil in
 * onActivityCreated and later replaced by EventBus login events. The level is handed to each list
 * adapter when it is built, and the id goes into the recommendation request and into the extras of
 * activities started from onClick. mHomeApi must be set in onCreate before onResume runs, and
 * EventBus registration in onActivityCreated is paired with unregistration in onDestroy.
 */
package net.velvarex.hr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Flowable;

import java.util.List;

import net.velvarex.hr.api.home.BannerResp;
import net.velvarex.hr.api.home.HomeApi;
import net.velvarex.hr.api.home.JobRecommendationResp;
import net.velvarex.hr.api.job.RecomeReq;
import net.velvarex.hr.events.LoginShowEvents;
import net.velvarex.hr.events.MainTabChangeEvent;
import net.velvarex.hr.utils.UserUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaserFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * mRecyclerView holds the horizontal quality-job list and mRecyclerView1 the vertical hot-job
     * list; both are looked up again each time a recommendation response arrives.
     */
    private RecyclerView mRecyclerView, mRecyclerView1;
    private HomeApi mHomeApi;
    private Banner mBanner;
    /**
     * Replaced with a fresh JobListActivity intent on every click, whatever view was tapped.
     */
    private Intent intent;
    private HomeHotAdapterss mAdapter;
    private HomeHotAdapters mAdapter1;
    /**
     * Parsed as an integer by the adapters to decide whether bonus text is visible; each adapter
     * copies it when created, so a new level only shows after the lists are rebuilt.
     */
    private String userLevel;
    //页面命名
    private String blueCollar = "蓝领专区";
    private String whiteCollar = "白领专区";
    private String californiaCollar = "金领专区";
    private String employCollar = "兼职专区";
    private String boutiqueCollar = "精品职位";
    private String hotCollar = "热门职位";
    private String mUserId;

    public HomeFragment() {
    }

    /**
     * Takes no arguments, so the user id and level come only from UserUtil and the login events.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that initData, first called from onResume, already has an API to call.
        mHomeApi = api(HomeApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from any activity started here reloads the banner
        // and both job lists.
        initData();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated; without it the bus would keep calling
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //登录后获取user的等级
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStr(LoginStrs event) {
        // Only adapters built after this event see the new level; the rows already shown keep the
        // old one until initData runs again.
        userLevel = event.str;
    }

    //登录后获取user的id
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginShowEvents event) {
        // Later clicks and the next recommendation request carry this id.
        mUserId = event.userId;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //第一次获取userId和用户的等级
        mUserId = UserUtil.getUserId(getContext());
        userLevel = UserUtil.getUserLevel(getContext());
        // A new view of the same fragment runs this again, while only onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initData() {
        // On failure only the error message is logged; the banner keeps whatever it showed before.
        Flowable<BannerResp> flowable = mHomeApi.getBanners();  //Bananer接口
        sendRequest(flowable).subscribe(resp -> setBanner(resp.data.list),
                throwable -> {
                    e(throwable.getMessage());
                });

        RecomeReq recomeReq = new RecomeReq();
        // Holds whatever UserUtil or the most recent login event supplied.
        recomeReq.userId = mUserId;
        Flowable<JobRecommendationResp> recommendFlowable = mHomeApi.getJobRecommendation(recomeReq); //热门职位接口
        // Both lists come from the same response. The error handler is empty, so a failed request
        // leaves both lists as they were.
        sendRequest(recommendFlowable).subscribe(resp -> {
            setQualityJobs(resp.data.qualityJobs);
            setHotJobs(resp.data.hotJobs);
        }, throwable -> {
        });
    }

    /**
     * Builds a brand-new adapter on every call, so each response replaces the earlier rows instead
     * of adding to them. It finds the list through getView(), so it needs the fragment's view to
     * exist when it is called.
     */
    private void setHotJobs(List<JobRecommendationResp.JobEntity> hotJobs) {
        mRecyclerView1 = (RecyclerView) getView().findViewById(R.id.recyclerView1);
        // Copies the current userLevel, which then decides bonus visibility for every row in this
        // list.
        mAdapter1 = new HomeHotAdapters(userLevel);  //热门职位
        mAdapter1.setEnableLoadMore(false);
        mRecyclerView1.setNestedScrollingEnabled(false);
        mRecyclerView1.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView1.setAdapter(mAdapter1);
        // A tapped row opens JobDetailsActivity with that job's id in the "jobId" extra.
        mAdapter1.setOnItemClickListener((adapter, view, position) -> {
            JobRecommendationResp.JobEntity it = mAdapter1.getItem(position);
            Intent intent = new Intent(getActivity(), JobDetailsActivity.class);
            intent.putExtra("jobId", it.id);
            startActivity(intent);
        });
        mAdapter1.addData(hotJobs);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Wires the zone tiles, icons, section headers and shortcut views to onClick through this
     * fragment, and keeps the banner view for setBanner.
     */
    private void initView(View v) {
        LinearLayout linearBlue = (LinearLayout) v.findViewById(R.id.linear_blue);
        LinearLayout linearWhite = (LinearLayout) v.findViewById(R.id.linear_white);
        LinearLayout linearCalifornia = (LinearLayout) v.findViewById(R.id.linear_california);
        LinearLayout linearEmploy = (LinearLayout) v.findViewById(R.id.linear_employ);
        ImageView msg_image = (ImageView) v.findViewById(R.id.msg_image);
        ImageView souha_image = (ImageView) v.findViewById(R.id.souha_image);
        RelativeLayout relativeHuan = (RelativeLayout) v.findViewById(R.id.relative_huan);
        RelativeLayout relativeBoutique = (RelativeLayout) v.findViewById(R.id.relative_boutique);
        RelativeLayout relativeBoutiques = (RelativeLayout) v.findViewById(R.id.relative_boutiques);
        linearBlue.setOnClickListener(this);
        linearWhite.setOnClickListener(this);
        linearCalifornia.setOnClickListener(this);
        linearEmploy.setOnClickListener(this);
        relativeBoutique.setOnClickListener(this);
        relativeBoutiques.setOnClickListener(this);
        relativeHuan.setOnClickListener(this);
        souha_image.setOnClickListener(this);
        msg_image.setOnClickListener(this);
        v.findViewById(R.id.study).setOnClickListener(this);
        v.findViewById(R.id.business).setOnClickListener(this);
        v.findViewById(R.id.linear_welfare).setOnClickListener(this);
        v.findViewById(R.id.bbs).setOnClickListener(this); //论坛
        mBanner = (Banner) v.findViewById(R.id.banner);
    }

    /**
     * Works like setHotJobs, but uses HomeHotAdapterss laid out horizontally; it also rebuilds its
     * adapter on every response.
     */
    public void setQualityJobs(List<JobRecommendationResp.JobEntity> qualityJobs) {
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        mAdapter = new HomeHotAdapterss(userLevel);
        mAdapter.setEnableLoadMore(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Horizontal, so the quality jobs scroll sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            JobRecommendationResp.JobEntity it = mAdapter.getItem(position);
            Intent intent = new Intent(getActivity(), JobDetailsActivity.class);
            intent.putExtra("jobId", it.id);
            startActivity(intent);
        });
        mAdapter.addData(qualityJobs);
    }

    private void setBanner(List<BannerResp.BannerItem> banners) {
        mBanner.setDelayTime(4000);   //设置轮播时间
        // The BannerItem objects themselves become the images; GlideImageLoader casts each one
        // back to read its image URL.
        mBanner.setImages(banners);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setOnBannerListener(position -> {
            // A slide whose action is null or empty does nothing when tapped; otherwise its action
            // string goes to BannerActivity in the "banners" extra.
            if (!TextUtils.isEmpty(banners.get(position).getAction())) {
                Intent intent = new Intent(getActivity(), BannerActivity.class);
                intent.putExtra("banners", banners.get(position).getAction());
                startActivity(intent);
            }
        });
        // Called after the images, loader and listener are set, so the carousel starts with all of
        // them in place.
        mBanner.start();   //轮播图开始
    }

    /**
     * Rows are handled by the lambdas set in setHotJobs and setQualityJobs, so this callback is
     * never relied on.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onClick(View view) {
        // Only the four zone cases use this intent; the other cases build their own intent or post
        // an event.
        intent = new Intent(getActivity(), JobListActivity.class);
        switch (view.getId()) {
            // The four zones differ only in the "collar" title and the "type" code, "01" to "04";
            // each one also passes the current user id.
            case R.id.linear_blue: //蓝领满目点击
                intent.putExtra("collar", blueCollar);
                intent.putExtra("type", "01");
                intent.putExtra("userId", mUserId);
                startActivity(intent);
                break;
            case R.id.linear_white:  //白领满目点击
                intent.putExtra("collar", whiteCollar);
                intent.putExtra("type", "02");
                intent.putExtra("userId", mUserId);
                startActivity(intent);
                break;
            case R.id.linear_california: //金领满目点击
                intent.putExtra("collar", californiaCollar);
                intent.putExtra("type", "03");
                intent.putExtra("userId", mUserId);
                startActivity(intent);
                break;
            case R.id.linear_employ:  //兼职满目点击
                intent.putExtra("collar", employCollar);
                intent.putExtra("type", "04");
                intent.putExtra("userId", mUserId);
                startActivity(intent);
                break;
            case R.id.msg_image:
                // The message page needs a user id; when it is null or empty, the login screen
                // opens instead.
                if (TextUtils.isEmpty(mUserId)) {
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Intent intent = new Intent(getContext(), MessageActivity.class);  //跳转消息页面
                    startActivity(intent);
                }
                break;
            case R.id.souha_image: //搜索采集跳转点
                Intent searchIntent = new Intent(getActivity(), SouActivity.class);
                searchIntent.putExtra("userId", mUserId);
                startActivity(searchIntent);
                break;
            // Opens the hot-job list with the hot title and type "01", the same code the
            // blue-collar zone uses for JobListActivity.
            case R.id.relative_boutiques:
                Intent hotIntent = new Intent(getActivity(), JobHotActivity.class);
                hotIntent.putExtra("collar", hotCollar);
                hotIntent.putExtra("type", "01");
                hotIntent.putExtra("userId", mUserId);
                startActivity(hotIntent);
                break;
            case R.id.study:
                // Switching tabs is left to whoever subscribes to MainTabChangeEvent: index 1 for
                // study and 2 for business.
                MainTabChangeEvent study = new MainTabChangeEvent();
                study.index = 1;
                EventBus.getDefault().post(study);
                break;
            case R.id.business:
                MainTabChangeEvent business = new MainTabChangeEvent();
                business.index = 2;
                EventBus.getDefault().post(business);
                break;
            case R.id.linear_welfare:
                startActivity(new Intent(getActivity(), WelfareActivity.class));
                break;
            case R.id.relative_huan: //换一换
                // Repeats both requests, and every list is rebuilt from the new response.
                initData();
                break;
            // Some registered views (bbs, relative_boutique) end up here and do nothing.
            default:
                break;
        }
    }

    /**
     * The banner passes each object from setImages as path, so every one must be a
     * BannerResp.BannerItem or the cast throws ClassCastException.
     */
    public static class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            BannerResp.BannerItem item = (BannerResp.BannerItem) path;
            Glide.with(context)
                    .load(item.getImg())
                    .into(imageView);
        }
    }
}
