/*
 * Shows the second level of the picker. It waits for a MultiSelectLevel2Event on the event bus and
 * renders that event's groups through MultiSelectRightAdapter, whose child taps end the activity.
 * As with the left pane, it is registered on the bus only while resumed, so events posted between
 * onPause and the next onResume are not delivered here.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import net.velvarex.hr.events.MultiSelectLevel2Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class MultiSelectRightFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private MultiSelectRightAdapter mAdapter;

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
    public void onMultiSelectLevel2Event(MultiSelectLevel2Event event) {

        // The current rows are emptied and redrawn before the new list is installed, so the
        // previous groups are gone even if setNewData gets a null list, which BaseQuickAdapter
        // treats as empty.
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();

        mAdapter.setNewData(event.list);
    }

    private void initView(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        // getActivity() becomes the adapter's context, so this fragment must be hosted by a
        // MajorActivity for child taps to work.
        mAdapter = new MultiSelectRightAdapter(getActivity());
        mAdapter.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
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
