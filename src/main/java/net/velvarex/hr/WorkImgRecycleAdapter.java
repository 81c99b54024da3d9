/*
 * RecyclerView adapter that shows one image for each string in the given list, loading it with
 * GlideApp into the item's img view.
 */
package net.velvarex.hr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class WorkImgRecycleAdapter extends RecyclerView.Adapter<WorkImgRecycleAdapter.MyViewHolder> {

    private Context context;
    /**
     * Stored by reference, not copied. getItemCount reads its current size each time, so changes
     * made by the caller show up once the adapter is notified.
     */
    private List<String> list;
    
    public WorkImgRecycleAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }
    
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.workimg_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Loading through GlideApp with the adapter's context ties the request to that context's
        // lifecycle.
        GlideApp.with(context).load(list.get(position)).into(holder.mImg);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        public MyViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.img);
        }
    }
}
