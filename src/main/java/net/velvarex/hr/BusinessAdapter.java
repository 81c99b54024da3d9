/*
 * RecyclerView adapter that starts with an empty list and draws each BusinessItem in one of two
 * layouts chosen by its type, binding item.text into R.id.text.
 */
package net.velvarex.hr;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.velvarex.hr.models.BusinessItem;

public class BusinessAdapter extends BaseMultiItemQuickAdapter<BusinessItem, BaseViewHolder> {

    BusinessAdapter() {
        super(new ArrayList<>());
        addItemType(BusinessItem.CONTENT1, R.layout.business_type_1);
        addItemType(BusinessItem.CONTENT2, R.layout.business_type_2);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessItem item) {
        // The two layouts differ but get the same binding. View types outside these two cases are
        // left unbound.
        int type = helper.getItemViewType();
        switch (type) {
            case BusinessItem.CONTENT1:
                helper.setText(R.id.text, item.text);
                break;

            case BusinessItem.CONTENT2:
                helper.setText(R.id.text, item.text);
                break;

            default:
                break;
        }
    }

}
