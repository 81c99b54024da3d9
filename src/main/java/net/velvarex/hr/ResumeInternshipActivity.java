/*
 * Collects one internship entry (position, company, entry and leaving dates, and a description)
 * and posts it to the resume service. onCreate binds the views, then reads the resume and
 * internship ids from the intent. onClick opens a date picker for either date row, or submits the
 * entry through requestResume. A TextWatcher keeps an "n/500" counter under the description and
 * trims input beyond 500 characters. Fields are sent without emptiness checks; on success a toast
 * shows the returned resume id and the screen closes, while on failure the message is shown and
 * the screen stays.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.reactivex.Flowable;

import java.util.Calendar;

import net.velvarex.hr.api.resume.InternReq;
import net.velvarex.hr.api.resume.InternResp;
import net.velvarex.hr.api.resume.ResumeApi;
import net.velvarex.hr.utils.UserUtil;

public class ResumeInternshipActivity extends BaseActivity implements View.OnClickListener {


    private TextView textInternshipEntry;
    private TextView textInternshipQuit;
    private EditText editInternship;
    private TextView textCount;
    private ResumeApi resumeApi;
    private String userId;
    private TextView resumeFinish;
    private String resumeId;
    /**
     * Taken from the "internExperienceId" intent extra and passed into the request unchanged.
     */
    private String internExperienceId;
    private EditText relative_internship_name;
    private EditText relative_internship_company;
    private RelativeLayout relative_internship_entry;
    private RelativeLayout relative_internship_quit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_internship);
        setToolBarBackTitle(R.string.ResumeInternship);
        initView();
        resumeApi = api(ResumeApi.class);
        userId = UserUtil.getUserId(this);
        resumeId = getIntent().getStringExtra("resumeId");
        internExperienceId = getIntent().getStringExtra("internExperienceId");
    }

    /**
     * Binds the views and wires the clicks. Name and company are EditTexts typed into directly;
     * only the two date rows and the finish button have cases in onClick.
     */
    private void initView() {
        editInternship = (EditText) findViewById(R.id.edit_internship);
        relative_internship_name = (EditText) findViewById(R.id.relative_internship_name);
        relative_internship_company = (EditText) findViewById(R.id.relative_internship_company);
         relative_internship_entry = (RelativeLayout) findViewById(R.id.relative_internship_entry);
         relative_internship_quit = (RelativeLayout) findViewById(R.id.relative_internship_quit);
        // This is a second reference to the same edit_internship view that editInternship holds.
        EditText edit_internship = (EditText) findViewById(R.id.edit_internship);
        textCount = (TextView) findViewById(R.id.text_count);
         textInternshipEntry = (TextView) findViewById(R.id.text_internship_entry);
         textInternshipQuit = (TextView) findViewById(R.id.text_internship_quit);
         resumeFinish = (TextView) findViewById(R.id.resume_finish);
        resumeFinish.setOnClickListener(this);
        editInternship.addTextChangedListener(textWatcher);
        relative_internship_name.setOnClickListener(this);
        relative_internship_company.setOnClickListener(this);
        relative_internship_entry.setOnClickListener(this);
        relative_internship_quit.setOnClickListener(this);
        edit_internship.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.relative_internship_entry:
                Calendar now = Calendar.getInstance();

                // Opens on today's date and writes year-month-day with a 1-based month and no zero
                // padding. For example, 5 March 2019 gives monthOfYear 2 and the text "2019-3-5".
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        (view, year, monthOfYear, dayOfMonth) ->
                        {
                            StringBuilder sb = new StringBuilder();
                            sb.append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth);
                            textInternshipEntry.setText(sb);
                        },
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.show(getFragmentManager(), "birthday");
                break;
            // The leaving date uses the same format as the entry date, written into
            // textInternshipQuit.
            case R.id.relative_internship_quit:
                Calendar now1 = Calendar.getInstance();
                DatePickerDialog dpd1 = DatePickerDialog.newInstance(
                        (view, year, monthOfYear, dayOfMonth) ->
                        {
                            StringBuilder sb = new StringBuilder();
                            sb.append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth);
                            textInternshipQuit.setText(sb);
                        },
                        now1.get(Calendar.YEAR),
                        now1.get(Calendar.MONTH),
                        now1.get(Calendar.DAY_OF_MONTH)
                );
                dpd1.show(getFragmentManager(), "birthday");
                break;
                case R.id.resume_finish:
                    requestResume();
                break;

        }
    }
    /**
     * Updates the character counter and enforces the 500-character limit on the description field.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;//输入框的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置


        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Saved so that afterTextChanged can read its length.
            temp = s;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {
            editStart = editInternship.getSelectionStart();
            editEnd = editInternship.getSelectionEnd();
            // The counter shows the measured length over the limit, for example "12/500".
            textCount.setText(temp.length() + "/500");
            // When the text exceeds 500 characters, the code deletes from one before the selection
            // start to the selection end. For a single character typed at the end, that removes
            // just the new character. It then writes the text back and puts the cursor at the
            // saved start position.
            if (temp.length() > 500) {
                Toast.makeText(ResumeInternshipActivity.this, "你输入的字数已经超过了限制！",
                        Toast.LENGTH_SHORT).show();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                editInternship.setText(s);
                editInternship.setSelection(tempSelection);
            }
        }
    };

    /**
     * Builds an InternReq from the fields as they stand. Empty fields are sent as empty strings,
     * and the dates are sent in the year-month-day form set by the pickers.
     */
    private void requestResume() {
        InternReq intern = new InternReq();
        intern.resumeId = resumeId;
        intern.internExperienceId = internExperienceId;
        intern.companyName = relative_internship_company.getText().toString();
        intern.positionName = relative_internship_name.getText().toString();
        intern.startDate = textInternshipEntry.getText().toString();
        intern.endDate = textInternshipQuit.getText().toString();
        intern.performance = editInternship.getText().toString();
        Flowable<InternResp> flowable = resumeApi.postIntern(intern);
        sendRequest(flowable)
                .subscribe(resp ->
                {
                    editSuccess(resp.data.resumeId);
                }, throwable ->
                {
                    editFailure(throwable.getMessage());

                });
    }

    private void editFailure(String message) {
        Toast.makeText(this,message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The success toast appends the resume id returned by the server, then the activity closes.
     */
    private void editSuccess(String resumeId) {
        Toast.makeText(this, "成功" + resumeId, Toast.LENGTH_SHORT).show();
        finish();
    }
}
