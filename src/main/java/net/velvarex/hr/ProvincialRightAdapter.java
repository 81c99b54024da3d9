/*
 * Binds second-level region groups into the right pane. Each row shows a group name and a
 * three-column grid of that group's children. Tapping a child sets result code 200 with the
 * child's key and value under "provinKey" and "provinValue", then finishes the host activity. The
 * Context passed in must be a ProvincialregionActivity, because the click handler casts it.
 */
package net.velvarex.hr;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.velvarex.hr.models.JobScreenItem;

public class ProvincialRightAdapter extends BaseQuickAdapter<JobScreenItem, BaseViewHolder> {

    /**
     * Kept for the cast in the click handler; the library's own mContext is used for the layout
     * manager.
     */
    private Context context;

    ProvincialRightAdapter(Context context) {
        super(R.layout.right_item, new ArrayList<JobScreenItem>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final JobScreenItem item) {

        helper.setText(R.id.name, item.value);
        // A new inner adapter, layout manager and click listener are created every time a row is
        // bound.
        ItemAdapter itemAdapter = new ItemAdapter(item.children);
        RecyclerView rv = (RecyclerView) helper.itemView.findViewById(R.id.recyclerViews);
        // With scrolling turned off in both directions, the grid does not take scroll gestures,
        // which are left to the outer vertical list.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止RecyclerView上下滑动
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;//禁止RecyclerView左右滑动
            }
        };
        rv.setLayoutManager(gridLayoutManager);
        itemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent();
                // The position indexes item.children, the same list the grid adapter shows; the
                // final parameter lets the listener capture this row's item.
                intent.putExtra("provinKey", item.children.get(position).key);
                intent.putExtra("provinValue", item.children.get(position).value);

                ProvincialregionActivity provincialregionActivity = (ProvincialregionActivity) context;
                provincialregionActivity.setResult(200, intent);
                provincialregionActivity.finish();
            }
        });
        rv.setAdapter(itemAdapter);
    }

    /**
     * Grid adapter for one group's children; each cell shows only the child's value.
     */
    public class ItemAdapter extends BaseQuickAdapter<JobScreenItem, BaseViewHolder> {

        public ItemAdapter(@Nullable List<JobScreenItem> data) {
            super(R.layout.layout_multi_select_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JobScreenItem item) {
            helper.setText(R.id.name, item.value);
        }
    }
}
