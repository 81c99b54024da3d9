/*
 * Hosts the right pane and replaces its rows with the region groups carried by each
 * MultiSelectLevel2Events. Like the left pane, it is registered on the default EventBus only while
 * resumed. The adapter receives the host activity as its context, and ProvincialRightAdapter casts
 * that context to return a selection. A tap on a group row marks that group alone as checked.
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

import java.util.List;

import net.velvarex.hr.events.MultiSelectLevel2Events;
import net.velvarex.hr.models.JobScreenItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class ProvincialRightFragment extends Fragment implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    private ProvincialRightAdapter mAdapter;
    /**
     * Holds the list from the latest level-2 event, which is the list given to the adapter.
     */
    private List<JobScreenItem> jobItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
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
        View v = inflater.inflate(R.layout.fragment_multi_select_right, container, false);
        initView(v);
        return v;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMultiSelectLevel2Events(MultiSelectLevel2Events level2Events) {
        // Empties the rows currently shown and redraws them before the new groups are installed.
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        jobItem = level2Events.jobItem;
        mAdapter.setNewData(jobItem);
    }

    private void initView(View v) {
        mRecyclerView = v.findViewById(R.id.recyclerView);
        // The host activity is passed because the adapter casts its context to
        // ProvincialregionActivity when a child is picked.
        mAdapter = new ProvincialRightAdapter(getActivity());
        mAdapter.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // For example, tapping row 1 of 3 sets row 1 as checked and rows 0 and 2 as unchecked.
        // Only the item flags change here; no redraw is requested.
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            JobScreenItem jobScreenItem = (JobScreenItem) adapter.getItem(i);
            if (i == position) {
                jobScreenItem.checked = true;
            } else {
                jobScreenItem.checked = false;
            }
        }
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
