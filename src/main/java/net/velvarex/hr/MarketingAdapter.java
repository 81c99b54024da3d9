/*
 * Binds each course from the market list into a layout_market_item row. It fills in the name, a
 * type label, the lecturer, the start time and both prices, then loads the course picture with
 * Glide using the context given to the constructor.
 */
package net.velvarex.hr;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.velvarex.hr.api.study.MarketListResp;

public class MarketingAdapter extends BaseQuickAdapter<MarketListResp.MarketList, BaseViewHolder> {
   /**
    * Used only as the Glide context when loading row images.
    */
   private Context context;

    public MarketingAdapter(Context context) {
        super(R.layout.layout_market_item);
        this.context =context;

    }

    @Override
    protected void convert(BaseViewHolder helper, MarketListResp.MarketList item) {
        TextView title=helper.itemView.findViewById(R.id.title);
        TextView title1=helper.itemView.findViewById(R.id.title1);
        TextView title2=helper.itemView.findViewById(R.id.title2);
        TextView text_type=helper.itemView.findViewById(R.id.text_type);
        TextView memberPrice=helper.itemView.findViewById(R.id.memberPrice);
        TextView price=helper.itemView.findViewById(R.id.price);

        ImageView imageView=helper.itemView.findViewById(R.id.picLink);

        title.setText(item.trainingName);
        // Type "1" and type "2" each get their own label, and any other type leaves text_type as
        // it was.
        if ("1".equals(item.type)){
            text_type.setText("讲座");
        }else if ("2".equals(item.type)){
            text_type.setText("培训");
        }

        title1.setText("讲师"+item.lecturer);
        title2.setText("开始时间"+item.beginDate);
        // Concatenating with "" turns any value into text, so a null price shows as "null".
        memberPrice.setText(""+item.memberPrice);
        price.setText(""+item.price);
        Glide.with(context).load(item.picLink).into(imageView);
    }
}
