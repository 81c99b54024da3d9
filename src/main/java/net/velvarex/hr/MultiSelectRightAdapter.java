/*
 * Draws the second-level groups of the picker: each row shows a group's name above a nested
 * three-column grid of its children. Tapping a child ends the hosting activity with that child's
 * key and value as the result. The context passed in must be a MajorActivity, since the click
 * handler casts it.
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

import net.velvarex.hr.events.MultiSelectLevel;

public class MultiSelectRightAdapter extends BaseQuickAdapter<MultiSelectLevel, BaseViewHolder> {

    private Context context;

    MultiSelectRightAdapter(Context context) {
        super(R.layout.multi_select_right_item_content, new ArrayList<>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultiSelectLevel item) {
        helper.setText(R.id.name, item.value);
        // A new child adapter and layout manager are built on every bind; a null children list is
        // treated by BaseQuickAdapter as empty.
        final ItemAdapter adapter = new ItemAdapter(item.children);

        RecyclerView recyclerView = (RecyclerView) helper.itemView.findViewById(R.id.recyclerView);
        // With scrolling turned off in both directions the grid lays out all its children inside
        // the outer list, e.g. seven children give three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("multiKey", item.children.get(position).key);
                intent.putExtra("multiValue", item.children.get(position).value);
                MajorActivity activity = (MajorActivity) context;
                // Result code 200 with extras multiKey and multiValue is what the caller of
                // MajorActivity receives once it finishes.
                activity.setResult(200, intent);
                activity.finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public class ItemAdapter extends BaseQuickAdapter<MultiSelectLevel, BaseViewHolder> {
        public ItemAdapter(@Nullable List<MultiSelectLevel> data) {
            super(R.layout.layout_multi_select_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiSelectLevel item) {
            helper.setText(R.id.name, item.value);


        }
    }


}
