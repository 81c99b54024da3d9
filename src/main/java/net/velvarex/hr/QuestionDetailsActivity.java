/*
 * Shows the text of one common question. It reads the question id from the launching intent, sends
 * it in a QuestListReq through MessageApi.getQuestDetails, and writes the returned problemContent
 * into a text view.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.widget.TextView;

import io.reactivex.Flowable;

import net.velvarex.hr.api.message.MessageApi;
import net.velvarex.hr.api.message.QuestDetailsResp;
import net.velvarex.hr.api.message.QuestListReq;

public class QuestionDetailsActivity extends BaseActivity {

    private MessageApi mMessageApi;
    private String idCommonProblem;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quest_details);

        mMessageApi = api(MessageApi.class);
        // getStringExtra gives null when the extra is absent, and the request is then sent with
        // that null id.
        idCommonProblem = getIntent().getStringExtra("idCommonProblem");
        // Looked up before requestData because the response callback writes into this view.
        textView=findViewById(R.id.text_details_question);
        requestData();
    }


    private void requestData() {
        QuestListReq req = new QuestListReq();
        req.idCommonProblem = idCommonProblem;
        Flowable<QuestDetailsResp> request = mMessageApi.getQuestDetails(req);
        // A failed request does nothing, so the view keeps the text the layout gave it.
        sendRequest(request).subscribe(resp ->  {
            textView.setText(resp.data.problemContent);

        },throwable -> {

        });

    }
}
