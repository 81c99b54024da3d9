/*
 * Shows a paged list of study videos fetched through StudyApi and opens a detail screen for the
 * tapped one. onCreate runs the first onRefresh, which clears the adapter and calls
 * getLearnVideoList(true). onLoadMore calls the same method with false and the page held in the
 * inherited mPage. Each response is tagged as video items and then either replaces the list or is
 * appended to it. An empty or failed response still ends the matching refresh or load-more state,
 * so the list never stays in a loading state.
 */
package net.velvarex.hr;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Flowable;

import java.util.List;

import net.velvarex.hr.api.study.DocVideoItem;
import net.velvarex.hr.api.study.StudyApi;
import net.velvarex.hr.api.study.StudyVideoReq;
import net.velvarex.hr.api.study.StudyVideoResp;

public class StudyHotVideoListActivity extends AbsListActivity<StudyHotVideoAdapter> {
    private StudyApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarBackTitle("热门推荐");
        api = api(StudyApi.class);
        onRefresh();
        isGrantExternalRW(this);
    }

    /**
     * Returns true when the platform is below M or write storage permission is already held.
     * Otherwise it asks for read and write storage together under request code 150 and returns
     * false at once, before the user answers.
     */
    public static boolean isGrantExternalRW(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            activity.requestPermissions(new String[]{
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    150);

            return false;
        }

        return true;
    }

    private void getLearnVideoList(final boolean isRefresh) {
        StudyVideoReq req = new StudyVideoReq();
        req.learnModule = "02";
        req.sortType = "1";
        // The page number is read from mPage when the request is built, so it must already point
        // at the wanted page before this method runs.
        req.currentPage = mPage;
        Flowable<StudyVideoResp> flowable = api.getLearnVideoList(req);
        sendRequest(flowable).subscribe(resp -> {
            List<DocVideoItem> videos = resp.data.videoList;
            if (videos != null && !videos.isEmpty()) {
                for(DocVideoItem docVideoItem:videos){
                    // Every returned item is marked with the video type before any of them reach
                    // the adapter.
                    docVideoItem.type = DocVideoItem.TYPE_VEDIO;
                }
                if (isRefresh) {
                    // A refresh discards the old rows and installs the new page as the whole list,
                    // then stops the refresh indicator.
                    mAdapter.getData().clear();
                    mAdapter.setNewData(videos);
                    mAdapter.notifyDataSetChanged();
                    refreshComplete();
                } else {
                    // A load-more first clears the adapter's loading state and then appends the
                    // page after the existing rows.
                    mAdapter.loadMoreComplete();
                    mAdapter.addData(videos);
                }
            } else {
                // A null or empty list ends any running refresh and marks load-more as ended, so
                // the adapter asks for no further pages.
                if (isRefresh) refreshComplete();
                mAdapter.loadMoreEnd();
            }
        }, throwable -> {
            // On failure only the state that was started is closed: the refresh indicator or a
            // load-more failure marker. The message is then logged.
            if (isRefresh) refreshComplete();
            else mAdapter.loadMoreFail();
            e(throwable.getMessage());
        });
    }
    @Override
    public String tag() {
        return StudyHotVideoListActivity.class.getSimpleName();
    }

    @Override
    void onRefresh() {
        super.onRefresh();
        // Clearing here makes the old rows vanish at once, before the first page of the new
        // request arrives.
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        getLearnVideoList(true);
    }

    @Override
    void onLoadMore() {
        super.onLoadMore();
        getLearnVideoList(false);
    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DocVideoItem item = mAdapter.getItem(position);
        Intent intent =new Intent(this,StudyVideoDetailActivity.class);
        // StudyVideoDetailActivity reads this "videoID" extra in its onCreate to load the details.
        intent.putExtra("videoID",item.videoID);
        startActivity(intent);
    }

    @Override
    StudyHotVideoAdapter adapter() {
        return new StudyHotVideoAdapter();
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_study_hot;
    }
}
