/*
 * Inflates a two-column selector made of a left and a right RecyclerView. Each column has its own
 * TextAdapter and a vertical LinearLayoutManager, with nested scrolling turned off. Callers fill
 * each column through setLeftData and setRightData and attach a separate click listener to each
 * side, while getItem reads only from the right column.
 */
package net.velvarex.hr.widgets.expand;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import net.velvarex.hr.R;
import net.velvarex.hr.models.JobScreenItem;

public class ViewListLayout extends LinearLayout {
    private RecyclerView mLeftRecyclerView;
    public TextAdapter mLeftAdapter;
    private RecyclerView mRightRecyclerView;
    public TextAdapter mRightAdapter;

    public ViewListLayout(Context context) {
        super(context);
        init(context);
    }

    public ViewListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this, so the child views and both adapters exist before any setter
     * runs. Without it, the setters would dereference null adapters.
     */
    private void init(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert mInflater != null;
        mInflater.inflate(R.layout.list_select, this, true);
        mLeftRecyclerView = (RecyclerView) findViewById(R.id.left_recycler_view);
        mLeftRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // With nested scrolling turned off, this list does not act as a nested scrolling child of
        // an enclosing scrolling parent.
        mLeftRecyclerView.setNestedScrollingEnabled(false);
        mLeftAdapter = new TextAdapter();
        mLeftRecyclerView.setAdapter(mLeftAdapter);

        mRightRecyclerView = (RecyclerView) findViewById(R.id.right_recycler_view);
        mRightRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRightRecyclerView.setNestedScrollingEnabled(false);
        mRightAdapter = new TextAdapter();
        mRightRecyclerView.setAdapter(mRightAdapter);
    }

    public void setLeftOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClick) {
        mLeftAdapter.setOnItemClickListener(onItemClick);
    }

    /**
     * setNewData swaps in the given list as the adapter's data and refreshes the column.
     */
    public void setLeftData(List<JobScreenItem> list) {
        mLeftAdapter.setNewData(list);
    }

    public void setRightData(List<JobScreenItem> list) {
        mRightAdapter.setNewData(list);
    }

    public void setRightOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClick) {
        mRightAdapter.setOnItemClickListener(onItemClick);
    }

    /**
     * The position refers to the right column only, matching the positions that the right-side
     * click listener reports.
     */
    public JobScreenItem getItem(int position) {
        return mRightAdapter.getItem(position);
    }
}
