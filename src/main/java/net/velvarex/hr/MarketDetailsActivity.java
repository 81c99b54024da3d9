/*
 * Shows the details of one training item, named by the "trainingID" intent extra, and lets the
 * user collect it or open a sign-up popup. onCreate reads that id and the current user id, creates
 * the API, wires the click handlers in initView, and then loads the picture, price, name and
 * description from StudyApi. The collect icon sends the user and training ids to postSkill and
 * shows a toast on success. The join-count row opens a popup that slides up from the bottom, and
 * closing it restores the window's full alpha.
 */
package net.velvarex.hr;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Flowable;

import net.velvarex.hr.api.study.MarketDetailsReq;
import net.velvarex.hr.api.study.MarketDetailsResp;
import net.velvarex.hr.api.study.SkillReq;
import net.velvarex.hr.api.study.SkillResp;
import net.velvarex.hr.api.study.StudyApi;
import net.velvarex.hr.utils.UserUtil;

public class MarketDetailsActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    private ImageView marketImage;
    private TextView textMoney;
    private PopupWindow popupWindow;
    private View popupView;
    private TextView trainingName;
    private TextView trainingDesc;
    private ImageView image_left;
    private ImageView collect_image;
    private String trainingID;
    private TranslateAnimation animation;
    private String userId;
    private StudyApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_details);
        // Both ids are read before any request, since the details and collect calls send them.
        trainingID = getIntent().getStringExtra("trainingID");
        userId = UserUtil.getUserId(this);
        api = api(StudyApi.class);
        initView();
        addMarketList();
    }

    private void initView() {
        RelativeLayout selectJoinCount = findViewById(R.id.select_join_count);
        RecyclerView recyclerView = findViewById(R.id.rvLists);
        MarketingAdapter adapter = new MarketingAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        adapter.setEnableLoadMore(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        marketImage = findViewById(R.id.market_image);
        textMoney = findViewById(R.id.text_money);
        trainingName = findViewById(R.id.trainingName);
        trainingDesc = findViewById(R.id.trainingDesc);
        image_left = findViewById(R.id.image_left);
        collect_image = findViewById(R.id.collect_image);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        selectJoinCount.setOnClickListener(this);
        image_left.setOnClickListener(this);
        collect_image.setOnClickListener(this);
    }

    private void addMarketList() {
        MarketDetailsReq req = new MarketDetailsReq();
        req.trainingID = trainingID;
        Flowable<MarketDetailsResp> flowable = api.postMarketDetails(req);
        sendRequest(flowable).subscribe(resp -> setDetails(resp.data), throwable -> {
            Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        });
    }

    private void setDetails(MarketDetailsResp.Data details) {
        // Glide.with(this) ties the image load to this activity's lifecycle.
        Glide.with(this).load(details.bigPicLink).into(marketImage);
        textMoney.setText(details.price);
        trainingName.setText(details.trainingName);
        trainingDesc.setText(details.trainingDesc);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_left:
                finish();
                break;
            case R.id.select_join_count:
                showSignUpPopup();
                break;
            case R.id.collect_image:
                collect();
            default:
                break;
        }
    }

    /**
     * Each tap sends a new request; success only shows a toast, and no local state records that
     * the item was collected.
     */
    private void collect() {
        SkillReq req = new SkillReq();
        req.userinfoID = userId;
        req.trainingID = trainingID;
        Flowable<SkillResp> request = api.postSkill(req);
        sendRequest(request).subscribe(resp -> {
            Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
                }, throwable -> Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show()
        );
    }

    private void showSignUpPopup() {
        // Built once and reused; the animation slides the content from one full parent height
        // below (y 1f) up to its place (y 0f) over 200 ms.
        if (popupWindow == null) {
            popupView = View.inflate(this, R.layout.pop_market_details, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);
            // A background drawable is needed for outside touches to dismiss the popup on older
            // platform versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        // PopupWindow ignores a show call while it is already showing, so it is dismissed first to
        // let the next call show it again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        popupView.startAnimation(animation);
    }

    /**
     * Dims the whole window to 60% alpha; lighton sets it back to 1.0.
     */
    private void lightoff() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
    }

    /**
     * Called from the dismiss listener, so any way of closing the popup restores full brightness.
     */
    private void lighton() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }
}
