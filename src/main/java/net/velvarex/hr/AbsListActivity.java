package net.velvarex.hr;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 列表页基类: the layout from getLayoutId() holds a SwipeRefreshLayout (R.id.refreshLayout) around a
 * RecyclerView (R.id.recyclerView). Pull-to-refresh calls onRefresh, reaching the end of the list
 * calls onLoadMore, and a row tap calls onItemClick. The first load is left to the subclass.
 */
public abstract class AbsListActivity<T extends BaseQuickAdapter> extends BaseActivity {

    /**
     * Pages are counted from 1: onRefresh goes back to page 1 and onLoadMore moves to the next one.
     */
    int mPage = 1;

    T mAdapter;

    SwipeRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = adapter();
        // The header is built here, inside super.onCreate, so the views it holds are ready when
        // the subclass's onCreate goes on.
        View header = getHeaderView();
        if (header != null) {
            mAdapter.addHeaderView(header);
        }
        mAdapter.setOnItemClickListener(this::onItemClick);
        if (getEnableLoadMore()) {
            mAdapter.setOnLoadMoreListener(() -> onLoadMore(), mRecyclerView);
        }
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    /**
     * Stops the pull-to-refresh spinner.
     */
    void refreshComplete() {
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * Ends the current load-more; further pages may follow.
     */
    void loadMoreComplete() {
        mAdapter.loadMoreComplete();
    }

    void onRefresh() {
        mPage = 1;
    }

    void onLoadMore() {
        mPage++;
    }

    /**
     * A view shown above the rows, or null for none.
     */
    View getHeaderView() {
        return null;
    }

    /**
     * Whether scrolling to the end asks for the next page.
     */
    boolean getEnableLoadMore() {
        return true;
    }

    abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    abstract T adapter();

    abstract int getLayoutId();
}
