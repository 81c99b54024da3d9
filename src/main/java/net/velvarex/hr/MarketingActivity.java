/*
 * Shows a paged list of training courses and opens a course's details when a row is tapped.
 * onCreate sets up the adapter, looks up the filter views and requests the first page of courses.
 * Each received item goes into both the local list and the adapter in the same order, so a tapped
 * position finds the matching trainingID. The filter popup reuses the textFilter and imageArrowUp
 * fields set in initView.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import net.velvarex.hr.api.study.MarketListReq;
import net.velvarex.hr.api.study.MarketListResp;
import net.velvarex.hr.api.study.StudyApi;

public class MarketingActivity extends AbsListActivity<MarketingAdapter> implements View.OnClickListener{
    private TextView textFilter;
    private ImageView imageArrowUp;
    private PopupWindow window;

    private StudyApi api;
    /**
     * Kept in step with the adapter's data; onItemClick reads trainingID from here by adapter
     * position.
     */
    private List<MarketListResp.MarketList>list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarBackTitle(R.string.ziwo_tupo);
        // Shown by the adapter while it holds no items, such as before the first response arrives
        // or when the course list is empty.
        mAdapter.setEmptyView(R.layout.layout_empty_datas);
        // Must run before addMarketList, which calls postMarketList on this field.
        api=api(StudyApi.class);
        initView();
        // Only this one request loads data; refresh and load-more below send nothing.
        addMarketList();
    }

    private void initView(){
        // All three filter rows route their clicks to this activity's onClick.
        RelativeLayout filter1=findViewById(R.id.relative_filter1);
        RelativeLayout filter2=findViewById(R.id.relative_filter2);
        RelativeLayout filter3=findViewById(R.id.relative_filter3);
        textFilter=findViewById(R.id.text_filter);
        imageArrowUp=findViewById(R.id.image_arrow_up);

        filter1.setOnClickListener(this);
        filter2.setOnClickListener(this);
        filter3.setOnClickListener(this);
    }
    //课程列表请求
    private void addMarketList(){
        MarketListReq req=new MarketListReq();
        // The type, sort order, page size and page number are all fixed strings, so only the first
        // page of ten is asked for.
        req.type="01";
        req.order="1";
        req.pageSize="10";
        req.currentPage="0";
        Flowable<MarketListResp> flowable=api.postMarketList(req);
        sendRequest(flowable)
                .subscribe(resp -> {
                    // trainingList must be non-null, because setDataList loops over it directly.
                    List<MarketListResp.MarketList>trainingList=resp.data.trainingList;
                    setDataList(trainingList);
                }, throwable -> {
                   // On failure the error's message is shown as a short toast and the list stays
                   // as it was.
                   Toast.makeText(this,throwable.getMessage(),Toast.LENGTH_SHORT).show();
                });
    }
    private void setDataList(List<MarketListResp.MarketList>trainingList){

           // Each item is added to both collections in the same order, so index i in list matches
           // row i in the adapter.
           for( MarketListResp.MarketList item:trainingList) {
               list.add(item);
               mAdapter.addData(item);
           }
    }

    @Override
    void onRefresh() {
        // Ends the refresh indicator at once without requesting new data.
        refreshComplete();
    }

    @Override
    void onLoadMore() {
        // Ends load-more at once, so no further pages are fetched.
        loadMoreComplete();
    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent =new Intent(MarketingActivity.this,MarketDetailsActivity.class);
        // The position is used to index list, which matches the adapter's order as long as
        // setDataList is its only source of rows.
        intent.putExtra("trainingID",list.get(position).trainingID);
        startActivity(intent);

    }

    @Override
    MarketingAdapter adapter() {
        return new MarketingAdapter(this);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_market;
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId()){
            default:
                break;
        }
    }
    //弹出的popupWindow
    private void showPopupWindow(View v){
        // The arrow points up while the popup is open, and each choice below resets it to
        // bottom_arrow.
        imageArrowUp.setImageResource(R.mipmap.upup);
        View view= LayoutInflater.from(this).inflate(R.layout.pop_study,null);

        // The final true makes the window focusable, so it takes input while it is shown.
        window=new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView textFirst=view.findViewById(R.id.text_first);
        TextView textSecond=view.findViewById(R.id.text_second);

        textFirst.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The chosen option's text is copied into the filter label before the popup
                // closes.
                String filterName= textFirst.getText().toString();
                textFilter.setText(filterName);
                imageArrowUp.setImageResource(R.mipmap.bottom_arrow);
                window.dismiss();
            }
        });

        textSecond.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String filterName= textSecond.getText().toString();
                textFilter.setText(filterName);
                imageArrowUp.setImageResource(R.mipmap.bottom_arrow);
                window.dismiss();
            }
        });

        window.setTouchable(true);
        // A background drawable is set on the popup window.
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_border));

        // The popup opens anchored below the view that was clicked.
        window.showAsDropDown(v);
    }


}
