/*
 * Starts a group-buy card split. The user enters a recipient's mobile, the server checks it, and
 * on success a chain of screens follows, each started for a result. totalCardCountStr comes from
 * the launching Intent, is shown in the prompt and is forwarded to the later steps.
 */
package net.velvarex.hr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Flowable;

import net.velvarex.hr.api.groupbuy.CheckSplitToUserReq;
import net.velvarex.hr.api.groupbuy.CheckSplitToUserResp;

public class SplitWantActivity extends TeamManagerBaseActivity implements View.OnClickListener {
    private PopupWindow popupWindow;
    private View popupView;
    private EditText splitToUser;
    /**
     * Read in onCreate and forwarded to both SplitWantActivity1 and SplitSuccessActivity.
     */
    private String totalCardCountStr;

    /**
     * Not changed in this class, so the next step always receives false here.
     */
    boolean isGenerate = false;
    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split_want);
        setToolBarBackTitle(R.string.mysplit);
        initView();
        Intent intent = getIntent();
         totalCardCountStr = intent.getStringExtra("totalCardCountStr");
        TextView promptText = findViewById(R.id.prompt);
        promptText.setText("友情提示：你还有"+totalCardCountStr+"张团购卡供拆分");
    }

    private void initView() {
        ImageView back = findViewById(R.id.back);
        TextView title = findViewById(R.id.title);
        Button buttonSplitNext =findViewById(R.id.button_split_next);
        back.setImageResource(R.mipmap.blueback);
        title.setTextColor(getResources().getColor(R.color.colorPrimary));
        buttonSplitNext.setOnClickListener(this);
        splitToUser = findViewById(R.id.splitToUser);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_split_next:
                // Final so the success lambda below can capture the text that was checked.
                final String splitToUserStr = splitToUser.getText().toString();
                // Empty input shows a toast and stops before any request is made.
                if (TextUtils.isEmpty(splitToUserStr)){
                    Toast.makeText(this, "邀请码不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                CheckSplitToUserReq checkSplitToUserReq = new CheckSplitToUserReq();
                // The entered text is sent as the mobile field of the check.
                checkSplitToUserReq.mobile = splitToUserStr;
                Flowable<CheckSplitToUserResp> checkSplitToUserRespFlowable = mGroupBuyApi.checkSplitToUser(checkSplitToUserReq);
                sendRequest(checkSplitToUserRespFlowable)
                        .subscribe(checkSplitToUserResp -> {
                            Intent intent = new Intent(SplitWantActivity.this, SplitWantActivity1.class);
                            // The recipient that passed the check is passed on.
                            intent.putExtra("splitToUser",splitToUserStr);
                            intent.putExtra("totalCardCountStr",totalCardCountStr);
                            intent.putExtra("isGenerate",isGenerate);
                            intent.putExtra("totalCardCountStr",totalCardCountStr);
                            SplitWantActivity.this.startActivityForResult(intent, 100);
                        }, throwable -> {
                            // A failed check only shows the error message as a toast and stays on
                            // this screen.
                            Toast.makeText(SplitWantActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the next split step, 101 the wallet step and 102 the success screen.
        // Success at 100 opens the wallet with "Check" set to true, and success at 101 opens the
        // success screen.
        if (requestCode == 100&&resultCode == Activity.RESULT_OK) {
            Intent i = new Intent(SplitWantActivity.this, WalletActivity.class);
            i.putExtra("Check", true);
            startActivityForResult(i, 101);
        }else if (requestCode == 101&&resultCode == Activity.RESULT_OK){
            Intent intent = new Intent(SplitWantActivity.this, SplitSuccessActivity.class);
            // Read from the box again at this point, so it holds the box's current text rather
            // than the value captured at check time.
            intent.putExtra("splitToUser",splitToUser.getText().toString());
            intent.putExtra("totalCardCountStr",totalCardCountStr);
            intent.putExtra("totalCardCountStr",totalCardCountStr);
            // Results for request 102, and any result that isn't RESULT_OK, fall through and do
            // nothing.
            SplitWantActivity.this.startActivityForResult(intent, 102);
        }
    }

}
