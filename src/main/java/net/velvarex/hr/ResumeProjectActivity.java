/*
 * Edits one project-experience entry of a resume. On start it loads the resume and fills the form
 * from the entry whose id came in the intent. The user can pick start and end dates, and two text
 * areas are capped at 1500 characters; the form is then either posted or the entry deleted.
 * resumeId and projectExperienceId come from the intent and are shared by the load, save and
 * delete requests, and the load may replace resumeId with the value the server returns. Network
 * calls go through the inherited sendRequest wrapper, and a successful save or delete closes the
 * screen.
 */
package net.velvarex.hr;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.reactivex.Flowable;

import java.util.Calendar;

import net.velvarex.hr.api.resume.DeleResumeReq;
import net.velvarex.hr.api.resume.FindResumeReq;
import net.velvarex.hr.api.resume.ProjectReq;
import net.velvarex.hr.api.resume.ProjectResp;
import net.velvarex.hr.api.resume.PullResp;
import net.velvarex.hr.api.resume.ResumeApi;
import net.velvarex.hr.utils.UserUtil;

public class ResumeProjectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * text_project1 and text_project2 are the character counters for editProject and editProject1
     * respectively.
     */
    private TextView text_project1, text_project2;
    /**
     * This is the project-name input: its value is sent as projectName and must not be empty on
     * submit.
     */
    private EditText relative_project_name;
    private RelativeLayout relative_project_start, relative_project_end;
    /**
     * textProjectStart and textProjectEnd are the only store for the chosen dates; requestResume
     * reads them back as text.
     */
    private TextView text_delete, resumeFinish, textProjectStart, textProjectEnd;
    private EditText editProject;
    private EditText editProject1;
    private ResumeApi resumeApi;
    private String userId;
    private String resumeId;
    /**
     * Null when the intent has no such extra; then nothing is prefilled and the save request
     * carries a null id.
     */
    private String projectExperienceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_project);
        setToolBarBackTitle(R.string.ResumeProject);
        // initView must run before refreshResume, because the load callback writes into the views
        // it looks up.
        initView();
        resumeId = getIntent().getStringExtra("resumeId");
        projectExperienceId = getIntent().getStringExtra("projectExperienceId");
        resumeApi = api(ResumeApi.class);
        userId = UserUtil.getUserId(ResumeProjectActivity.this);
        // Runs after both intent extras are read, since the request uses resumeId and the match
        // uses projectExperienceId.
        refreshResume();
    }

    private void refreshResume() {
        final FindResumeReq findResumeReq = new FindResumeReq();
        findResumeReq.userId = userId;
        findResumeReq.resumeId = resumeId;
        Flowable<PullResp> pullRespFlowable = resumeApi.postFindResume(findResumeReq);
        sendRequest(pullRespFlowable)
                .subscribe(
                        pullResp -> {
                            // The server's resumeId replaces the intent value, so later save and
                            // delete calls use it.
                            resumeId = pullResp.data.resumeId;
                            if (pullResp.data.projectExperiences != null && !pullResp.data.projectExperiences.isEmpty()) {
                                for (PullResp.ProjectExperience projectExperience : pullResp.data.projectExperiences) {
                                    // The emptiness check comes first, so an absent id skips every
                                    // entry; the loop stops at the first match, and only that
                                    // entry's five fields are copied into the form.
                                    if (!TextUtils.isEmpty(projectExperienceId) && projectExperience.projectExperienceId.equals(projectExperienceId)) {
                                        relative_project_name.setText(projectExperience.projectName);
                                        textProjectStart.setText(projectExperience.startDate);
                                        textProjectEnd.setText(projectExperience.endDate);
                                        editProject.setText(projectExperience.projectDuty);
                                        editProject1.setText(projectExperience.projectDesc);
                                        break;
                                    }
                                }
                            }
                        },
                        throwable -> Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show()
                );
    }

    private void initView() {
        editProject = (EditText) findViewById(R.id.edit_project);
        editProject1 = (EditText) findViewById(R.id.edit_project1);
        text_project1 = (TextView) findViewById(R.id.text_project1);
        text_project2 = (TextView) findViewById(R.id.text_project2);
        textProjectStart = (TextView) findViewById(R.id.startDate);
        textProjectEnd = (TextView) findViewById(R.id.endDate);
        // The project-name field is looked up by the projectDuty view id, while the duty text
        // lives in editProject.
        relative_project_name = (EditText) findViewById(R.id.projectDuty);
        relative_project_start = (RelativeLayout) findViewById(R.id.relative_project_start);
        relative_project_end = (RelativeLayout) findViewById(R.id.relative_project_end);
        // Each area gets its own watcher, so each counter and limit check tracks only its own
        // field.
        editProject.addTextChangedListener(textWatcher);
        editProject1.addTextChangedListener(textWatchers);
        text_delete = (TextView) findViewById(R.id.text_delete);
        text_delete.setOnClickListener(this);
        relative_project_name.setOnClickListener(this);
        relative_project_start.setOnClickListener(this);
        relative_project_end.setOnClickListener(this);
        resumeFinish = (TextView) findViewById(R.id.resume_finish);
        resumeFinish.setOnClickListener(this);
    }

    /**
     * temp, editStart and editEnd belong to this watcher alone and are refreshed on every edit.
     */
    TextWatcher textWatcher = new TextWatcher() {

        private CharSequence temp;
        private int editStart;

        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            editStart = editProject.getSelectionStart();
            editEnd = editProject.getSelectionEnd();
            // The counter shows the captured length over the fixed limit, so 12 characters read as
            // "12/1500".
            text_project1.setText(temp.length() + "/1500");
            if (temp.length() > 1500) {
                Toast.makeText(ResumeProjectActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                // With a collapsed cursor at index i, delete(i - 1, i) removes just the character
                // before the cursor; with a selection it removes the selected range plus the one
                // character before it.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                // Writing the trimmed text back moves the cursor, so the saved start index is
                // reapplied right after.
                editProject.setText(s);
                editProject.setSelection(tempSelection);
            }
        }
    };
    /**
     * Same logic as textWatcher, but bound to editProject1 and its counter text_project2.
     */
    TextWatcher textWatchers = new TextWatcher() {

        private CharSequence temps;
        private int editStart;

        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temps = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            editStart = editProject1.getSelectionStart();
            editEnd = editProject1.getSelectionEnd();
            text_project2.setText(temps.length() + "/1500");
            if (temps.length() > 1500) {
                Toast.makeText(ResumeProjectActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                editProject1.setText(s);
                editProject1.setSelection(tempSelection);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Declared once and shared across cases; each date case builds its own Calendar and
        // dialog.
        Calendar calendar;
        DatePickerDialog dpd;
        FragmentManager fragmentManager;
        switch (view.getId()) {
            case R.id.text_delete:
                deleResume();
                break;
            case R.id.relative_project_start:
                calendar = Calendar.getInstance();
                // The dialog opens on the current date, taken from a fresh Calendar each time.
                dpd = DatePickerDialog.newInstance(
                        (dialog, year, monthOfYear, dayOfMonth) -> {
                            StringBuilder builder = new StringBuilder();
                            // monthOfYear is zero-based, so +1 gives the calendar month; nothing
                            // is zero-padded, so month index 2 and day 5 end in "-3-5".
                            builder.append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth);
                            textProjectStart.setText(builder);

                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                fragmentManager = getFragmentManager();
                // Both pickers are shown under the same fragment tag.
                dpd.show(fragmentManager, "birthday");
                break;
            case R.id.relative_project_end:
                calendar = Calendar.getInstance();
                dpd = DatePickerDialog.newInstance(
                        (dialog, year, monthOfYear, dayOfMonth) -> {
                            StringBuilder builder = new StringBuilder();
                            builder.append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth);
                            textProjectEnd.setText(builder);
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                fragmentManager = getFragmentManager();
                dpd.show(fragmentManager, "birthday");
                break;
            case R.id.resume_finish:
                requestResume();
                break;
        }
    }

    private void deleResume() {
        final DeleResumeReq deleteReq = new DeleResumeReq();
        // The fixed module name is sent together with the resume id and the id of the entry being
        // edited.
        deleteReq.moduleName = "3";
        deleteReq.resumeId = resumeId;
        deleteReq.moduleId = projectExperienceId;
        Flowable<PullResp> pullRespFlowable = resumeApi.deleEducationResume(deleteReq);
        sendRequest(pullRespFlowable)
                .subscribe(
                        pullResp -> {
                            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                            // The screen closes only on success; after a failed delete the form
                            // stays open with the error in a toast.
                            finish();
                        },
                        throwable -> Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show()
                );
    }

    private void requestResume() {
        // Checks run in the order name, start date, end date and stop at the first empty one with
        // a toast; duty and description may be empty.
        if (TextUtils.isEmpty(relative_project_name.getText().toString())) {
            Toast.makeText(this, "项目名称不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(textProjectStart.getText().toString())) {
            Toast.makeText(this, "开始日期不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(textProjectEnd.getText().toString())) {
            Toast.makeText(this, "结束日期不能为空", Toast.LENGTH_SHORT).show();
        } else {
            final ProjectReq req = new ProjectReq();
            req.resumeId = resumeId;
            req.projectExperienceId = projectExperienceId;
            req.projectName = relative_project_name.getText().toString();
            req.projectDuty = editProject.getText().toString();
            // Dates are sent as the text shown in the views, either loaded from the server or
            // built by the picker.
            req.endDate = textProjectEnd.getText().toString();
            req.startDate = textProjectStart.getText().toString();
            req.projectDesc = editProject1.getText().toString();
            Flowable<ProjectResp> flowable = resumeApi.postProject(req);
            // The response's resumeId is passed to editSuccess, and any error's message goes to
            // editFailure.
            sendRequest(flowable)
                    .subscribe(
                            resp -> editSuccess(resp.data.resumeId),
                            throwable -> editFailure(throwable.getMessage())
                    );
        }
    }

    private void editFailure(String message) {
        Toast.makeText(ResumeProjectActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The resumeId parameter is not used; the toast text is fixed and the screen closes.
     */
    private void editSuccess(String resumeId) {
        Toast.makeText(ResumeProjectActivity.this, "成功", Toast.LENGTH_SHORT).show();
        finish();
    }

}
