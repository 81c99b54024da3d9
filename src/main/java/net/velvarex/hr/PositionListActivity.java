/*
 * Supplies PositionListAdapter to AbsListActivity and reports its class simple name from tag().
 * Its refresh, load-more and item-click hooks have empty bodies, so the screen requests no data.
 * It also sets activity_position_list as its content view after super.onCreate.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class PositionListActivity extends AbsListActivity<PositionListAdapter>{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_list);
    }

    @Override
    public String tag() {
        return PositionListActivity.class.getSimpleName();
    }


    @Override
    void onRefresh() {

    }

    @Override
    void onLoadMore() {

    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    PositionListAdapter adapter() {
        return new PositionListAdapter();
    }

    @Override
    int getLayoutId() {
        return 0;
    }
}
