/*
 * Shows one category of the user's favorites in a list and reloads it whenever the category
 * changes. TYPE_ID selects the category. onCreate gets the API and the user id, and
 * onActivityCreated does the first load. A LoginStrs event, received only between onResume and
 * onPause, swaps TYPE_ID and reloads. requestData sends the type and user id through the base
 * class's sendRequest, takes the matching list from the response, stamps each item's types, and
 * then either replaces or appends the adapter data.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import net.velvarex.hr.api.user.FavoritesListReq;
import net.velvarex.hr.api.user.FavoritesListResp;
import net.velvarex.hr.api.user.SkillTrainingList;
import net.velvarex.hr.api.user.UserApi;
import net.velvarex.hr.utils.UserUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoriesFragment extends AbsListFragment<FavoritesAdapter>{
    /**
     * Category code sent as the request type and checked on click: "3" is positions, "1" videos,
     * "4" skill trainings and "2" articles. It starts as "3", matching the activity's first tab.
     */
    public String TYPE_ID="3";
    /**
     * Holds only the list from the latest response, not the adapter's accumulated rows;
     * onItemClick indexes into it by the clicked position.
     */
    List<SkillTrainingList> favoritesItems=new ArrayList<>();
    private UserApi mUserApi;
    private String userId;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserApi=api(UserApi.class);
        userId=UserUtil.getUserId(getActivity());
    }
    @Override
    public void initView(View view) {
        super.initView(view);
        mAdapter.setOnItemClickListener(this::onItemClick);

    }
    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so the fragment is registered at
        // most once and gets category events only while resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(LoginStrs event) {
        TYPE_ID=event.str;
        requestData(true);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestData(true);
    }
    /**
     * When isRefresh is true the adapter's data is replaced; when it is false the fetched items
     * are appended.
     */
    private void requestData(boolean isRefresh){
        FavoritesListReq req=new FavoritesListReq();
       req.type=TYPE_ID;
       req.userinfoID=userId;
       Flowable<FavoritesListResp>request=mUserApi.getFavorites(req);
       sendRequest(request).subscribe(resp ->{
           // Each branch takes the response list for the current category and stamps every item's
           // types so the adapter picks that category's layout; an unrecognised TYPE_ID yields an
           // empty list.
           if(TYPE_ID.equals("3")){
               favoritesItems=resp.data.positionList;
               for (SkillTrainingList s : favoritesItems) {
                   s.types=SkillTrainingList.TYPE_POSITION;
               }
           }else if(TYPE_ID.equals("1")) {
               favoritesItems=resp.data.videoList;
               for (SkillTrainingList s : favoritesItems) {
                   s.types=SkillTrainingList.TYPE_VIDEO;
               }
               }else if(TYPE_ID.equals("4")) {
               favoritesItems=resp.data.skillTrainingList;
               for (SkillTrainingList s : favoritesItems) {
                   s.types=SkillTrainingList.TYPE_SKILL;
               }
           }else if(TYPE_ID.equals("2")) {
               favoritesItems=resp.data.articleList;
               for (SkillTrainingList s : favoritesItems) {
                   s.types=SkillTrainingList.TYPE_DOC;
               }
           }else {
               favoritesItems=new ArrayList<>();
           }

           // On a refresh the new list replaces the adapter data before the refresh indicator is
           // stopped.
           if(isRefresh){
               mAdapter.setNewData(favoritesItems);
               refreshComplete();
               mAdapter.notifyDataSetChanged();
               // A page of fewer than 10 items is treated as the last one. For example, 7 items
               // calls loadMoreEnd, while 10 or more calls loadMoreComplete so paging may
               // continue.
               if(favoritesItems==null||favoritesItems.isEmpty()||favoritesItems.size()<10){
                   mAdapter.loadMoreEnd();
               }else {
                   mAdapter.loadMoreComplete();
               }
           }else{
               // On a load-more, loadMoreEnd is called for a short page, and loadMoreComplete
               // follows in every case before the items are appended.
               if(favoritesItems==null||favoritesItems.isEmpty()||favoritesItems.size()<10){
                   mAdapter.loadMoreEnd();
               }
               mAdapter.loadMoreComplete();
               mAdapter.addData(favoritesItems);
               mAdapter.notifyDataSetChanged();
           }
       }, throwable -> {
            // A failure stops whichever indicator this request started, either the refresh or the
            // load-more, and then shows a short failure toast.
            if(isRefresh){
                refreshComplete();
            }else{
                mAdapter.loadMoreFail();
            }

           Toast.makeText(getActivity(),"失败",Toast.LENGTH_SHORT).show();

       });
    }
    @Override
    void onRefresh() {
        super.onRefresh();
        // Clearing the rows before the request keeps items from the previous load off screen while
        // the new data arrives.
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        requestData(true);
    }
    @Override
    boolean getEnableLoadMore() {
        // Returns false, which tells the base class not to enable paging for this list.
        return false;
    }
    @Override
    void onLoadMore() {
        super.onLoadMore();
        // The adapter is emptied before the append request, so the appended page ends up as the
        // whole content.
        mAdapter.getData().clear();
        requestData(false);
    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent;
        // The position is looked up in favoritesItems, so it lines up with rows only while the
        // adapter shows exactly the last fetched list. Each category opens its own detail screen
        // with the matching id extra.
        if(favoritesItems!=null) {
            if(TYPE_ID.equals("1")){
                 intent = new Intent(getContext(), StudyVideoDetailActivity.class);
                intent.putExtra("videoID",favoritesItems.get(position).videoid);
                startActivity(intent);
            }else if(TYPE_ID.equals("2")){
                intent = new Intent(getContext(), StudyDocDetailActivity.class);
                intent.putExtra("documentID",favoritesItems.get(position).documentid);
                startActivity(intent);
            }else if(TYPE_ID.equals("3")){
                intent = new Intent(getContext(), JobDetailsActivity.class);
                intent.putExtra("jobId",favoritesItems.get(position).positionId);
                startActivity(intent);
            }else if(TYPE_ID.equals("4")){
                  intent = new Intent(getContext(), MarketDetailsActivity.class);
                 intent.putExtra("trainingID",favoritesItems.get(position).trainingId);
                 startActivity(intent);
            }
        }else {
            Toast.makeText(getActivity(),"数据为空",Toast.LENGTH_SHORT).show();
        }

    }
    @Override
    FavoritesAdapter adapter() {
        return new FavoritesAdapter();
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_consumption;
    }
    public static FavoriesFragment newInstance() {
        return new FavoriesFragment();
    }
}
