/*
 * Shows the welfare section as a two-column grid filled with ten empty WelfareItem objects.
 * Tapping any item opens GoodsDetailActivity with no extras.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.velvarex.hr.models.WelfareItem;

public class WelfareActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private WelfareAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare);
        initView();
        setToolBarBackTitle(R.string.fuli_zhuanqu);
        List<WelfareItem> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            WelfareItem item = new WelfareItem();
            list.add(item);
        }
        mAdapter.setNewData(list);
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mAdapter = new WelfareAdapter();
        // The list is fixed, so load-more is turned off. Nested scrolling is disabled so the grid
        // scrolls together with its parent.
        mAdapter.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent i = new Intent(this, GoodsDetailActivity.class);
            startActivity(i);
        });
    }
}
