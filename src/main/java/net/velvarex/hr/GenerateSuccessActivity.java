/*
 * Shows the result of a successful card application: the activation code, then the recipient's
 * name and mobile, all taken from extras set by GenerateCodeActivity1. The confirm button sets
 * RESULT_OK and closes the screen, which lets the caller close in turn and return to
 * GenerateCodeActivity.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class GenerateSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_success);
        setToolBarBackTitle(R.string.generateSuc);
        initView();

        String returnFlag = getIntent().getStringExtra("returnFlag");
        String returnMsg = getIntent().getStringExtra("returnMsg");
        String activiteCode = getIntent().getStringExtra("activiteCode");
        String activiteToUserMobile = getIntent().getStringExtra("activiteToUserMobile");
        String activiteToUserName = getIntent().getStringExtra("activiteToUserName");

        TextView activiteCodeText = (TextView) findViewById(R.id.activiteCode);
        activiteCodeText.setText(activiteCode);

        TextView activiteToUserNameText = (TextView) findViewById(R.id.activiteToUserName);
        // Name and mobile are joined by a full-width space, and a missing extra appears as "null".
        activiteToUserNameText.setText(activiteToUserName + "　" + activiteToUserMobile);
    }

    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        back.setImageResource(R.mipmap.blueback);
        title.setTextColor(getResources().getColor(R.color.colorPrimary));
        Button button_generate_success = (Button) findViewById(R.id.button_generate_success);
        button_generate_success.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.button_generate_success:
                // RESULT_OK is set only by this button, so leaving the screen any other way does
                // not make GenerateCodeActivity1 close.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
