/*
 * Lets the user choose a split level from a dropdown and submit a split-card request for the user
 * named in the launching Intent. initView wires the row and confirm button. Each time the dropdown
 * opens it refills the four label fields, and picking an option copies its label into levelText
 * and stores a level code in that view's tag. The confirm button sends the tag as the level. On
 * success the screen either closes with RESULT_OK, or opens the code-generation screen and closes
 * only when that screen returns RESULT_OK.
 */
package net.velvarex.hr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Flowable;

import net.velvarex.hr.api.groupbuy.ApplySplitCardReq;
import net.velvarex.hr.api.groupbuy.ApplySplitCardResp;

public class SplitWantActivity1 extends TeamManagerBaseActivity implements View.OnClickListener {
    private TextView levelText;
    /**
     * Read once from the row's layout params and reused as the dropdown width; if the layout
     * declares match_parent or wrap_content this holds the negative constant for that mode, not
     * pixels.
     */
    private int relativeLayoutWidth;
    /**
     * Set only by showPopupWindow; the option click cases dismiss it, and those options can only
     * be clicked after it has been created.
     */
    private PopupWindow window;

    /**
     * Texts read from the dropdown's option views each time it opens; they are not kept in sync if
     * the popup layout's texts change at runtime.
     */
    private String firstLabel;
    private String secondLabel;
    private String thirdLabel;
    private String fourthLabel;


    /**
     * Copied into every split request and forwarded to the code-generation screen; it stays null
     * when the extra is absent.
     */
    @Nullable
    private String splitToUser;
    /**
     * Kept as received and only used in display text and forwarded extras, so it is never parsed
     * as a number.
     */
    private String totalCardCountStr;

    /**
     * Chooses what follows a successful split: false closes this screen, true goes on to the
     * code-generation screen.
     */
    private boolean isGenerate = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split_want1);
        setToolBarBackTitle(R.string.mysplit);
        initView();
        splitToUser = getIntent().getStringExtra("splitToUser");
        totalCardCountStr = getIntent().getStringExtra("totalCardCountStr");
        isGenerate = getIntent().getBooleanExtra("isGenerate", false);

        TextView promptText = (TextView) findViewById(R.id.prompt);
        // Built by plain concatenation, so a missing extra shows the text "null" in place of the
        // count.
        promptText.setText("友情提示：你还有" + totalCardCountStr + "张团购卡供拆分");
    }

    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        Button buttonSplitDetermine = (Button) findViewById(R.id.button_split_determine);
        RelativeLayout splitRelative = (RelativeLayout) findViewById(R.id.split_relative);
        back.setImageResource(R.mipmap.blueback);
        title.setTextColor(getResources().getColor(R.color.colorPrimary));
        // levelText carries both the visible label and, in its tag, the level code that the
        // confirm button sends.
        levelText = (TextView) findViewById(R.id.text_split_select_count);

        buttonSplitDetermine.setOnClickListener(this);
        splitRelative.setOnClickListener(this);
        relativeLayoutWidth = splitRelative.getLayoutParams().width;
        // Default level code, so confirming without opening the dropdown sends "3", the same code
        // the first option sets.
        levelText.setTag("3");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.split_relative:
                showPopupWindow(view);
                break;
            // Each option case sets the tag to its own code ("3" to "6" in order) and shows the
            // label captured when the popup opened.
            case R.id.text_first:
                levelText.setText(firstLabel);
                levelText.setTag("3");
                window.dismiss();
                break;
            case R.id.text_second:
                levelText.setTag("4");
                levelText.setText(secondLabel);
                window.dismiss();
                break;
            case R.id.text_third:
                levelText.setTag("5");
                levelText.setText(thirdLabel);
                window.dismiss();
                break;
            case R.id.text_fourth:
                levelText.setTag("6");
                levelText.setText(fourthLabel);
                window.dismiss();
                break;
            case R.id.button_split_determine:

                ApplySplitCardReq req = new ApplySplitCardReq();
                req.splitToUser = splitToUser;
                // The tag is always one of the String codes set in this class, so the cast cannot
                // fail.
                req.splitLevel = (String) levelText.getTag();

                Flowable<ApplySplitCardResp> request = mGroupBuyApi
                        .applySplitCard(req);
                // Success shows a toast and then branches on isGenerate; failure shows the error's
                // message and leaves the screen open for another attempt.
                sendRequest(request).subscribe(resp -> {
                    Toast.makeText(this, "拆分成功", Toast.LENGTH_SHORT).show();
                    if (!isGenerate) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        Intent intent = new Intent(this, GenerateCodeActivity1.class);
                        intent.putExtra("splitToUser", splitToUser);
                        intent.putExtra("totalCardCountStr", totalCardCountStr);
                        // Request code 100 is the one onActivityResult matches, so this screen
                        // closes only after the generate screen reports RESULT_OK.
                        startActivityForResult(intent, 100);
                    }
                }, throwable -> {
                    Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                });
                break;
            default:
                break;
        }
    }

    /**
     * 生成邀请码后返回上一页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result code is ignored, so backing out of the generate screen
        // returns here with this screen still open.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    private void showPopupWindow(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_shop_count, null);
        // The final true makes the popup focusable, so it takes input until it is dismissed.
        window = new PopupWindow(view, relativeLayoutWidth, WindowManager.LayoutParams.WRAP_CONTENT, true);
        TextView textFirst = (TextView) view.findViewById(R.id.text_first);
        TextView textSecond = (TextView) view.findViewById(R.id.text_second);
        TextView textThird = (TextView) view.findViewById(R.id.text_third);
        TextView textFourth = (TextView) view.findViewById(R.id.text_fourth);
        textFirst.setOnClickListener(this);
        textSecond.setOnClickListener(this);
        textThird.setOnClickListener(this);
        textFourth.setOnClickListener(this);
         // Labels are captured here rather than in initView because the option views exist only
         // inside the inflated popup.
         firstLabel = textFirst.getText().toString();
         secondLabel = textSecond.getText().toString();
         thirdLabel = textThird.getText().toString();
         fourthLabel = textFourth.getText().toString();
        window.setTouchable(true);    // 如果不设置PopupWindow的背景,无论是点击外部区域还是Back键都无法弹飞PopupWindow
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_border));
        // Anchored under the tapped row; since its width came from the same row, the dropdown
        // lines up with it.
        window.showAsDropDown(v);
    }

}
