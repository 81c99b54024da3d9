/*
 * Binds each DocVideoItem into the shared article row layout, so one adapter shows both documents
 * and videos. For the title and the label it prefers the document field and falls back to the
 * video field, adds suffixed counts only when they are present, and loads the picture through
 * Glide.
 */
package net.velvarex.hr;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.velvarex.hr.api.study.DocVideoItem;

public class StudyArticleAdapter extends BaseQuickAdapter<DocVideoItem,
        BaseViewHolder> {

    /**
     * The row layout is fixed; BaseQuickAdapter inflates it for every item and calls convert to
     * fill it.
     */
    StudyArticleAdapter() {
        super(R.layout.layout_article_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DocVideoItem item) {
        TextView articleTitle = helper.itemView.findViewById(R.id.articleTitle);
        TextView articleLabel = helper.itemView.findViewById(R.id.articleLabel);
        TextView watchArticle = helper.itemView.findViewById(R.id.watchArticle);
        TextView collectArticle = helper.itemView.findViewById(R.id.collectArticle);
        ImageView icon = helper.itemView.findViewById(R.id.details_image);
        // An empty or null document name falls back to the video name, so an item filled only as a
        // video still shows a title.
        if (!TextUtils.isEmpty(item.documentName)) {
            articleTitle.setText(item.documentName);
        } else {
            articleTitle.setText(item.videoName);
        }

        if (!TextUtils.isEmpty(item.documentLabel)) {
            articleLabel.setText(item.documentLabel);
        } else {
            articleLabel.setText(item.videoLabel);
        }

        // A missing count clears the view instead of leaving it unset, because recycled rows would
        // otherwise keep another item's text.
        if (TextUtils.isEmpty(item.collectCount)) {
            collectArticle.setText("");
        } else {
            collectArticle.setText(item.collectCount + "人收藏");
        }
        if (TextUtils.isEmpty(item.watchCount)) {
            watchArticle.setText("");
        } else {
            watchArticle.setText(item.watchCount + "人观看");
        }
        // The placeholder shows while loading and remains if picLink cannot be loaded; fitCenter
        // scales the image to fit inside the view without cropping.
        GlideApp.with(mContext).load(item.picLink).placeholder(R.mipmap.default_img1)
                .fitCenter().into(icon);
    }

}
