/*
 * Shows the first level of a two-pane picker as a list. Its rows arrive in a
 * MultiSelectLevel1Event on the event bus. A tap posts a MultiSelectEvent carrying the row's key
 * and value, then marks only that row as checked so MultiSelectLeftAdapter highlights it. The
 * fragment listens on the bus only between onResume and onPause, so events posted while it is
 * paused are not received.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import net.velvarex.hr.events.MultiSelectEvent;
import net.velvarex.hr.events.MultiSelectLevel;
import net.velvarex.hr.events.MultiSelectLevel1Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class MultiSelectLeftFragment extends Fragment implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    private MultiSelectLeftAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // Registering here and unregistering in onPause keeps the pair balanced; registering the
        // same subscriber twice makes EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_multi_select_left, container, false);
        initView(v);
        return v;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMultiSelectLevel1Event(MultiSelectLevel1Event event) {
        mAdapter.setNewData(event.list);
    }

    private void initView(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mAdapter = new MultiSelectLeftAdapter();
        // With load-more off, the adapter never asks for further pages.
        mAdapter.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiSelectLevel item = (MultiSelectLevel) adapter.getItem(position);

        MultiSelectEvent event = new MultiSelectEvent();
        event.value = item.value;
        event.key = item.key;
        EventBus.getDefault().post(event);

        int count = adapter.getItemCount();
        // Sets the tapped row's flag and clears every other one, e.g. tapping position 2 of 4
        // leaves only row 2 checked; notifyDataSetChanged then redraws all rows in their new
        // colours.
        for (int i = 0; i < count; i++) {
            MultiSelectLevel temp = (MultiSelectLevel) adapter.getItem(i);
            //noinspection ConstantConditions
            if (i == position) {
                temp.checked = true;
            } else {
                temp.checked = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
