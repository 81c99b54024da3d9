package net.velvarex.hr;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 列表 Fragment 基类, the fragment twin of AbsListActivity. The list is built in onCreateView, then
 * initView(view) runs for the subclass's own views. The first load is left to the subclass
 * (usually from onActivityCreated).
 */
public abstract class AbsListFragment<T extends BaseQuickAdapter> extends BaserFragment {

    /**
     * Pages are counted from 1: onRefresh goes back to page 1 and onLoadMore moves to the next one.
     */
    int mPage = 1;

    T mAdapter;

    SwipeRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = adapter();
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

        initView(view);
        return view;
    }

    /**
     * Called at the end of onCreateView, when mAdapter is set and attached to the list.
     */
    public void initView(View view) {
    }

    /**
     * Stops the pull-to-refresh spinner.
     */
    void refreshComplete() {
        mRefreshLayout.setRefreshing(false);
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
