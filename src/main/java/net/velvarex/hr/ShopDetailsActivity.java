/*
 * Shows one group-buy shop order's details, all taken from string extras of the launching Intent.
 * The order status picks which of three progress icons are marked and which one of three result
 * layouts is visible. onCreate calls initView before reading the extras, because the TextView
 * fields stay null until initView binds them.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ShopDetailsActivity extends TeamManagerBaseActivity {



    /**
     * Bound in initView and filled at the end of onCreate from the Intent extras of the same
     * names.
     */
    private TextView orderId,amount,groupBuyLevel,contactMobile,applyTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        setToolBarBackTitle(R.string.shopDetails);

        // Must run before the setText calls below, which would otherwise hit null fields.
        initView();
        Intent data = getIntent();
        String orderIdStr = data.getStringExtra("orderId");
        String amountStr = data.getStringExtra("amount");
        String groupBuyLevelStr = data.getStringExtra("groupBuyLevel");
        String contactMobileStr = data.getStringExtra("contactMobile");
        String applyTimeStr = data.getStringExtra("applyTime");
        String orderStatus = data.getStringExtra("orderStatus");
        final ImageView statusApplyImg = findViewById(R.id.statusApplyImg);
        final ImageView statusPayImg = findViewById(R.id.statusPayImg);
        final ImageView statusBuyImg = findViewById(R.id.statusBuyImg);
        // A missing or empty status, or any text other than the three matched, leaves the icons
        // and all three layouts as the layout file declares them.
        if (!TextUtils.isEmpty(orderStatus)){
            // Each branch sets all three icons and shows exactly one of successLayout,
            // failureLayout and applyLayout. "已完成" marks every step submitted and shows
            // successLayout.
            if (TextUtils.equals(orderStatus,"已完成")){
                statusApplyImg.setImageResource(R.mipmap.submit);
                statusPayImg.setImageResource(R.mipmap.submit);
                statusBuyImg.setImageResource(R.mipmap.submit);
                findViewById(R.id.successLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.failureLayout).setVisibility(View.GONE);
                findViewById(R.id.applyLayout).setVisibility(View.GONE);
            }else if (TextUtils.equals(orderStatus,"已申请")){
                statusApplyImg.setImageResource(R.mipmap.submit);
                statusPayImg.setImageResource(R.mipmap.nosubmit);
                statusBuyImg.setImageResource(R.mipmap.nosubmit);
                findViewById(R.id.successLayout).setVisibility(View.GONE);
                findViewById(R.id.failureLayout).setVisibility(View.GONE);
                findViewById(R.id.applyLayout).setVisibility(View.VISIBLE);
            }else if (TextUtils.equals(orderStatus,"已失败")){
                statusApplyImg.setImageResource(R.mipmap.nosubmit);
                statusPayImg.setImageResource(R.mipmap.nosubmit);
                statusBuyImg.setImageResource(R.mipmap.nosubmit);
                findViewById(R.id.successLayout).setVisibility(View.GONE);
                findViewById(R.id.failureLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.applyLayout).setVisibility(View.GONE);
            }
        }

        orderId.setText(orderIdStr);
        // The amount label is only replaced when an amount was passed. For example, "99" becomes
        // "需支付:99元", while a missing amount keeps the layout's text.
        if (!TextUtils.isEmpty(amountStr)) {
            amount.setText("需支付:" + amountStr + "元");
        }
        groupBuyLevel.setText(groupBuyLevelStr);
        contactMobile.setText(contactMobileStr);
        applyTime.setText(applyTimeStr);
    }
    /**
     * Restyles the shared toolbar with the blue back icon and the primary-colour title, then binds
     * the five order fields.
     */
    private void initView() {
        ImageView back = findViewById(R.id.back);
        TextView title = findViewById(R.id.title);

        back.setImageResource(R.mipmap.blueback);
        title.setTextColor(getResources().getColor(R.color.colorPrimary));
        orderId = findViewById(R.id.orderId);
        amount = findViewById(R.id.amountText);
        groupBuyLevel = findViewById(R.id.groupBuyLevel);
        contactMobile = findViewById(R.id.contactMobile);
        applyTime = findViewById(R.id.applyTime);
    }
}
