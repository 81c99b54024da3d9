package net.velvarex.hr;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Last step of the split: shows who received the cards ("splitToUser" from SplitWantActivity).
 * The button closes it with RESULT_OK (SplitWantActivity's request 102).
 */
public class SplitSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split_success);
        setToolBarBackTitle(R.string.mysplit);
        TextView user = findViewById(R.id.splitSuccessUser);
        user.setText("拆分对象：" + getIntent().getStringExtra("splitToUser"));
        findViewById(R.id.button_split_success).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
