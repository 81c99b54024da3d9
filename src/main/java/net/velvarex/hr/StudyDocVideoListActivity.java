/*
 * Lists study videos or documents for one module and sort order passed in the Intent, and pages
 * through the results. onRefresh and onLoadMore call the video or document loader according to
 * isArticle. Each loader sends the current page, tags every returned item with its kind, then
 * replaces or extends the adapter data and reports refresh or load-more state to the base list.
 * The filter tabs switch isArticle and reload from the first page, and item clicks open the video
 * or document detail screen according to the tag each item got when it was loaded.
 */
package net.velvarex.hr;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Flowable;

import java.util.List;

import net.velvarex.hr.api.study.DocVideoItem;
import net.velvarex.hr.api.study.StudyApi;
import net.velvarex.hr.api.study.StudyVideoReq;
import net.velvarex.hr.api.study.StudyVideoResp;

public class StudyDocVideoListActivity extends AbsListActivity<StudyDocVideoListAdapter>
        implements View
                .OnClickListener {

    private TextView newsText;
    private TextView newsHot;
    private TextView downCount;

    /**
     * type is sent as the module and sortType as the sort order; both come from the launching
     * Intent and stay the same for the life of the screen.
     */
    private String type;
    private String sortType;
    /**
     * Selects the data source: false loads videos, true loads documents. Every switch of this flag
     * is followed by a refresh.
     */
    private boolean isArticle = false;

    private PopupWindow window;
    private TextView textFilter;
    private TextView text_filters;
    private ImageView imageArrowUp;
    private StudyApi api;

    /**
     * The extra keys written here ("mTitle", "type", "sortTypes") must match the ones onCreate
     * reads.
     */
    public static void goToActivity(Context context, String title,
            String type, String sortType) {
        Intent intent = new Intent(context, StudyDocVideoListActivity.class);
        intent.putExtra("mTitle", title);
        intent.putExtra("type", type);
        intent.putExtra("sortTypes", sortType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra("mTitle");
        type = intent.getStringExtra("type");
        sortType = intent.getStringExtra("sortTypes");
        // Concatenating with "" always passes a String, and a missing title shows as the text
        // "null".
        setToolBarBackTitle("" + title);
        api = api(StudyApi.class);
        initView();
        // The first load runs only after api and the views exist, because both loaders and
        // onRefresh use them.
        onRefresh();
        isGrantExternalRW(this);
    }

    /**
     * Returns true right away below Android M, or when write access is already granted. Otherwise
     * it asks for read and write storage together with request code 150 and returns false without
     * waiting for the user's answer.
     */
    public static boolean isGrantExternalRW(Activity activity) {

        boolean hasPermission = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity
                .checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            activity
                    .requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                                    .permission.WRITE_EXTERNAL_STORAGE}, 150);
            hasPermission = false;
        }
        return hasPermission;
    }

    /**
     * 视频列表
     */
    private void getLearnVideoList(boolean isRefresh) {
        StudyVideoReq req = new StudyVideoReq();
        req.learnModule = type;
        req.sortType = sortType;
        req.currentPage = mPage;
        Flowable<StudyVideoResp> request = api.getLearnVideoList
                (req);
        sendRequest(request).subscribe(resp -> {
            List<DocVideoItem> videos = resp.data.videoList;
            if (videos != null && !videos.isEmpty()) {
                for (DocVideoItem video : videos) {
                    // Each item is tagged as a video so that onItemClick and the adapter can tell
                    // it apart from documents, which the server list does not mark.
                    video.type = DocVideoItem.TYPE_VEDIO;
                }
                // A refresh replaces all rows and ends the pull-to-refresh state; a load-more
                // first clears the loading footer and then appends the new page.
                if (isRefresh) {
                    mAdapter.getData().clear();
                    mAdapter.setNewData(videos);
                    mAdapter.notifyDataSetChanged();
                    refreshComplete();
                } else {
                    mAdapter.loadMoreComplete();
                    mAdapter.addData(videos);
                }
            } else {
                if (isRefresh) {
                    refreshComplete();
                }
                mAdapter.loadMoreEnd();
            }
        }, throwable -> {
            // On error a refresh only stops its spinner, while a load-more shows the failed state
            // on the footer so the user can retry; either way the message is logged.
            if (isRefresh)
                refreshComplete();
            else {
                mAdapter.loadMoreFail();
            }
            e(throwable.getMessage());
        });
    }

    @Override
    public String tag() {
        return StudyDocVideoListActivity.class.getSimpleName();
    }

    /**
     * 文档列表
     */
    private void getLearnDocumentList(boolean isRefresh) {
        StudyVideoReq req = new StudyVideoReq();
        req.learnModule = type;
        req.sortType = sortType;
        req.currentPage = mPage;
        Flowable<StudyVideoResp> request = api.getLearnDocumentList
                (req);
        sendRequest(request).subscribe(resp -> {
            List<DocVideoItem> documents = resp.data.documentInfos;
            if (documents != null && !documents.isEmpty()) {
                for (DocVideoItem document : documents) {
                    document.type = DocVideoItem.TYPE_DOC;
                }
                if (isRefresh) {
                    mAdapter.getData().clear();
                    mAdapter.setNewData(documents);
                    mAdapter.notifyDataSetChanged();
                    refreshComplete();
                } else {
                    mAdapter.loadMoreComplete();
                    mAdapter.addData(documents);
                }
            } else {
                if (isRefresh) {
                    refreshComplete();
                }
                mAdapter.loadMoreEnd();
            }
        }, throwable -> {
            if (isRefresh)
                refreshComplete();
            else {
                mAdapter.loadMoreFail();
            }
            e(throwable.getMessage());
        });
    }

    private void initView() {
        LinearLayout filter = (LinearLayout) findViewById(R.id.filter);
         textFilter = (TextView) findViewById(R.id.text_filter);
         text_filters = (TextView) findViewById(R.id.text_filters);
        imageArrowUp = (ImageView) findViewById(R.id.image_arrow_up);
        filter.setOnClickListener(this);
        newsText = (TextView) findViewById(R.id.newsText);
        newsHot = (TextView) findViewById(R.id.newsHot);
        downCount = (TextView) findViewById(R.id.downCount);
        newsText.setOnClickListener(this);
        newsHot.setOnClickListener(this);
        downCount.setOnClickListener(this);
        textFilter.setOnClickListener(this);
        text_filters.setOnClickListener(this);
    }


    /**
     * Rows are cleared before the request goes out, so switching between videos and documents
     * never leaves the other kind's rows on screen while the new list loads.
     */
    @Override
    void onRefresh() {
        super.onRefresh();
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        if (isArticle) {
            getLearnDocumentList(true);
        } else {
            getLearnVideoList(true);
        }
    }

    @Override
    void onLoadMore() {
        super.onLoadMore();
        if (isArticle) {
            getLearnDocumentList(false);
        } else {
            getLearnVideoList(false);
        }

    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DocVideoItem item = mAdapter.getItem(position);
        if (item.type == DocVideoItem.TYPE_VEDIO) {
            Intent intent = new Intent(this, StudyVideoDetailActivity.class);
            intent.putExtra("videoID", item.videoID);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, StudyDocDetailActivity.class);
            intent.putExtra("documentID", item.documentID);
            startActivity(intent);
        }
    }

    @Override
    StudyDocVideoListAdapter adapter() {
        return new StudyDocVideoListAdapter();
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_study_list;
    }

    /**
     * Only the two filter tabs are handled here; clicks on any other registered view fall to
     * default and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_filter:
                // The selected tab gets the primary color and the other gets grey before the list
                // reloads in the matching mode.
                textFilter.setTextColor(getResources().getColor(R.color.colorPrimary));
                text_filters.setTextColor(getResources().getColor(R.color.col999999));
                isArticle = false;
                onRefresh();
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.text_filters:
                textFilter.setTextColor(getResources().getColor(R.color.col999999));
                text_filters.setTextColor(getResources().getColor(R.color.colorPrimary));
                isArticle = true;
                onRefresh();
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;

        }
    }

    /**
     * Offers the same video or document choice in a dropdown. Choosing an option copies its text
     * into the filter tab, switches isArticle, reloads the list and closes the popup.
     */
    private void showPopupWindow(View v) {
        // The arrow points up while the popup is open, and each option click sets it back to
        // pointing down.
        imageArrowUp.setImageResource(R.mipmap.upup);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_study, null);
        window = new PopupWindow(view, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams
                .WRAP_CONTENT, true);
        TextView textFirst = (TextView) view.findViewById(R.id.text_first);
        TextView textSecond = (TextView) view.findViewById(R.id.text_second);
        textFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textFilter.setText(textFirst.getText().toString());
                imageArrowUp.setImageResource(R.mipmap.bottom_arrow);
                isArticle = false;
                onRefresh();
                mAdapter.notifyDataSetChanged();
                window.dismiss();
                lighton();
            }
        });
        textSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textFilter.setText(textSecond.getText().toString());
                imageArrowUp.setImageResource(R.mipmap.bottom_arrow);
                isArticle = true;
                onRefresh();
                mAdapter.notifyDataSetChanged();
                window.dismiss();
                lighton();
            }
        });
        window.setTouchable(true);    // 如果不设置PopupWindow的背景,无论是点击外部区域还是Back键都无法弹飞PopupWindow
        // Restores full window opacity however the popup closes, including outside taps and Back,
        // not only through the two options.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lighton();
            }
        });
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_border));
        window.showAsDropDown(v);
    }

    /**
     * An alpha of 0.6 dims the whole activity window.
     */
    private void lightoff() {

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
    }

    /**
     * Sets the window alpha back to 1 so the activity returns to full opacity.
     */
    private void lighton() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }
}
