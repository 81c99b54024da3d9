/*
 * Binds each Welfare order to a consumption_item row, showing its product name, status description
 * and amount as given. It starts on a fresh empty list, so rows appear only after
 * ConsumptionFragment supplies data.
 */
package net.velvarex.hr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.velvarex.hr.api.welfare.Welfare;

public class ConsumptionAdapter extends BaseQuickAdapter<Welfare, BaseViewHolder> {

    public ConsumptionAdapter() {
        super(R.layout.consumption_item, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, Welfare item) {
        helper.setText(R.id.productName, item.productName)
                .setText(R.id.statusDesc, item.statusDesc)
                .setText(R.id.amount, item.amount);
    }
}
