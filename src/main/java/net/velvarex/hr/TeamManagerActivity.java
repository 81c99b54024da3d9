/*
 * Group-buy management hub: each time it resumes it fetches the group-buy summary and fills four
 * count labels, and six tappable rows open the related screens. The total card count from the
 * latest successful response is kept in a field and passed on as the "totalCardCountStr" extra to
 * three of those screens. What they receive therefore depends on whether a fetch has completed
 * before the tap.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.Flowable;

import net.velvarex.hr.api.groupbuy.GetGroupBuyInfoReq;
import net.velvarex.hr.api.groupbuy.GetGroupBuyInfoResp;

public class TeamManagerActivity extends TeamManagerBaseActivity implements View.OnClickListener {

    private CheckBox mClause;


    /**
     * Null until a response with non-null data arrives; replaced on every later successful fetch.
     */
    private String totalCardCountStr = null;
    private EditText mUserMobile;
    private EditText mContactMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_manager);
        initView();
        setToolBarBackTitle("团购管理");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate refreshes the counts whenever the user comes
        // back from one of the child screens.
        requestData();
    }

    private void requestData() {
        GetGroupBuyInfoReq req = new GetGroupBuyInfoReq();
        Flowable<GetGroupBuyInfoResp> request = mGroupBuyApi.getGroupBuyInfo(req);
        // A failed request or a response without data is ignored, so the labels and the cached
        // count keep their previous values.
        sendRequest(request).subscribe(resp -> {
            if (resp.data != null) {
                totalCardCountStr = resp.data.totalCardCount;
                TextView totalCardCount = findViewById(R.id.totalCardCount);
                totalCardCount.setText(resp.data.totalCardCount);
                TextView totalSplitCount = findViewById(R.id.totalSplitCount);
                // Counts are joined into fixed text, e.g. totalSplitCount "5" shows as "已拆分5张"; a
                // null count would show as "null".
                totalSplitCount.setText("已拆分"+resp.data.totalSplitCount+"张");
                TextView totalSellCount = findViewById(R.id.totalSellCount);
                totalSellCount.setText("已零售"+resp.data.totalSellCount+"张");
                TextView totalActivateCount = findViewById(R.id.totalActivateCount);
                totalActivateCount.setText("已激活"+resp.data.totalActivateCount+"张");
            }
        }, throwable -> {
        });
    }

    private void initView() {
        LinearLayout myWantTeamShop = findViewById(R.id.my_want_teamShop);
        LinearLayout myWantSplit = findViewById(R.id.my_want_split);
        LinearLayout generateCode = findViewById(R.id.generate_code);
        LinearLayout myTeamShop = findViewById(R.id.my_teamShop);
        LinearLayout mySplit = findViewById(R.id.my_split);
        LinearLayout myCode = findViewById(R.id.my_code);
        myWantTeamShop.setOnClickListener(this);
        myWantSplit.setOnClickListener(this);
        generateCode.setOnClickListener(this);
        myTeamShop.setOnClickListener(this);
        mySplit.setOnClickListener(this);
        myCode.setOnClickListener(this);
        mClause = findViewById(R.id.clause);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click goes to VdsAgent first, then is routed by view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.my_want_teamShop:
                // The Intent variable declared in this case is reused by the later cases, since
                // they share the switch's scope.
                Intent i = new Intent(this, TeamShopWantActivity.class);
                VdsAgent.startActivity(this, i);
                break;
            case R.id.my_teamShop:
                i = new Intent(this, TeamShopActivity.class);
                // This can still be null if no summary has loaded yet.
                i.putExtra("totalCardCountStr", totalCardCountStr);
                VdsAgent.startActivity(this, i);
                break;
            case R.id.my_want_split:
                // An empty or null count becomes "0" and the field keeps it, so a later tap on
                // generate_code also sends "0" until the next successful fetch overwrites it.
                if (TextUtils.isEmpty(totalCardCountStr)) {
                    totalCardCountStr = "0";
                }
                i = new Intent(this, SplitWantActivity.class);
                i.putExtra("totalCardCountStr", totalCardCountStr);
                VdsAgent.startActivity(this, i);
                break;
            case R.id.my_split:
                i = new Intent(this, SplitActivity.class);
                VdsAgent.startActivity(this, i);
                break;
            case R.id.my_code:
                i = new Intent(this, ActivationCodeActivity.class);
                VdsAgent.startActivity(this, i);
                break;
            case R.id.generate_code:
                i = new Intent(this, GenerateCodeActivity.class);
                i.putExtra("totalCardCountStr", totalCardCountStr);
                VdsAgent.startActivity(this, i);
                break;
        }
    }


}
