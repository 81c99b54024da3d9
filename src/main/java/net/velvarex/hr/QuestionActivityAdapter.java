/*
 * Binds a list of MessageItem rows to a RecyclerView. Each row is inflated from one layout, and
 * its single text view is set from the item's problemTitle. The adapter keeps the list it is
 * given, so changes the caller makes to that list show once the adapter is notified.
 */
package net.velvarex.hr;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.velvarex.hr.models.MessageItem;

/**
 * 常见问题 list for Question_Activity: one row per question, showing its problemTitle.
 */
public class QuestionActivityAdapter extends RecyclerView.Adapter<QuestionActivityAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied. It may be null, which getItemCount treats as an empty list.
     */
    private List<MessageItem> mList;

    public QuestionActivityAdapter(Context context, List<MessageItem> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_quest_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.title.setText(mList.get(position).problemTitle);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder, which reads mList without a check,
        // is never reached for it.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
