/*
 * Shows the study home tab: a rotating banner, four fixed hot-video slots, a list of hot articles,
 * category shortcuts, a messages entry and a phone-call popup. onCreate creates the StudyApi
 * client and registers with EventBus. onActivityCreated reads the stored user ID and sends the
 * banner and hot-list requests, and one hot-list response fills both the video slots and the
 * article adapter. Login and VIP events update mUserId and isVip on the main thread until
 * onDestroy unregisters. The phone icon dims the window and shows a popup, and confirming it
 * checks CALL_PHONE before dialing, with the grant answer handled in onRequestPermissionsResult.
 */
package net.velvarex.hr;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.utils.ContextUtil;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import net.velvarex.hr.api.study.DocVideoItem;
import net.velvarex.hr.api.study.GetHotVideoArticlesListResp;
import net.velvarex.hr.api.study.StudyApi;
import net.velvarex.hr.api.study.StudyBannerResp;
import net.velvarex.hr.events.LoginShowEvents;
import net.velvarex.hr.events.VipEvent;
import net.velvarex.hr.utils.UserUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyFragment extends BaserFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Request code that links requestPermissions in checkPermissionAndCall to its answer in
     * onRequestPermissionsResult, so both places must use this same value.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    private StudyApi api;
    private ImageView study_image1, study_image2, study_image3, study_image4, phoneIcon;
    private TextView study_text1, study_text2, study_text3, study_text4;
    private RecyclerView recyclerView;
    private Banner mBanner;
    private StudyArticleAdapter articleAdapter;
    /**
     * Set by setHotVideos from hot-list items 0 to 3 and read by the four slot clicks in onClick.
     */
    private String videoID1, videoID2, videoID3, videoID4;
    private View popupView;
    private PopupWindow popupWindow;
    private String mUserId;
    /**
     * Starts false and changes only through onVipEvent.
     */
    private boolean isVip = false;
    /**
     * Gets each hot video list as it arrives. Padding items are added to the response list after
     * the copy, so they never end up here.
     */
    private List<DocVideoItem> videoItemList = new ArrayList<>();

    public static StudyFragment newInstance() {
        return new StudyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = api(StudyApi.class);
        // Registering in onCreate and unregistering in onDestroy keeps the subscription alive for
        // the fragment's whole life, including times when it has no view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_study, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The stored user ID is read at start, so the messages entry works for a user who is
        // already logged in and never sends a login event.
        mUserId = UserUtil.getUserId(getContext());
        Flowable<StudyBannerResp> flowable = api.getBanners();
        // On failure the banner is left unset and only the error message is logged through e.
        sendRequest(flowable).subscribe(resp -> {
            setBanner(resp.data.list);
        }, throwable -> {
            e(throwable.getMessage());
        });
        // The banner and hot-list requests run independently, and either one may finish first.
        getHotVideoArticlesList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginShowEvents event) {
        // The event's userId becomes the user ID. An empty value sends "learns" clicks back to login.
        this.mUserId = event.userId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipEvent(VipEvent event) {
        this.isVip = event.isVip;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only the widgets that data callbacks update later are kept in fields. The others only get
     * this fragment as their click listener and are told apart by id in onClick.
     */
    private void initView(View v) {
        v.findViewById(R.id.businessGuide).setOnClickListener(this);
        v.findViewById(R.id.teamGuide).setOnClickListener(this);
        v.findViewById(R.id.speechGuide).setOnClickListener(this);
        v.findViewById(R.id.selfGuide).setOnClickListener(this);
        v.findViewById(R.id.marketingGuide).setOnClickListener(this);

        v.findViewById(R.id.linear_study_video1).setOnClickListener(this);
        v.findViewById(R.id.linear_study_video2).setOnClickListener(this);
        v.findViewById(R.id.linear_study_video3).setOnClickListener(this);
        v.findViewById(R.id.linear_study_video4).setOnClickListener(this);

        v.findViewById(R.id.relative_hot_study).setOnClickListener(this);
        v.findViewById(R.id.relative_boutique).setOnClickListener(this);
        v.findViewById(R.id.learns).setOnClickListener(this);
        study_image1 = (ImageView) v.findViewById(R.id.study_image1);
        study_image2 = (ImageView) v.findViewById(R.id.study_image2);
        study_image3 = (ImageView) v.findViewById(R.id.study_image3);
        study_image4 = (ImageView) v.findViewById(R.id.study_image4);

        study_text1 = (TextView) v.findViewById(R.id.study_text1);
        study_text2 = (TextView) v.findViewById(R.id.study_text2);
        study_text3 = (TextView) v.findViewById(R.id.study_text3);
        study_text4 = (TextView) v.findViewById(R.id.study_text4);

        // The phone icon is stored because showPhonePopup anchors the popup to it.
        phoneIcon = (ImageView) v.findViewById(R.id.imageView3);
        phoneIcon.setOnClickListener(this);

        recyclerView = (RecyclerView) v.findViewById(R.id.rvLists);
        mBanner = (Banner) v.findViewById(R.id.banner);
    }

    private void getHotVideoArticlesList(){
        Flowable<GetHotVideoArticlesListResp> flowable = api.getHotVideoArticlesList();
        // One response feeds the four video slots from videoList and the article rows from
        // documentList.
        sendRequest(flowable).subscribe(resp -> {
            setHotVideos(resp.data.videoList);
            setHotArticles(resp.data.documentList);

        }, throwable -> {
            e(throwable.getMessage());
        });
    }

    /**
     * Items 0 to 3 fill the four fixed slots, and their videoIDs are what the slot clicks open.
     * Slots past the end of a shorter list stay empty.
     */
    private void setHotVideos(List<DocVideoItem> videoList) {
        videoItemList.addAll(videoList);
        // Pads the response list in place up to four items, so the get(0) to get(3) calls below
        // cannot go out of range. For example, two videos get new DocVideoItem objects added at
        // indexes 2 and 3. A list with more than four items uses only its first four.
        while (videoList.size() < 4) {
            videoList.add(new DocVideoItem());
        }
        // fitCenter scales each cover to fit inside its slot image.
        GlideApp.with(getActivity())
                .load(videoList.get(0).picLink)
                .fitCenter()
                .into(study_image1);
        GlideApp.with(getActivity()).load(videoList.get(1).picLink).fitCenter().into(study_image2);
        GlideApp.with(getActivity()).load(videoList.get(2).picLink).fitCenter().into(study_image3);
        GlideApp.with(getActivity()).load(videoList.get(3).picLink).fitCenter().into(study_image4);
        study_text1.setText(videoList.get(0).videoName);
        study_text2.setText(videoList.get(1).videoName);
        study_text3.setText(videoList.get(2).videoName);
        study_text4.setText(videoList.get(3).videoName);
        videoID1 = videoList.get(0).videoID;
        videoID2 = videoList.get(1).videoID;
        videoID3 = videoList.get(2).videoID;
        videoID4 = videoList.get(3).videoID;
    }

    @Override
    public String tag() {
        return StudyFragment.class.getSimpleName();
    }

    private void setHotArticles(List<DocVideoItem> docVideoItemList) {
        // The adapter and RecyclerView are wired once per view, so a recreated view gets a new
        // adapter. Later calls on the same view append to the existing rows rather than replace them.
        if (recyclerView.getAdapter() == null) {
            articleAdapter = new StudyArticleAdapter();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            // Load-more is turned off because this list shows one fixed batch from the hot-list
            // response.
            articleAdapter.setEnableLoadMore(false);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(articleAdapter);
            articleAdapter.setOnItemClickListener(this);
        }
        articleAdapter.addData(docVideoItemList);
    }

    @Override
    public void onClick(View view) {
        // The video detail intent is built before the switch, but only the four video-slot cases
        // start it, and every other case ignores it.
        Intent intent = new Intent(getContext(), StudyVideoDetailActivity.class);
        switch (view.getId()) {
            case R.id.businessGuide:
                // Each category shortcut passes a title, a code from "01" to "04" and the value
                // "1". marketingGuide opens MarketingActivity instead.
                StudyDocVideoListActivity.goToActivity(getContext(), "创业指南", "01", "1");
                break;

            case R.id.teamGuide:
                StudyDocVideoListActivity.goToActivity(getContext(), "团队打造", "02", "1");
                break;

            case R.id.speechGuide:
                StudyDocVideoListActivity.goToActivity(getContext(), "演说口才", "03", "1");
                break;

            case R.id.selfGuide:
                StudyDocVideoListActivity.goToActivity(getContext(), "市场营销", "04", "1");
                break;

            case R.id.marketingGuide:
                startActivity(new Intent(getContext(), MarketingActivity.class));
                break;

            case R.id.linear_study_video1:
                // videoID is still null if the slot is tapped before the hot list has loaded, or if
                // the list had no video for this slot.
                intent.putExtra("videoID", videoID1);
                startActivity(intent);
                break;

            case R.id.linear_study_video2:
                intent.putExtra("videoID", videoID2);
                startActivity(intent);
                break;

            case R.id.linear_study_video3:
                intent.putExtra("videoID", videoID3);
                startActivity(intent);
                break;

            case R.id.linear_study_video4:
                intent.putExtra("videoID", videoID4);
                startActivity(intent);
                break;

            case R.id.relative_hot_study:// 热门视频
                startActivity(new Intent(getActivity(), StudyHotVideoListActivity.class));
                break;

            case R.id.relative_boutique:// 热门文章
                startActivity(new Intent(getActivity(), StudyHotDocListActivity.class));
                break;

            case R.id.learns:
                // TextUtils.isEmpty treats both null and "" as logged out.
                if (TextUtils.isEmpty(mUserId)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MessageActivity.class));
                }
                break;

            case R.id.imageView3:// 电话
                // The popup is shown first and the window is dimmed after. The popup's buttons and
                // its dismiss listener call lighton to bring the brightness back.
                showPhonePopup();
                lightoff();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A row that has a document name opens document detail by documentID. Any other row is
        // treated as a video and opens by videoID.
        DocVideoItem item = articleAdapter.getItem(position);
        if (!TextUtils.isEmpty(item.documentName)) {
            Intent intent = new Intent(getContext(), StudyDocDetailActivity.class);
            intent.putExtra("documentID", item.documentID);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), StudyVideoDetailActivity.class);
            intent.putExtra("videoID", item.videoID);
            startActivity(intent);
        }
    }

    // 调用电话pop遮罩层
    private void showPhonePopup() {
        // The popup and its listeners are built on the first tap and reused on later taps.
        if (popupWindow == null) {
            popupView = View.inflate(getActivity(), R.layout.pop_phone, null);
            popupWindow = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            // A background drawable, together with focusable and outside-touchable, lets a touch
            // outside the popup or the back key dismiss it, and that runs onDismiss and restores
            // the brightness.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupView.findViewById(R.id.modify_Determine).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The permission check runs before the dismiss. Because onDismiss also calls
                    // lighton, alpha can be set to 1.0 twice, which does no harm.
                    checkPermissionAndCall();
                    popupWindow.dismiss();
                    lighton();
                }
            });
            popupView.findViewById(R.id.modify_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    lighton();
                }
            });
        }
        // A popup that is already showing is dismissed and the brightness restored before it is
        // shown again at the center. onClick then dims the window again with lightoff.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }
        popupWindow.showAtLocation(phoneIcon, Gravity.CENTER, 0, 0);
    }

    // 动态权限申请
    private void checkPermissionAndCall() {
        // This has three outcomes: if the permission is granted, it dials at once; if the user
        // denied it before, it shows a toast and opens this app's system settings page; otherwise
        // it asks the system, and the answer comes back in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // 这里添加一个判断，
            // shouldShowRequestPermissionRationale返回true表示之前申请过，且用户禁止，返回false，表示没有申请过，或者禁止申请且不在询问
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CALL_PHONE)) {
                Toast.makeText(getActivity(), "请授权！", Toast.LENGTH_LONG).show();
                // 跳转到系统设置权限页面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The app details settings page is chosen by a package URI built from this app's
                // package name.
                Uri uri = Uri.fromParts("package", ContextUtil.getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else {
                // 申请授权。
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            call("4000000000");
        }
    }

    // requestCode是请求码、permissions是权限名称、grantResults是授权结果，如果授权返回0，没有授权-1
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE:
                // An empty grantResults array, which the system delivers when the request is
                // cancelled, counts as a failure just like a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    call("4000000000");
                } else {
                    Toast.makeText(getActivity(), "授权失败！", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    // 拨打电话
    @SuppressLint("MissingPermission")
    private void call(String phone) {
        // ACTION_CALL places the call directly instead of opening the dialer, so it needs
        // CALL_PHONE. The lint check is suppressed because both callers check the permission
        // before calling.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    private void lightoff() {
        // Sets the whole activity window to 0.6 alpha while the popup is up, and lighton sets it
        // back to 1.0.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);
    }

    private void lighton() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1.0f;
        getActivity().getWindow().setAttributes(lp);
    }

    private void setBanner(List<StudyBannerResp.StudyBannerItem> list) {
        // Banner pages change every 4000 ms, and the image loader is set before start() so that
        // each page is drawn through GlideImageLoader.
        mBanner.setDelayTime(4000);
        mBanner.setImages(list);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.start();
    }

    /**
     * The banner hands each entry from setImages back as path, so the cast to StudyBannerItem
     * holds only for the list passed in setBanner.
     */
    public static class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            StudyBannerResp.StudyBannerItem item = (StudyBannerResp.StudyBannerItem) path;
            Glide.with(context)
                    .load(item.getImg())
                    .into(imageView);
        }
    }
}
