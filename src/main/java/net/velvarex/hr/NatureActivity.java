/*
 * Lets the user pick one of two options, shown as text views, and returns the choice to the
 * caller. A tap on either view puts that view's text under "fullText" and a code, "00" or "01",
 * under "natureId". It then sets result code 20 and finishes, so the caller must check for 20
 * rather than RESULT_OK.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class NatureActivity extends BaseActivity implements View.OnClickListener {
    private TextView fullTexts;
    private TextView partTexts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nature);
        setToolBarBackTitle("性质选择");

        initView();
    }

    private void initView() {
        fullTexts = findViewById(R.id.fullText);
        partTexts = findViewById(R.id.partText);
        fullTexts.setOnClickListener(this);
        partTexts.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before the click is handled.
        VdsAgent.onClick(this, v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.fullText:
                String fullText = fullTexts.getText().toString();
                intent.putExtra("fullText",fullText);
                intent.putExtra("natureId","00");
                this.setResult(20, intent);
                this.finish();
                break;
            case R.id.partText:
                String partText = partTexts.getText().toString();
                // The text of partText also goes under the "fullText" key, so the caller reads one
                // key for both choices and tells them apart by natureId.
                intent.putExtra("fullText",partText);
                intent.putExtra("natureId","01");
                this.setResult(20, intent);
                this.finish();
                break;
            default:
                break;
        }
    }

}
