/*
 * Shows one job's details: onCreate reads the stored user id, resume id and mobile string plus the
 * "jobId" extra, then requestJobDetails fetches the job, fills the list header through addData and
 * puts recommended jobs into the adapter. Header views are bound by initView when getHeaderView
 * inflates the header. addData writes into those views and into lat, lon, jobName and
 * workAddressName, which the map click and share handlers read later. The collect and apply
 * buttons post requests carrying the same jobId. The share icon builds a fresh popup whose buttons
 * send shareUrl, titled with jobName.
 */
package net.velvarex.hr;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import net.velvarex.hr.api.job.CollectionjobReq;
import net.velvarex.hr.api.job.CollectionjobResp;
import net.velvarex.hr.api.job.JobApi;
import net.velvarex.hr.api.job.JobDetailsReq;
import net.velvarex.hr.api.job.JobDetailsResp;
import net.velvarex.hr.api.job.SendResumeReq;
import net.velvarex.hr.api.job.SendResumeResp;
import net.velvarex.hr.utils.UserUtil;

public class JobDetailsActivity extends AbsListActivity<JobDetailsAdapter> {

    private String jobId;
    private String userId;
    private String resumeId;
    private JobApi mJobApi;
    private TextView textDate, textPeo, name, salary, degistName, locationName, simpleName, textDesc, recommendedBonus, textaddres;
    private TextView welfare, textName, textName1, welfare1, welfare2, welfare3, welfare4;
    private List<Integer> list = new ArrayList<>();
    private ImageView img, mapImg,searchImage;
    private LinearLayout mapLayout, layLable, workImgLayout;
    private RecyclerView workImg_recycler;
    /**
     * Image links split from picLink. addData appends to this list and hands it to
     * WorkImgRecycleAdapter.
     */
    private List<String> stringList = new ArrayList<>();
    /**
     * Parsed from workAddr in addData. They stay null when the job has no workAddr.
     */
    private Double lat, lon;
    /**
     * shareUrl is set before the details request is sent. jobName stays null until a job arrives.
     */
    private String workAddressName, shareUrl, mobiles, jobName;
    private WechatShareManager mShareManager;
    private PopupWindow popupWindow;
    private View popupView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarBackTitle("职位信息");
        searchImage = findViewById(R.id.search);
        searchImage.setVisibility(View.VISIBLE);
        searchImage.setImageResource(R.mipmap.sharess);
        // These three are read only here, so a login finished while this activity lives does not
        // change them.
        userId = UserUtil.getUserId(getApplicationContext());
        resumeId = UserUtil.getResumeId(getApplicationContext());
        mobiles = UserUtil.getMobiles(getApplicationContext());
        jobId = getIntent().getStringExtra("jobId");
        mJobApi = api(JobApi.class);
        requestJobDetails();
        mShareManager = WechatShareManager.getInstance(this);
        // With no stored user id the click opens login instead of sending. Otherwise the button is
        // disabled for the request and re-enabled only on error, so after a successful collect it
        // stays disabled and the job cannot be collected twice from this screen.
        findViewById(R.id.collect).setOnClickListener(v -> {
            if (TextUtils.isEmpty(userId)) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                Toast.makeText(this, "您尚未登录，请登录", Toast.LENGTH_SHORT).show();
            } else {
                findViewById(R.id.collect).setEnabled(false);
                CollectionjobReq req = new CollectionjobReq();
                req.jobId = jobId;
                req.userId = userId;
                Flowable<CollectionjobResp> request = mJobApi.collectionjob(req);
                sendRequest(request).subscribe(resp -> {
                    Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
                }, throwable -> {
                    findViewById(R.id.collect).setEnabled(true);
                    Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                });
            }
        });

        // Apply needs both a user id and a resume id. The user id is checked first, so a
        // logged-out user is sent to login rather than told about the resume. The button uses the
        // same disable-until-error pattern as collect.
        findViewById(R.id.apply).setOnClickListener(v -> {
            if (TextUtils.isEmpty(userId)) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                Toast.makeText(this, "您尚未登录，请登录", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(resumeId)) {
                Toast.makeText(this, "您还没有简历，请先前往个人中心创建一份哦", Toast.LENGTH_SHORT).show();
            } else {
                findViewById(R.id.apply).setEnabled(false);
                SendResumeReq req = new SendResumeReq();
                req.jobId = jobId;
                req.resumeId = resumeId;
                Flowable<SendResumeResp> request = mJobApi.sendResumejob(req);
                sendRequest(request).subscribe(resp -> {
                    Toast.makeText(this, "申请成功", Toast.LENGTH_SHORT).show();
                }, throwable -> {
                    findViewById(R.id.apply).setEnabled(true);
                    Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                });

            }
        });

    }

    @Override
    boolean getEnableLoadMore() {
        return false;
    }

    @Override
    public String tag() {
        return JobDetailsActivity.class.getSimpleName();
    }


    /**
     * shareUrl is the job-detail share address with jobId appended, plus "/" and the mobile string
     * when one is stored. For example, jobId "42" and mobiles "m" end in "/42/m", and empty
     * mobiles end in "/42".
     */
    private void requestJobDetails() {
        if (TextUtils.isEmpty(mobiles)) {
            shareUrl = "http://www.recruit.example/jobdetail/" + jobId;
        } else {
            shareUrl = "http://www.recruit.example/jobdetail/" + jobId + "/" + mobiles;
        }
        JobDetailsReq jobDetailsReq = new JobDetailsReq();
        jobDetailsReq.id = jobId;

        Flowable<JobDetailsResp> request = mJobApi.getJobDetailsList(jobDetailsReq);
        sendRequest(request).subscribe(resp -> {
            // A missing job leaves the header as inflated, and jobName stays null for sharing.
            if (resp.data.job != null) {
                addData(resp.data.job);
            }
            // The recommended jobs replace the list body. loadMoreEnd marks the list finished
            // because getEnableLoadMore returns false.
            mAdapter.setNewData(resp.data.recommendjobs);
            refreshComplete();
            mAdapter.loadMoreEnd();
        }, throwable -> {
            refreshComplete();
            e(throwable.getMessage());
        });
        // The listener is attached whatever the request's outcome, so sharing works even if the
        // details failed to load. Each click builds a new popup.
        searchImage.setOnClickListener(v -> {
            initPopupWindow();
            // initPopupWindow must run first because this line and backgroundAlpha both use the
            // popupWindow it creates.
            popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.5f);
        });
    }


    /**
     * Binds the header's views to fields. addData writes into them, so the header must exist
     * before a details response arrives.
     */
    private void initView(View header) {
        mapLayout = header.findViewById(R.id.maplayout);
        workImgLayout = header.findViewById(R.id.workimglayout);
        textDate = header.findViewById(R.id.textdate);
        textaddres = header.findViewById(R.id.textaddres);
        mapImg = header.findViewById(R.id.map_img);
        // The extras come from addData. The image is hidden when workAddr is missing, so this only
        // fires once lat and lon are set.
        mapImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JobDetailsActivity.this, MapLocationActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lon", lon);
                intent.putExtra("workaddress",workAddressName);
                startActivity(intent);
            }
        });
        workImg_recycler = header.findViewById(R.id.workimg_recycle);
        // Nested scrolling is turned off so the horizontal image strip does not take part in the
        // outer list's scrolling.
        workImg_recycler.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        workImg_recycler.setLayoutManager(linearLayoutManager);
        layLable = header.findViewById(R.id.lay_item_job_new);
        name = header.findViewById(R.id.name);
        salary = header.findViewById(R.id.salary);
        textPeo = header.findViewById(R.id.textPeo);
        degistName = header.findViewById(R.id.degistName);
        locationName = header.findViewById(R.id.city);
        simpleName = header.findViewById(R.id.simpleName);
        img = header.findViewById(R.id.img);
        recommendedBonus = header.findViewById(R.id.money);
        textDesc = header.findViewById(R.id.text_desc);
        welfare = header.findViewById(R.id.welfare);
        welfare1 = header.findViewById(R.id.welfare1);
        welfare2 = header.findViewById(R.id.welfare2);
        welfare3 = header.findViewById(R.id.welfare3);
        welfare4 = header.findViewById(R.id.welfare4);
    }



    /**
     * Each call inflates a new view and window, replacing the previous ones. setFocusable(true)
     * lets back or an outside tap dismiss the popup.
     */
    private void initPopupWindow() {
        popupView = View.inflate(this, R.layout.pop_share, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupView.findViewById(R.id.text_cancel).setOnClickListener(v -> popupWindow.dismiss());
        popupView.findViewById(R.id.image_qq).setOnClickListener(v -> {
            popupWindow.dismiss();
        });
        popupView.findViewById(R.id.image_wechar).setOnClickListener(v -> {
            // On API 23 and up a permission request is made, but sharing goes ahead at once
            // without waiting for the answer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] mPermissionList = new String[]{Manifest.permission
                        .WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                                .CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission
                                .READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest
                                .permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
                ActivityCompat.requestPermissions(this, mPermissionList, 123);
            }
            UMImage thumb = new UMImage(this, R.mipmap.sharemm);
            UMWeb web = new UMWeb(shareUrl);
            // With no job loaded yet, jobName is null and the shared card has no title.
            if (jobName != null) {
                web.setTitle(jobName);
            }
            web.setThumb(thumb);
            web.setDescription("猎我梦想·赢我人生");
            // The three share buttons build the same web card and differ only in the SHARE_MEDIA
            // target. All of them report through shareListener and close the popup.
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)//分享内容
                    .setCallback(shareListener)//回调监听器
                    .share();
            popupWindow.dismiss();
        });
        popupView.findViewById(R.id.image_friend).setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] mPermissionList = new String[]{Manifest.permission
                        .WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                                .CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission
                                .READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest
                                .permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
                ActivityCompat.requestPermissions(this, mPermissionList, 123);
            }
            UMImage thumb = new UMImage(this, R.mipmap.sharemm);
            UMWeb web = new UMWeb(shareUrl);
            if (jobName != null) {
                web.setTitle(jobName);
            }
            web.setThumb(thumb);
            web.setDescription("猎我梦想·赢我人生");
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)//分享内容
                    .setCallback(shareListener)//回调监听器
                    .share();
            popupWindow.dismiss();
        });
        popupView.findViewById(R.id.image_sina).setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] mPermissionList = new String[]{Manifest.permission
                        .WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                                .CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission
                                .READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest
                                .permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
                ActivityCompat.requestPermissions(this, mPermissionList, 123);
            }
            UMImage thumb = new UMImage(this, R.mipmap.sharemm);
            UMWeb web = new UMWeb(shareUrl);
            if (jobName != null) {
                web.setTitle(jobName);
            }
            web.setThumb(thumb);
            web.setDescription("猎我梦想·赢我人生");
            new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).withMedia(web)//分享内容
                    .setCallback(shareListener)//回调监听器
                    .share();
            popupWindow.dismiss();
        });
        // A non-null background lets the popup receive outside touches. The color is black at
        // alpha 0xb0.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
    }

    /**
     * Sets the activity window's alpha to bgAlpha and registers a dismiss listener that restores
     * alpha 1. It needs popupWindow to exist already. For example, 0.5f leaves the window half
     * opaque until the popup is dismissed.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Turns share outcomes into toasts; a start event shows nothing. onError appends the
     * throwable's message to the failure text.
     */
    final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(JobDetailsActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(JobDetailsActivity.this, "分享失败，稍候重试" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(JobDetailsActivity.this, "用户已取消", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the framework's own handling, every result is passed on to the share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Fills header views bound by initView and stores jobName, workAddressName, lat and lon for
     * later handlers.
     */
    private void addData(JobDetailsResp.JobBeans job) {
        name.setText(job.name);
        jobName = job.name;
        name.setText(jobName);
        textDate.setText(job.publishDate);

        // Salary and headcount are only set when non-empty; otherwise the views keep their layout
        // text. A headcount of "5" shows as 5 followed by the person suffix.
        if (!TextUtils.isEmpty(job.monthSalary))
            salary.setText(job.monthSalary + "");
        if (!TextUtils.isEmpty(job.recruitsNum))
            textPeo.setText(job.recruitsNum + "人");
        degistName.setText(job.degistName);
        textDesc.setText(job.desc);
        locationName.setText(job.locationName);
        textaddres.setText(job.workAddrName);
        workAddressName = job.workAddrName;
        if (job.company != null) {
            simpleName.setText(job.company.simpleName);
            Glide.with(this).load(job.company.icon).into(img);
        }
        // With a bonus object the text joins the amount and its description. Without one it is
        // cleared.
        if (job.recommendedBonus != null) {
            recommendedBonus.setText("奖金：" + job.recommendedBonus.bouns + "元/次(" + job.recommendedBonus.recommendBonusDesc + ")");
        } else {
            recommendedBonus.setText("");
        }
        // The bonus is only shown to users above level 1
        String level = UserUtil.getUserLevel(this);
        if (TextUtils.isEmpty(level)) {
            recommendedBonus.setVisibility(View.INVISIBLE);
        } else {
            // For example, "2" shows the bonus, "1" or "0" hides it, and a non-numeric level such
            // as "vip" throws NumberFormatException and hides it.
            try {
                if (Integer.valueOf(level) > 1) {
                    recommendedBonus.setVisibility(View.VISIBLE);
                } else {
                    recommendedBonus.setVisibility(View.INVISIBLE);
                }
            } catch (NumberFormatException e) {
                recommendedBonus.setVisibility(View.INVISIBLE);
            }
        }
        // With no workAddr, lat and lon stay null. The map image is hidden, so its click handler can't
        // send those nulls.
        if (job.workAddr == null || job.workAddr.isEmpty()) {
            mapImg.setVisibility(View.GONE);
        } else {
            // workAddr holds "lat,lon"
            String[] address = job.workAddr.split(",");
            lat=Double.parseDouble(address[0]);
            lon=Double.parseDouble(address[1]);
            // getMapUrl receives lat and lon but writes lon first into the marker. For example,
            // "30.5,114.3" gives lat 30.5, lon 114.3 and the marker "114.3,30.5".
            GlideApp//
                    .with(this)//
                    .load(getMapUrl(Double.parseDouble(address[0]), Double.parseDouble(address[1])))//
                    .into(mapImg);
        }

        if (job.picLink == null || job.picLink.isEmpty()) {
            workImgLayout.setVisibility(View.GONE);
        } else {
            String[] workimgs = job.picLink.split(",");
            // Links are appended, not replaced, so stringList grows by every link in picLink on
            // each call.
            for (int i = 0; i < workimgs.length; i++) {
                stringList.add(workimgs[i]);
            }
            workImg_recycler.setAdapter(new WorkImgRecycleAdapter(this, stringList));
        }

        if (job.welfareCategories == null || job.welfareCategories.isEmpty()) {
            layLable.setVisibility(View.GONE);
        } else {
            // Only the first welfare category's name is used, split on commas into labels.
            String[] welfareCategories = job.welfareCategories.get(0).name.split(",");
            addItems(welfareCategories, layLable);
        }
    }


    /**
     * Inflating the header also binds every field through initView, which addData later relies on.
     */
    @Override
    View getHeaderView() {
        View header = LayoutInflater.from(this).inflate(R.layout.job_detail_header_one, null);
        initView(header);
        return header;
    }

    /**
     * Pull-to-refresh only stops the indicator. The job details are not fetched again.
     */
    @Override
    void onRefresh() {
        refreshComplete();
    }

    @Override
    void onLoadMore() {

    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }


    @Override
    JobDetailsAdapter adapter() {
        return new JobDetailsAdapter();
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_job_details;
    }

    /**
     * Builds a static map image request at zoom 15 and size 400*200 with a single marker labelled
     * A at lon,lat.
     */
    private String getMapUrl(double lat, double lon) {
        return "http://restapi.amap.com/v3/staticmap?markers=mid,,A:"
                + lon + "," + lat + "&zoom=15&size=400*200&key=YOUR_AMAP_KEY";
    }

    /**
     * Clears the layout before adding, so repeated calls do not duplicate labels. Empty entries
     * are skipped: "a,,b" yields two labels. The string "," splits into an empty array, so the
     * layout is hidden.
     */
    private void addItems(String[] arrays,LinearLayout layout){
        if (arrays != null && arrays.length > 0) {
            layout.setVisibility(View.VISIBLE);
            layout.removeAllViews();
            for (int index = 0; index < arrays.length; index++) {
                String str = arrays[index];
                if (str.isEmpty()) {
                    continue;
                }
                View jobView = createView(str);
                layout.addView(jobView);
            }
        } else {
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
        }
    }
    /**
     * Inflates one label view through App.mContext with no parent and sets its text.
     */
    private View createView(String str) {
        View view = LayoutInflater.from(App.mContext).inflate(R.layout.item_job_lable_view, null);
        TextView jobLableTv = view.findViewById(R.id.job_lable);
        jobLableTv.setText(str);
        return view;
    }
}
