/*
 * Lets the user view, edit, create or delete one education entry on a resume. onCreate reads the
 * resume and entry ids from the launching Intent, then fetches the resume and fills the form from
 * the entry whose id matches. Degree and major come back from picker screens through
 * onActivityResult, and the two dates come from date dialogs. The finish button checks five fields
 * and posts the form, and the delete button posts a removal for the same entry. Both calls close
 * the screen on success and show the error message on failure.
 */
package net.velvarex.hr;

import android.content.Intent;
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
import net.velvarex.hr.api.resume.EducationReq;
import net.velvarex.hr.api.resume.EducationResp;
import net.velvarex.hr.api.resume.FindResumeReq;
import net.velvarex.hr.api.resume.PullResp;
import net.velvarex.hr.api.resume.ResumeApi;
import net.velvarex.hr.utils.UserUtil;

public class ResumeEducationActivity extends BaseActivity implements View.OnClickListener {
    private ResumeApi resumeApi;
    private String userId;
    private String resumeId;
    private EditText editExperience;
    private TextView textCount;
    private RelativeLayout relative_education_entry;
    private RelativeLayout relative_education_graduation;
    private TextView text_education_entry;
    private TextView text_education_graduation;
    /**
     * Key of the chosen major, sent as discipline; set from the fetched entry or from the major
     * picker's result.
     */
    private String majorKey;
    private TextView text_education_major;
    private RelativeLayout relative_education_major;
    private EditText relative_school;
    /**
     * Code of the chosen degree level, sent as degistLevel; set from the fetched entry or from the
     * degree picker's result.
     */
    private String discipId;
    private TextView text_delete;
    private TextView text_education;
    private TextView resumeFinish;
    /**
     * Id of the entry being edited, taken from the Intent; it stays null when the extra is absent
     * and is then sent to the server as null.
     */
    private String educationBackgroundId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_education);
        setToolBarBackTitle(R.string.ResumeEducation);
        initView();
        // The API must exist before refreshResume runs below, since that call uses it at once.
        resumeApi = api(ResumeApi.class);
        resumeId = getIntent().getStringExtra("resumeId");
        educationBackgroundId = getIntent().getStringExtra("educationBackgroundId");
        userId = UserUtil.getUserId(this);
        // Runs after the extras are read because the lookup needs userId and resumeId.
        refreshResume();
    }

    /**
     * Binds the form views and routes clicks from the degree, major, date, delete and finish rows
     * to onClick. The watcher is attached before any text is set, so text filled in from the
     * server also updates the counter.
     */
    private void initView() {
        editExperience = (EditText) findViewById(R.id.edit_education);
        RelativeLayout relative_education = (RelativeLayout) findViewById(R.id.relative_education);
        relative_school = (EditText) findViewById(R.id.relative_school);
        relative_education_major = (RelativeLayout) findViewById(R.id.relative_education_major);
        text_education_major = (TextView) findViewById(R.id.text_education_major);
        relative_education_entry = (RelativeLayout) findViewById(R.id.relative_education_entry);
        relative_education_graduation = (RelativeLayout) findViewById(R.id.relative_education_graduation);
        text_delete = (TextView) findViewById(R.id.text_delete);
        text_education = (TextView) findViewById(R.id.text_education);
        text_education_entry = (TextView) findViewById(R.id.text_education_entry);
        text_education_graduation = (TextView) findViewById(R.id.text_education_graduation);
        textCount = (TextView) findViewById(R.id.text_count1);
        editExperience.addTextChangedListener(textWatcher);
        relative_education.setOnClickListener(this);
        relative_school.setOnClickListener(this);
        relative_education_major.setOnClickListener(this);
        relative_education_entry.setOnClickListener(this);
        relative_education_graduation.setOnClickListener(this);
        text_delete.setOnClickListener(this);
        resumeFinish = (TextView) findViewById(R.id.resume_finish);
        resumeFinish.setOnClickListener(this);
    }

    /**
     * Fetches the user's resume and copies the matching education entry into the form, including
     * the hidden codes that the visible labels stand for.
     */
    private void refreshResume() {
        FindResumeReq findResumeReq = new FindResumeReq();
        findResumeReq.userId = userId;
        findResumeReq.resumeId = resumeId;
        Flowable<PullResp> pullRespFlowable = resumeApi.postFindResume(findResumeReq);
        sendRequest(pullRespFlowable).subscribe(resp -> {
            // The server's resumeId replaces the one from the Intent, so later save and delete
            // calls use the id the server returned.
            resumeId = resp.data.resumeId;
            if (resp.data.educationBackgrounds != null && !resp.data.educationBackgrounds.isEmpty()) {
                for (PullResp.EducationBackgroundsBean item : resp.data.educationBackgrounds) {
                    // The form is filled only when an entry id was passed and matches a returned
                    // item. Otherwise every field stays blank.
                    if (!TextUtils.isEmpty(educationBackgroundId) && item.educationBackgroundId.equals(educationBackgroundId)) {
                        text_education.setText(item.degistLevelName);
                        relative_school.setText(item.schoolName);
                        text_education_major.setText(item.disciplineName);
                        text_education_entry.setText(item.startDate);
                        text_education_graduation.setText(item.endDate);
                        editExperience.setText(item.experience);
                        discipId = item.degistLevel;
                        majorKey = item.discipline;
                        break;
                    }
                }
            }

        }, throwable -> Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show());
    }

    // Keeps the experience text within 500 characters and updates the counter
    TextWatcher textWatcher = new TextWatcher() {
        // Holds the text reference passed to beforeTextChanged; afterTextChanged reads its length
        // for the counter.
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            temp = s;
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }

        // Shows the length as "n/500". Past 500 it deletes the characters just before the cursor.
        // For example, typing a 501st character at the end gives editStart 501, so range 500 to
        // 501 is removed, bringing the text back to 500. It then sets the text again and puts the
        // cursor back.
        public void afterTextChanged(Editable s) {
            editStart = editExperience.getSelectionStart();
            editEnd = editExperience.getSelectionEnd();
            textCount.setText(temp.length() + "/500");
            if (temp.length() > 500) {
                Toast.makeText(ResumeEducationActivity.this, "你输入的字数已经超过了限制！",Toast.LENGTH_SHORT).show();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                editExperience.setText(s);
                editExperience.setSelection(tempSelection);
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers use request code 1000, so the result code tells them apart. Result 200
        // carries the major key and label, and result 20 carries the degree id and name. Any other
        // result, such as a cancel, leaves the form unchanged.
        if (requestCode == 1000 && resultCode == 200) {
            majorKey = data.getStringExtra("multiKey");
            String majorName = data.getStringExtra("multiValue");
            text_education_major.setText(majorName);
        } else if (requestCode == 1000 && resultCode == 20) {
            discipId = data.getStringExtra("discipId");
            String name = data.getStringExtra("name");
            text_education.setText(name);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The degree and major rows open pickers whose answers arrive in onActivityResult.
            case R.id.relative_education:
                Intent intent = new Intent(this, DiscipActivity.class);
                startActivityForResult(intent, 1000);
                break;
            case R.id.relative_education_major:
                Intent intents = new Intent(this, MajorActivity.class);
                startActivityForResult(intents, 1000);
                break;
            // The dialog opens on today's date. Its month is zero-based, hence the +1. Picking 5
            // March 2020 shows "2020-3-5", with no zero padding, and that string is what gets sent
            // as the start date.
            case R.id.relative_education_entry:
                Calendar now1 = Calendar.getInstance();
                DatePickerDialog dpd1 = DatePickerDialog.newInstance(
                        (dialog, year, monthOfYear, dayOfMonth) -> {
                            StringBuilder sb = new StringBuilder();
                            sb.append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth);
                            text_education_entry.setText(sb);
                        },
                        now1.get(Calendar.YEAR),
                        now1.get(Calendar.MONTH),
                        now1.get(Calendar.DAY_OF_MONTH)
                );
                dpd1.show(getFragmentManager(), "birthday");
                break;
            // Same as the entry date, but it fills the graduation field.
            case R.id.relative_education_graduation:
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        (dialog, year, monthOfYear, dayOfMonth) -> {
                            StringBuilder sb = new StringBuilder();
                            sb.append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth);
                            text_education_graduation.setText(sb);
                        },
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.show(getFragmentManager(), "birthday");
                break;
            case R.id.text_delete:
                deleResume();
                break;
            case R.id.resume_finish:
                requestResume();
                break;
        }
    }

    /**
     * Asks the server to remove this entry from the resume, passing module name "2" and the entry
     * id as the module id. The screen closes only after the server answers successfully.
     */
    private void deleResume() {
        DeleResumeReq deleteReq = new DeleResumeReq();
        deleteReq.moduleName = "2";
        deleteReq.resumeId = resumeId;
        deleteReq.moduleId = educationBackgroundId;
        Flowable<PullResp> pullRespFlowable = resumeApi.deleEducationResume(deleteReq);
        sendRequest(pullRespFlowable).subscribe(resp -> {
            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
            finish();
        }, throwable -> {
            Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Checks fields in a fixed order: degree, school, major, entry date, graduation date. It stops
     * at the first empty one and shows a toast for it, so only one problem is reported per tap.
     * Only when all five are filled does it build and post the request. The experience text may be
     * empty.
     */
    private void requestResume() {
        if (TextUtils.isEmpty(text_education.getText().toString())) {
            Toast.makeText(this, "学历不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(relative_school.getText().toString())) {
            Toast.makeText(this, "学校不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(text_education_major.getText().toString())) {
            Toast.makeText(this, "专业不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(text_education_entry.getText().toString())) {
            Toast.makeText(this, "入学时间不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(text_education_graduation.getText().toString())) {
            Toast.makeText(this, "毕业时间不能为空", Toast.LENGTH_SHORT).show();
        } else {
            EducationReq education = new EducationReq();
            education.resumeId = resumeId;
            education.educationBackgroundId = educationBackgroundId;
            // degistLevel and discipline are the prefilled entry's codes until a picker replaces
            // them.
            education.degistLevel = discipId;
            education.schoolName = relative_school.getText().toString();
            education.discipline = majorKey;
            education.endDate = text_education_graduation.getText().toString();
            education.startDate = text_education_entry.getText().toString();
            education.experience = editExperience.getText().toString();

            // sendRequest wraps the call before subscribing, so success and failure both come back
            // through the two handlers below.
            Flowable<EducationResp> flowable = resumeApi.postEducation(education);
            sendRequest(flowable)
                    .subscribe(resp -> editSuccess(resp.data.resumeId),
                            throwable -> editFailure(throwable.getMessage()));
        }
    }

    /**
     * Shows the server or network error and keeps the screen open, so the user can retry without
     * losing input.
     */
    private void editFailure(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ignores the returned resumeId; it confirms success and closes the screen.
     */
    private void editSuccess(String resumeId) {
        Toast.makeText(this, "成功", Toast.LENGTH_SHORT).show();
        finish();
    }
}
