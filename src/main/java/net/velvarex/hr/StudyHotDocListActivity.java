/*
 * Shows hot articles in a refreshable list built on AbsListActivity with a StudyArticleAdapter.
 * onCreate sets the title, creates the API client, starts a refresh and asks for storage
 * permissions. Refresh and load-more both call the hot video and article endpoint and use only its
 * documentList. A refresh replaces the rows and ends the refresh indicator, while a load-more adds
 * no rows and marks the list as ended. Tapping a row opens document detail by documentID.
 */
package net.velvarex.hr;

import android.Manifest;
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
import net.velvarex.hr.api.study.GetHotVideoArticlesListResp;
import net.velvarex.hr.api.study.StudyApi;

public class StudyHotDocListActivity extends AbsListActivity<StudyArticleAdapter> {

    private StudyApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarBackTitle("热门文章");
        api = api(StudyApi.class);
        // The first refresh runs after api is set, because onRefresh sends the request through it.
        onRefresh();

        StudyHotDocListActivity.isGrantExternalRW(this);
    }

    /**
     * Returns true on devices below Android M, or when write access is already granted. Otherwise
     * it asks for read and write storage with request code 150 and returns false before the user
     * has answered.
     */
    public static boolean isGrantExternalRW(Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            activity.requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 150);

            return false;
        }

        return true;
    }

    /**
     * 获取热门文章列表
     */
    private void getHotVideoArticlesList(boolean isRefresh) {
        Flowable<GetHotVideoArticlesListResp> flowable = api.getHotVideoArticlesList();
        sendRequest(flowable).subscribe(resp -> {
            List<DocVideoItem> documents = resp.data.documentList;
            // A null or empty list ends the refresh indicator when refreshing, and in both modes
            // marks load-more as finished.
            if (documents == null || documents.isEmpty()) {
                if (isRefresh) {
                    refreshComplete();
                }
                mAdapter.loadMoreEnd();
                return;
            }
            if (isRefresh) {
                mAdapter.setNewData(documents);
                refreshComplete();
            } else {
                // A successful load-more adds nothing and only marks the end, so the list holds
                // just the batch from the last refresh.
                mAdapter.loadMoreEnd();
            }
        }, throwable -> {
            // On failure a refresh only stops its indicator, while a load-more is marked as
            // failed. In both cases the message is logged.
            if (isRefresh) {
                refreshComplete();
            } else {
                mAdapter.loadMoreFail();
            }
            e(throwable.getMessage());
        });
    }

    @Override
    public String tag() {
        return StudyHotDocListActivity.class.getSimpleName();
    }

    @Override
    void onRefresh() {
        super.onRefresh();
        getHotVideoArticlesList(true);
    }

    @Override
    void onLoadMore() {
        super.onLoadMore();
        getHotVideoArticlesList(false);
    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DocVideoItem item = mAdapter.getItem(position);
        Intent intent = new Intent(this, StudyDocDetailActivity.class);
        intent.putExtra("documentID", item.documentID);
        startActivity(intent);
    }

    @Override
    StudyArticleAdapter adapter() {
        return new StudyArticleAdapter();
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_study_hot;
    }
}
