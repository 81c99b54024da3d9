/*
 * Renders favorite items in four layouts chosen by item type, all built from the same
 * SkillTrainingList model. The constructor registers one layout per type. convert then looks up
 * the views of that layout and fills them from the fields that type uses, loading picLink into the
 * row's image with Glide.
 */
package net.velvarex.hr;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.velvarex.hr.api.user.SkillTrainingList;

public class FavoritesAdapter extends BaseMultiItemQuickAdapter<SkillTrainingList, BaseViewHolder> {

    public FavoritesAdapter() {
        super(new ArrayList<>());
        // Video and document items share the article layout, so their branches in convert fill the
        // same articleTitle and watchArticle views with different fields.
        addItemType(SkillTrainingList.TYPE_POSITION, R.layout.layout_favorites_item);
        addItemType(SkillTrainingList.TYPE_VIDEO, R.layout.layout_article_items);
        addItemType(SkillTrainingList.TYPE_SKILL, R.layout.layout_market_item);
        addItemType(SkillTrainingList.TYPE_DOC, R.layout.layout_article_items);

    }

    @Override
    protected void convert(BaseViewHolder helper, SkillTrainingList item) {
        // Views are found by id on every bind rather than cached, so each branch must use ids that
        // exist in the layout registered for its type.
        if (item.getItemType() == SkillTrainingList.TYPE_POSITION) {
            TextView positionName = helper.itemView.findViewById(R.id.positionName);
            TextView positionSalary = helper.itemView.findViewById(R.id.positionSalary);
            TextView companyName = helper.itemView.findViewById(R.id.companyInfoName);
            TextView workAddr = helper.itemView.findViewById(R.id.favorites_addr);
            TextView favorites_education = helper.itemView.findViewById(R.id.favorites_education);
            TextView favorites_work = helper.itemView.findViewById(R.id.favorites_work);
            ImageView icon = helper.itemView.findViewById(R.id.details_image);
            positionName.setText(item.positionName);
            positionSalary.setText(item.positionSalary);
            workAddr.setText(item.workAddr);
            companyName.setText(item.companyInfoName);
            favorites_education.setText(item.educationRequire);
            favorites_work.setText(item.experienceRequire);
            // fitCenter scales the picture to fit inside the ImageView without cropping it.
            GlideApp.with(mContext).load(item.picLink).fitCenter().into(icon);
        } else if (item.getItemType() == SkillTrainingList.TYPE_VIDEO) {
            TextView articleTitle = helper.itemView.findViewById(R.id.articleTitle);
            TextView lecturer = helper.itemView.findViewById(R.id.watchArticle);
            TextView recordDate = helper.itemView.findViewById(R.id.collectArticle);
            ImageView icon = helper.itemView.findViewById(R.id.details_image);
            articleTitle.setText(item.videoName);
            lecturer.setText("讲师：" + item.lecturer);
            recordDate.setText(item.recordDate);

            GlideApp.with(mContext).load(item.picLink).fitCenter().into(icon);
        } else if (item.getItemType() == SkillTrainingList.TYPE_SKILL) {// 我的课程
            TextView title = helper.itemView.findViewById(R.id.title);
            TextView title1 = helper.itemView.findViewById(R.id.title1);
            TextView title2 = helper.itemView.findViewById(R.id.title2);
            TextView text_type = helper.itemView.findViewById(R.id.text_type);
            TextView memberPrice = helper.itemView.findViewById(R.id.memberPrice);
            ImageView imageView = helper.itemView.findViewById(R.id.picLink);
            title.setText(item.trainingName);
            // A type of "1" shows a lecture label and "2" a training label; any other value leaves
            // text_type as it already was.
            if("1".equals(item.type)){
                text_type.setText("讲座");
            }else if("2".equals(item.type)){
                text_type.setText("培训");
            }
            title1.setText("讲师"+item.lecturer);
            title2.setText("开始时间"+item.beginDate);
            // Concatenating with an empty string turns price into text, so a numeric value never
            // reaches the resource-id overload of setText.
            memberPrice.setText(""+item.price);
            GlideApp.with(mContext).load(item.picLink).fitCenter().into(imageView);
        } else if (item.getItemType() == SkillTrainingList.TYPE_DOC) {
            TextView articleTitle = helper.itemView.findViewById(R.id.articleTitle);
            TextView articleLabel = helper.itemView.findViewById(R.id.watchArticle);
            ImageView icon = helper.itemView.findViewById(R.id.details_image);
            articleTitle.setText(item.documentName);
            articleLabel.setText(item.documentLabel);
            GlideApp.with(mContext).load(item.picLink).fitCenter().into(icon);
        }
    }
}
