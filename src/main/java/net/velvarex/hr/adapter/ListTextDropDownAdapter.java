/*
 * Adapts a list of JobScreenItem to a drop-down list panel, each row showing the item's value. The
 * row whose position equals the checked index gets the highlight colour, and every other row gets
 * the normal colour. Both setters redraw the whole list.
 */
package net.velvarex.hr.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.velvarex.hr.R;
import net.velvarex.hr.models.JobScreenItem;

/**
 * Text list for a drop-down menu panel; the checked row is shown highlighted.
 */
public class ListTextDropDownAdapter extends BaseAdapter {

    private Context mContext;
    private List<JobScreenItem> mList;
    /**
     * Starts at 0, so the first row shows as checked before any choice is made. A position outside
     * the list highlights no row.
     */
    private int mCheckItemPosition = 0;

    public ListTextDropDownAdapter(Context context, List<JobScreenItem> list) {
        mContext = context;
        mList = list;
    }

    public void addList(List<JobScreenItem> list) {
        // Appends to the list the adapter was given, so the caller's list grows as well. That list
        // must not be null.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setCheckItem(int position) {
        mCheckItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public JobScreenItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows get their text and colour set again on every call, so no highlight carries
        // over from a row's previous position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_left_item, parent, false);
        }
        TextView text = convertView.findViewById(R.id.text);
        text.setText(mList.get(position).value);
        text.setTextColor(ContextCompat.getColor(mContext,
                position == mCheckItemPosition ? R.color.col00a4eb : R.color.col333333));
        return convertView;
    }
}
