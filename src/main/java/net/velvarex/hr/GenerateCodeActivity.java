/*
 * Starts the hand-out of group-buy cards: the user enters a recipient's mobile, the server checks
 * it, and a wallet check screen opens. Steps chain through onActivityResult by request code, where
 * 101 means the wallet check came back and 100 means the recipient screen came back. A successful
 * wallet check opens GenerateCodeActivity1 with the recipient and the remaining card count. A
 * successful return from that screen opens the wallet check again, so the cycle can repeat for
 * another recipient. The card count arrives as an intent extra and is passed on unchanged, and
 * check failures are shown in a dialog.
 */
package net.velvarex.hr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.Flowable;

import net.velvarex.hr.api.groupbuy.CheckSplitToUserReq;
import net.velvarex.hr.api.groupbuy.CheckSplitToUserResp;

public class GenerateCodeActivity extends TeamManagerBaseActivity implements View.OnClickListener {

    private Button buttonSplitNext;
    private EditText splitToUser;
    /**
     * Kept only to be shown in the prompt and forwarded to GenerateCodeActivity1.
     */
    private String totalCardCountStr;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split_want);
        setToolBarBackTitle(R.string.activations);
        initView();

        totalCardCountStr = getIntent().getStringExtra("totalCardCountStr");

        TextView promptText = (TextView) findViewById(R.id.prompt);
        // If the extra is absent, string concatenation puts the text "null" in place of the count.
        promptText.setText("友情提示：你还有" + totalCardCountStr +  "张团购卡供分发");
    }

    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        buttonSplitNext = (Button) findViewById(R.id.button_split_next);
        TextView splitObject = (TextView) findViewById(R.id.split_object);
        splitToUser = (EditText) findViewById(R.id.splitToUser);
        splitObject.setText("适用对象");
        back.setImageResource(R.mipmap.blueback);
        title.setTextColor(getResources().getColor(R.color.colorPrimary));
        buttonSplitNext.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            //下一步按钮
            case R.id.button_split_next:

                // The entered value is sent to the server as a mobile number, although the
                // empty-field toast calls it an invitation code.
                String splitToUserStr = VdsAgent.trackEditTextSilent(splitToUser).toString().trim();
                if (TextUtils.isEmpty(splitToUserStr)) {
                    VdsAgent.showToast(Toast.makeText(this, "邀请码不能为空", Toast.LENGTH_SHORT));
                } else {
                    CheckSplitToUserReq req = new CheckSplitToUserReq();
                    req.mobile = splitToUserStr;
                    Flowable<CheckSplitToUserResp> request = mGroupBuyApi.checkSplitToUser(req);
                    sendRequest(request)
                            .subscribe(resp -> {
                                Intent i = new Intent(this, WalletActivity.class);
                                i.putExtra("Check", true);
                                startActivityForResult(i, 101);

                            }, throwable -> {
                                showMessageDialog(throwable.getMessage());
                            });
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from GenerateCodeActivity1 means a card was handed out, so the
        // wallet check restarts for the next recipient.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Intent i = new Intent(this, WalletActivity.class);
            i.putExtra("Check", true);
            startActivityForResult(i, 101);
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            //进入下一个页面
            Intent intent = new Intent(GenerateCodeActivity.this, GenerateCodeActivity1.class);
            // The field is read again at this point and trimmed as for the check. Edits made after
            // the check are passed on as they are.
            intent.putExtra("splitToUser", VdsAgent.trackEditTextSilent(splitToUser).toString().trim());
            // The count passed on is the one this screen received, not a value updated after
            // earlier hand-outs.
            intent.putExtra("totalCardCountStr", totalCardCountStr);
            // Request code 100 routes that screen's result back to the first branch above.
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Shows the message in a dialog built from a custom layout with a single button that dismisses
     * it.
     */
    private void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_msg, null);
        TextView msg = (TextView) dialog_view.findViewById(R.id.dialog_msg);//获取提示信心控件
        TextView yes = (TextView) dialog_view.findViewById(R.id.text_yes);//是按钮

        Dialog dialog = builder.create();
        VdsAgent.showDialog(dialog);
        // The layout goes onto the window after the dialog is shown, because an AlertDialog builds
        // its own content when first shown and would replace a view set earlier.
        dialog.getWindow().setContentView(dialog_view);
        msg.setText(message);//为对话框设置显示内容
        yes.setOnClickListener(new View.OnClickListener() {//对”是“设置点击事件
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });
    }
}
