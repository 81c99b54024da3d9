/*
 * Binds a list of DocVideoItem rows to two layouts and picks the layout by each item's type:
 * TYPE_DOC items use layout_article_item and TYPE_VEDIO items use layout_study_item. The
 * constructor starts the adapter on an empty list and registers both type-to-layout pairs, and
 * convert then fills the views that belong to the item's layout.
 */
package net.velvarex.hr;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.velvarex.hr.api.study.DocVideoItem;

public class StudyDocVideoListAdapter extends BaseMultiItemQuickAdapter<DocVideoItem, BaseViewHolder> {

    public StudyDocVideoListAdapter() {
        super(new ArrayList<>());
        // Each registered type needs a matching branch in convert, because convert fills rows of
        // only these two types and leaves any other type's row unbound.
        addItemType(DocVideoItem.TYPE_DOC, R.layout.layout_article_item);
        addItemType(DocVideoItem.TYPE_VEDIO, R.layout.layout_study_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DocVideoItem item) {
        // Views are looked up by id on every bind, so the branch taken must match the layout
        // registered for the item's type, or the ids will not be in the row.
        if (item.getItemType() == DocVideoItem.TYPE_DOC) {
            TextView articleTitle = (TextView) helper.itemView.findViewById(R.id.articleTitle);
            TextView articleLabel = (TextView) helper.itemView.findViewById(R.id.articleLabel);
            TextView watchArticle = (TextView) helper.itemView.findViewById(R.id.watchArticle);
            TextView collectArticle = (TextView) helper.itemView.findViewById(R.id.collectArticle);
            ImageView icon = (ImageView) helper.itemView.findViewById(R.id.details_image);

            articleTitle.setText(item.documentName);
            articleLabel.setText(item.documentLabel);
            // Counts are joined to a fixed suffix as they come, so a collectCount of 12 shows
            // "12人收藏".
            collectArticle.setText(item.collectCount + "人收藏");
            watchArticle.setText(item.watchCount + "人观看");

            // The default_img1 placeholder shows until the cover at picLink loads, and fitCenter
            // scales the cover to fit inside the icon.
            GlideApp
                    .with(mContext)
                    .load(item.picLink)
                    .placeholder(R.mipmap.default_img1)
                    .fitCenter()
                    .into(icon);
        } else if (item.getItemType() == DocVideoItem.TYPE_VEDIO) {
            ImageView imageView = (ImageView) helper.itemView.findViewById(R.id.video_image);
            TextView title = (TextView) helper.itemView.findViewById(R.id.title);
            TextView videoSize = (TextView) helper.itemView.findViewById(R.id.videoSize);
            TextView watchCount = (TextView) helper.itemView.findViewById(R.id.watchCount);
            TextView videoName = (TextView) helper.itemView.findViewById(R.id.video_name);

            // Unlike the document row, the video cover is loaded with no placeholder and no
            // scaling option.
            Glide.with(mContext).load(item.picLink).into(imageView);
            title.setText(item.videoName);
            videoName.setText(item.videoLabel);
            // videoSize shows the size as sent; watchCount gets the 人看 suffix, so 30 shows "30人看".
            videoSize.setText(item.videoSize);
            watchCount.setText(item.watchCount + "人看");
        }
    }
}
