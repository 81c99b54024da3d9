/*
 * Shows the first-level list in the left pane and reports a tapped item to the rest of the screen
 * over EventBus. It receives its rows from MultiSelectLevel1Events. On a tap it posts a
 * MultiSelectEvents with the item's key and value and marks only that row as checked. It is
 * registered on the default bus only between onResume and onPause, so ordinary posts made while it
 * is paused do not reach it.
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

import net.velvarex.hr.events.MultiSelectEvents;
import net.velvarex.hr.events.MultiSelectLevel1Events;
import net.velvarex.hr.models.JobScreenItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class ProvincialLeftFragment extends Fragment implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    private ProvincialLeftAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // Registering here and unregistering in onPause keeps a single registration per resume,
        // because EventBus rejects registering the same subscriber twice.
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

    /**
     * Runs on the main thread because it touches the adapter. mAdapter is created in onCreateView,
     * and registration waits until onResume, so mAdapter is set before any event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMultiSelectLevel1Events(MultiSelectLevel1Events level1Events) {
        mAdapter.setNewData(level1Events.jobItem);
    }


    private void initView(View v) {
        mRecyclerView = v.findViewById(R.id.recyclerView);
        mAdapter = new ProvincialLeftAdapter();
        // The left list shows one full set of items and does not page.
        mAdapter.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        JobScreenItem item = (JobScreenItem) adapter.getItem(position);
        // The activity reacts to this event by requesting the second-level regions for this key.
        MultiSelectEvents events = new MultiSelectEvents();
        events.value = item.value;
        events.key = item.key;
        EventBus.getDefault().post(events);
        // Marks only the tapped row as checked. For example, tapping position 2 of 5 rows leaves
        // rows 0, 1, 3 and 4 unchecked. notifyDataSetChanged then redraws every row, so the
        // previous highlight clears.
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            JobScreenItem jobScreenItem = (JobScreenItem) adapter.getItem(i);
            if (i == position) {
                jobScreenItem.checked = true;
            } else {
                jobScreenItem.checked = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passes the hidden state on to the analytics agent.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
