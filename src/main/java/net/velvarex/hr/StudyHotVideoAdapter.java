/*
 * Binds video rows for a hot-video list using a single layout, layout_study_item, which is
 * registered for TYPE_VEDIO on an empty starting list. convert fills the cover, title, label, size
 * and watch count in the same way as the video branch of StudyDocVideoListAdapter.
 */
package net.velvarex.hr;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.velvarex.hr.api.study.DocVideoItem;

public class StudyHotVideoAdapter extends BaseMultiItemQuickAdapter<DocVideoItem, BaseViewHolder> {

    public StudyHotVideoAdapter() {
        super(new ArrayList<>());
        addItemType(DocVideoItem.TYPE_VEDIO, R.layout.layout_study_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DocVideoItem item) {
        // Items of any other type are skipped, and their row is left unbound.
        if (item.getItemType() == DocVideoItem.TYPE_VEDIO) {
            ImageView imageView = (ImageView) helper.itemView.findViewById(R.id.video_image);
            TextView title = (TextView) helper.itemView.findViewById(R.id.title);
            TextView videoSize = (TextView) helper.itemView.findViewById(R.id.videoSize);
            TextView watchCount = (TextView) helper.itemView.findViewById(R.id.watchCount);
            TextView videoName = (TextView) helper.itemView.findViewById(R.id.video_name);

            // The cover is loaded with no placeholder and no scaling option.
            Glide.with(mContext).load(item.picLink).into(imageView);
            title.setText(item.videoName);
            videoName.setText(item.videoLabel);
            // videoSize shows the size as sent; watchCount gets the 人看 suffix, so 30 shows "30人看".
            videoSize.setText(item.videoSize);
            watchCount.setText(item.watchCount + "人看");
        }
    }
}
