/*
 * Collects a feedback title and body and submits them as a suggestion. On success it shows a
 * confirmation toast and closes; on failure it shows the error's message.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import io.reactivex.Flowable;

import net.velvarex.hr.api.user.SubmitSuggestionReq;
import net.velvarex.hr.api.user.SubmitSuggestionResp;
import net.velvarex.hr.api.user.UserApi;

public class FeedBackActivity extends BaseActivity {

    private UserApi mUserApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setToolBarBackTitle(R.string.backTitle);
        mUserApi = api(UserApi.class);
        // The fields are read when the button is tapped, so each tap sends whatever is currently
        // typed.
        findViewById(R.id.button_submit).setOnClickListener(v -> sendRequest());
    }
    private void sendRequest() {
        EditText etTitle = findViewById(R.id.etTitle);
        EditText etContent = findViewById(R.id.content);
        SubmitSuggestionReq req = new SubmitSuggestionReq();
        req.title = etTitle.getText().toString();
        req.content = etContent.getText().toString();

        Flowable<SubmitSuggestionResp> request = mUserApi.submitSuggestion(req);
        // This call resolves to the inherited sendRequest(Flowable) overload, not to this private
        // no-argument method.
        sendRequest(request).subscribe(resp -> {
            Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
            finish();
        } , throwable -> {
            Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        });
    }
}
