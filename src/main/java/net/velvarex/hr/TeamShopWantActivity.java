/*
 * Group-buy application form. The user picks a level from a dropdown popup and enters a name and
 * two phone numbers, and submitting sends them with the chosen level through applyGoupBuy. On
 * success it shows a toast, opens the details screen with the returned order and closes itself; on
 * failure it shows the error message. One click handler serves both the form's views and the
 * popup's rows, and the popup rows rely on the window field set when the popup was shown.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.Flowable;

import net.velvarex.hr.api.groupbuy.ApplyActivateCardReq;
import net.velvarex.hr.api.groupbuy.ApplyActivateCardResp;

public class TeamShopWantActivity extends TeamManagerBaseActivity implements View.OnClickListener {


    /**
     * Starts at "3", the same value the first popup row sets, so submitting without opening the
     * popup sends that level.
     */
    private String mGroupBuyLevel ="3";
    private EditText mName;
    private EditText mContactMobile;
    private EditText mUserMobile;
    /**
     * The width declared in the layout params, reused as the popup's width so the dropdown lines
     * up with its anchor; it can be a sizing constant rather than pixels if the layout declares
     * one.
     */
    private int relativeLayoutWidth;
    /**
     * Replaced on each showPopupWindow call; the popup row clicks dismiss whichever window is
     * current.
     */
    private PopupWindow window;
    private String firstLabel;
    private String secondLabel;
    private String thirdLabel;
    private String fourthLabel;
    private TextView levelText;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_team_want);
        setToolBarBackTitle(R.string.wantShop);
        initView();
    }

    private void initView() {
        mName = findViewById(R.id.name);
        mContactMobile = findViewById(R.id.contactMobile);
        mUserMobile = findViewById(R.id.userMobile);

        ImageView back = findViewById(R.id.back);
        TextView title = findViewById(R.id.title);
        levelText = findViewById(R.id.text_shop_select_count);
        Button submit_shop = findViewById(R.id.submit_shop);
        back.setImageResource(R.mipmap.blueback);
        title.setTextColor(getResources().getColor(R.color.colorPrimary));
        RelativeLayout selectShopCount = findViewById(R.id.select_shop_count);
        relativeLayoutWidth = selectShopCount.getLayoutParams().width;
        Button submitShop = findViewById(R.id.submit_shop);
        selectShopCount.setOnClickListener(this);
        submitShop.setOnClickListener(this);
        submit_shop.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
               // The popup rows register this same listener, so their ids are handled alongside
               // the form's.
               switch (v.getId()) {
            case R.id.select_shop_count:
                showPopupWindow(v);
                break;
            case R.id.submit_shop:
                // Input is trimmed and sent as entered; the server's response decides whether it
                // is accepted.
                String name = VdsAgent.trackEditTextSilent(mName).toString().trim();
                String contactMobile = VdsAgent.trackEditTextSilent(mContactMobile).toString().trim();
                String userMobile = VdsAgent.trackEditTextSilent(mUserMobile).toString().trim();
                ApplyActivateCardReq req = new ApplyActivateCardReq();
                req.groupBuyLevel = mGroupBuyLevel;
                req.name = name;
                req.contactMobile = contactMobile;
                req.userMobile = userMobile;
                Flowable<ApplyActivateCardResp> request = mGroupBuyApi.applyGoupBuy(req);
                sendRequest(request).subscribe(resp -> {
                    VdsAgent.showToast(Toast.makeText(this, "申购成功", Toast.LENGTH_SHORT));
                    Intent data = new Intent(this, ShopDetailsActivity.class);
                    data.putExtra("orderId", resp.data.orderId);
                    data.putExtra("amount", resp.data.amount);
                    // The status is fixed text for a new application, not a value from the
                    // response.
                    data.putExtra("orderStatus", "已申请");
                    data.putExtra("groupBuyLevel", resp.data.groupBuyLevelDesc);
                    data.putExtra("contactMobile", resp.data.contactMobile);
                    data.putExtra("applyTime", resp.data.applyTime);
                    VdsAgent.startActivity(this, data);
                    // Finishing removes the form from the back stack, so Back from the details
                    // screen skips it.
                    finish();

                }, throwable -> {
                    VdsAgent.showToast(Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT));
                });

                break;
                   // Row-to-level mapping: first "3", second "4", third "5". The row's label,
                   // captured when the popup opened, replaces the selection text.
                   case R.id.text_first:
                       mGroupBuyLevel="3";
                       levelText.setText(firstLabel);
                       window.dismiss();
                       break;
                   case R.id.text_second:
                       mGroupBuyLevel="4";
                       levelText.setText(secondLabel);
                       window.dismiss();
                       break;
                   case R.id.text_third:
                       mGroupBuyLevel="5";
                       levelText.setText(thirdLabel);
                       window.dismiss();
                       break;

        }
    }

    private void showPopupWindow(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_shop_count, null);
        // The final true makes the popup focusable, so it takes input while it is open.
        window = new PopupWindow(view, relativeLayoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView textFirst = view.findViewById(R.id.text_first);
        TextView textSecond = view.findViewById(R.id.text_second);
        TextView textThird = view.findViewById(R.id.text_third);
        textFirst.setOnClickListener(this);
        textSecond.setOnClickListener(this);
        textThird.setOnClickListener(this);

        // Labels are read from the inflated layout so that the selection text matches what the
        // rows show.
        firstLabel = textFirst.getText().toString();
        secondLabel = textSecond.getText().toString();
        thirdLabel = textThird.getText().toString();
        window.setTouchable(true);
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_border));
        VdsAgent.showAsDropDown(window, v);
    }
}
