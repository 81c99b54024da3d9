/*
 * Shows the recipient chosen in GenerateCodeActivity with the remaining card count, then asks the
 * server to issue an activation card for that recipient's mobile. A response carrying data opens
 * GenerateSuccessActivity with the returned fields under request code 100. When that screen
 * reports RESULT_OK, this screen also reports RESULT_OK and closes, so GenerateCodeActivity can
 * restart its wallet check. The button stays disabled while the request runs and is re-enabled
 * only when the request fails.
 */
package net.velvarex.hr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.Flowable;

import net.velvarex.hr.api.groupbuy.ApplyActivateCardReq;
import net.velvarex.hr.api.groupbuy.ApplyActivateCardResp;

public class GenerateCodeActivity1 extends TeamManagerBaseActivity implements View.OnClickListener {

    private String splitToUser;
    private String totalCardCountStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_code1);
        setToolBarBackTitle(R.string.activations);
        initView();

        // Both values come from the extras set by GenerateCodeActivity; a missing extra leaves the
        // field null, and the prompt then shows "null".
        splitToUser = getIntent().getStringExtra("splitToUser");
        totalCardCountStr = getIntent().getStringExtra("totalCardCountStr");

        TextView promptText = (TextView) findViewById(R.id.prompt);
        promptText.setText("友情提示：你还有" + totalCardCountStr +  "张团购卡供拆分");

        TextView user = (TextView) findViewById(R.id.text_generate);
        user.setText(splitToUser);
    }

    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        back.setImageResource(R.mipmap.blueback);
        title.setTextColor(getResources().getColor(R.color.colorPrimary));
        Button button_generate1_next = (Button) findViewById(R.id.button_generate1_next);
        button_generate1_next.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.button_generate1_next:
                // Disabling first stops repeated taps from applying for several cards at once.
                findViewById(R.id.button_generate1_next).setEnabled(false);
                ApplyActivateCardReq applyActivateCardReq = new ApplyActivateCardReq();
                applyActivateCardReq.activiteToUserMobile = splitToUser;
                Flowable<ApplyActivateCardResp> flowable = mGroupBuyApi.applyActivateCard(applyActivateCardReq);
                sendRequest(flowable)
                        .subscribe(resp -> {
                            // A response without data opens no further screen, and nothing else is
                            // shown.
                            if (resp.data != null){
                                Intent i = new Intent(this,GenerateSuccessActivity.class);
                                // These extra keys must match the ones GenerateSuccessActivity
                                // reads.
                                i.putExtra("returnFlag",resp.data.returnFlag);
                                i.putExtra("returnMsg",resp.data.returnMsg);
                                i.putExtra("activiteCode",resp.data.activiteCode);
                                i.putExtra("activiteToUserMobile",resp.data.activiteToUserMobile);
                                i.putExtra("activiteToUserName",resp.data.activiteToUserName);
                                startActivityForResult(i,100);
                            }
                        }, throwable -> {
                            findViewById(R.id.button_generate1_next).setEnabled(true);
                            VdsAgent.showToast(Toast.makeText(this,throwable.getMessage(),Toast.LENGTH_SHORT));
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Passing RESULT_OK back is what makes GenerateCodeActivity run its wallet check
            // again.
            setResult(RESULT_OK);
            finish();
        }
    }
}
