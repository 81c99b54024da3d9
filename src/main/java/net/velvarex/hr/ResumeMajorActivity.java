/*
 * Collects a skill name and a level from two text fields and, when the finish view is tapped,
 * posts them with the resume and skill ids taken from the launching intent. The request goes
 * through the inherited sendRequest wrapper. On success a toast shows the returned resume id and
 * the screen closes; on failure the error message is shown and the form stays open.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Flowable;

import net.velvarex.hr.api.resume.MajorReq;
import net.velvarex.hr.api.resume.MajorResp;
import net.velvarex.hr.api.resume.ResumeApi;
import net.velvarex.hr.utils.UserUtil;

/**
 * Screen with a skill and its level; the finish button posts them for the resume and closes on
 * success.
 */
public class ResumeMajorActivity extends BaseActivity implements View.OnClickListener {
    private TextView resumeFinish;
    private EditText editSkill;
    private EditText editLevel;
    private ResumeApi resumeApi;
    private String userId;
    private String resumeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_major);
        setToolBarBackTitle(R.string.majors);
        initView();
        resumeApi = api(ResumeApi.class);
        userId = UserUtil.getUserId(ResumeMajorActivity.this);
        // resumeId is read once here, while the skill id is read from the intent again at each
        // submit.
        resumeId = getIntent().getStringExtra("resumeId");
    }

    private void initView() {
        resumeFinish = (TextView) findViewById(R.id.resume_finish);
        resumeFinish.setOnClickListener(this);
        editSkill = (EditText) findViewById(R.id.edit_skill);
        editLevel = (EditText) findViewById(R.id.edit_level);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.resume_finish:
                requestResume();
                break;
        }
    }

    /**
     * Both fields are sent as typed, so an empty field is posted as an empty string; nothing is
     * validated before the request.
     */
    private void requestResume() {
        final MajorReq req = new MajorReq();
        req.resumeId =resumeId;
        req.professionalSkillId=getIntent().getStringExtra("professionalSkillId");
        req.skill=editSkill.getText().toString();
        req.level=editLevel.getText().toString();
        Flowable<MajorResp> flowable = resumeApi.postMajor(req);
        sendRequest(flowable)
                .subscribe(
                        resp -> editSuccess(resp.data.resumeId),
                        throwable -> editFailure(throwable.getMessage())
                );
    }

    private void editFailure(String message) {
        Toast.makeText(ResumeMajorActivity.this,message,Toast.LENGTH_SHORT).show();
    }

    /**
     * The id passed in comes from the response and is appended to the toast text before the
     * activity finishes.
     */
    private void editSuccess(String resumeId) {
        Toast.makeText(ResumeMajorActivity.this,"成功"+resumeId,Toast.LENGTH_SHORT).show();
        finish();
    }
}
