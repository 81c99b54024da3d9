/*
 * Edits one work-experience entry of a resume. On create it reads the resume and entry ids from
 * the launching intent, loads the resume and fills the form from the entry whose id matches. Dates
 * come from picker dialogs, and job category, industry, company type and company size each come
 * from a picker activity whose result sets both a key field and the shown name. The key fields are
 * written by the load and by onActivityResult and read by requestResume. Save checks that eight
 * fields are filled before posting, delete posts the entry id, and both close the screen on
 * success.
 */
package net.velvarex.hr;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import net.velvarex.hr.api.resume.PullResp;
import net.velvarex.hr.api.resume.ResumeApi;
import net.velvarex.hr.api.resume.WorkReq;
import net.velvarex.hr.api.resume.WorkResp;
import net.velvarex.hr.utils.UserUtil;

public class ResumeWorkActivity extends BaseActivity implements View.OnClickListener {

    private TextView textWorkCategory;
    /**
     * Key of the chosen job category; textWorkCategory shows only its name, and this key is what a
     * save sends.
     */
    private String jobOccupationId;
    private ResumeApi resumeApi;
    private String userId;
    /**
     * Both come from the launching intent; resumeId is overwritten by the server's value once the
     * resume loads.
     */
    private String resumeId, workExperienceId;
    private EditText positionNameEdit;//职位名称
    private TextView startDateText;//入职时间
    private TextView endDateText;//离职时间

    private EditText companyNameEdit;//公司名称
    private TextView companyTypeNameEdit;//公司性质
    private TextView companySizeNameEdit;//公司大小
    private TextView companyIndustryNameText;//所属行业
    private EditText performanceEdit;//业绩
    /**
     * Company-size key sent on save, while companySizeNameEdit shows only its name;
     * companyIndustry and companyType pair with their name views the same way.
     */
    private String size;
    private String companyIndustry, companyType;
    private TextView resumeFinish;
    private TextView text_delete;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_works);
        setToolBarBackTitle(R.string.ResumeWork);
        initView();
        // Either extra may be absent and then stays null; the load and the save send it as it is.
        resumeId = getIntent().getStringExtra("resumeId");
        workExperienceId = getIntent().getStringExtra("workExperienceId");
        resumeApi = api(ResumeApi.class);
        userId = UserUtil.getUserId(this);
        // Runs after initView because the response handler writes straight into the views looked
        // up there.
        refreshResume();
    }

    @SuppressLint("CheckResult")
    private void refreshResume() {
        FindResumeReq findResumeReq = new FindResumeReq();
        findResumeReq.userId = userId;
        findResumeReq.resumeId = resumeId;
        Flowable<PullResp> pullRespFlowable = resumeApi.postFindResume(findResumeReq);
        // A load error is shown, and the form keeps whatever it already shows.
        sendRequest(pullRespFlowable).subscribe(resp -> {
            // The server's id replaces the intent's one before any matching, so later saves and
            // deletes use it.
            resumeId = resp.data.resumeId;
            if (resp.data.workExperiences != null && !resp.data.workExperiences.isEmpty()) {
                for (PullResp.WorkExperiences workExperiences : resp.data.workExperiences) {
                    // With an empty workExperienceId no entry matches and the form stays blank.
                    if (!TextUtils.isEmpty(workExperienceId)) {
                        // Only the first entry with the same id fills the form; the return below
                        // ends the loop there.
                        if (workExperiences.workExperienceId.equals(workExperienceId)) {
                            performanceEdit.setText(workExperiences.performance);
                            positionNameEdit.setText(workExperiences.positionName);
                            startDateText.setText(workExperiences.startDate);
                            endDateText.setText(workExperiences.endDate);
                            companyNameEdit.setText(workExperiences.companyName);
                            // The codes are kept beside the shown names, so a save without
                            // re-picking sends them again.
                            size = workExperiences.companySize;
                            companySizeNameEdit.setText(workExperiences.companySizeName);
                            companyTypeNameEdit.setText(workExperiences.companyTypeName);
                            companyType = workExperiences.companyType;
                            textWorkCategory.setText(workExperiences.jobOccupationName);
                            jobOccupationId = workExperiences.jobOccupationId;
                            companyIndustryNameText.setText(workExperiences.companyIndustryName);
                            companyIndustry = workExperiences.companyIndustry;
                            return;
                        }
                    }
                }
            }
        }, throwable -> Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show());
    }

    private void initView() {
        resumeFinish = findViewById(R.id.resume_finish);
        startDateText = findViewById(R.id.startDate);
        endDateText = findViewById(R.id.endDate);
        textWorkCategory = findViewById(R.id.text_work_category);
        companyIndustryNameText = findViewById(R.id.companyIndustryName);
        companyTypeNameEdit = findViewById(R.id.companyTypeName);
        companySizeNameEdit = findViewById(R.id.companySize);
        text_delete = findViewById(R.id.text_delete);
        text_delete.setOnClickListener(this);
        positionNameEdit = findViewById(R.id.positionName);
        RelativeLayout relativeEntry = findViewById(R.id.relative_work_entry);//入职时间
        RelativeLayout relativeQuit = findViewById(R.id.relative_work_quit);//离职时间
        RelativeLayout relativeCategory = findViewById(R.id.relative_work_category);//职位类别
        companyNameEdit = findViewById(R.id.companyName);//公司名称
        RelativeLayout relativeIndustry = findViewById(R.id.relative_work_industry);//所属行业
        RelativeLayout relativeNature = findViewById(R.id.relative_work_nature);//公司性质
        // Same view id as companySizeNameEdit, so tapping the shown size opens the size picker.
        TextView relativeSize = findViewById(R.id.companySize);//公司规模
        performanceEdit = findViewById(R.id.performance);//业绩
        // No case in onClick matches this id or companyName, so these two clicks fall through the
        // switch.
        positionNameEdit.setOnClickListener(this);
        relativeEntry.setOnClickListener(this);
        relativeQuit.setOnClickListener(this);
        relativeCategory.setOnClickListener(this);
        companyNameEdit.setOnClickListener(this);
        relativeIndustry.setOnClickListener(this);
        relativeNature.setOnClickListener(this);
        relativeSize.setOnClickListener(this);
        resumeFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dates are picked here in dialogs; the four pickers are separate activities whose results
        // arrive in onActivityResult under codes 1002 to 1005.
        switch (v.getId()) {
            case R.id.text_delete:
                deleResume();
                break;
            case R.id.relative_work_entry:
                Calendar now = Calendar.getInstance();
                // The dialog opens on today's date, taken from a fresh Calendar each time.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        (view, year, monthOfYear, dayOfMonth) -> {
                            // monthOfYear counts from zero, so 1 is added, and month and day get a
                            // leading zero below 10: month index 2 and day 5 give year + "-03-05".
                            StringBuilder sb = new StringBuilder();
                            sb.append(year).append("-");
                            if ((monthOfYear + 1) < 10) {
                                sb.append("0" + (monthOfYear + 1));
                            } else {
                                sb.append(monthOfYear + 1);
                            }
                            sb.append("-");
                            if (dayOfMonth < 10) {
                                sb.append("0" + dayOfMonth);
                            } else {
                                sb.append(dayOfMonth);
                            }
                            startDateText.setText(sb.toString());
                        },
                        now.get(Calendar.YEAR), // Initial year selection
                        now.get(Calendar.MONTH), // Initial month selection
                        now.get(Calendar.DAY_OF_MONTH) // Inital day selection
                );
                FragmentManager fragmentManager = getFragmentManager();
                // Both date dialogs use the same fragment tag.
                dpd.show(fragmentManager, "birthday");
                break;
            case R.id.relative_work_quit:
                Calendar now1 = Calendar.getInstance();
                // Same formatting as the start date, written to the leave-date view instead.
                DatePickerDialog dpd1 = DatePickerDialog.newInstance(
                        (view, year, monthOfYear, dayOfMonth) -> {
                            StringBuilder sb = new StringBuilder();
                            sb.append(year).append("-");
                            if ((monthOfYear + 1) < 10) {
                                sb.append("0" + (monthOfYear + 1));
                            } else {
                                sb.append(monthOfYear + 1);
                            }
                            sb.append("-");
                            if (dayOfMonth < 10) {
                                sb.append("0" + dayOfMonth);
                            } else {
                                sb.append(dayOfMonth);
                            }
                            endDateText.setText(sb.toString());
                        },
                        now1.get(Calendar.YEAR), // Initial year selection
                        now1.get(Calendar.MONTH), // Initial month selection
                        now1.get(Calendar.DAY_OF_MONTH) // Inital day selection
                );

                FragmentManager fragmentManager1 = getFragmentManager();
                dpd1.show(fragmentManager1, "birthday");
                break;
            case R.id.relative_work_category:
                Intent intent = new Intent(ResumeWorkActivity.this, JobTypeActivity.class);
                // Request code 1005 is matched, together with result code 200, in
                // onActivityResult.
                startActivityForResult(intent, 1005);
                break;
            case R.id.relative_work_industry://所属行业
                Intent intent2 = new Intent(this, IndustryActivity.class);
                startActivityForResult(intent2, 1002);
                break;
            case R.id.relative_work_nature://公司性质
                Intent intent3 = new Intent(this, CompanyActivity.class);
                startActivityForResult(intent3, 1003);
                break;
            case R.id.companySize:
                Intent intent4 = new Intent(this, CompanySizeActivity.class);
                startActivityForResult(intent4, 1004);
                break;
            case R.id.resume_finish:
                requestResume();
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void deleResume() {
        DeleResumeReq deleteReq = new DeleResumeReq();
        deleteReq.moduleName = "1";
        deleteReq.resumeId = resumeId;
        // The entry's own id picks which part of resumeId is removed; a failure only shows the
        // error and keeps the screen open.
        deleteReq.moduleId = workExperienceId;
        Flowable<PullResp> pullRespFlowable = resumeApi.deleEducationResume(deleteReq);
        sendRequest(pullRespFlowable).subscribe(resp -> {
            Toast.makeText(ResumeWorkActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
            // Closing after success leaves no form for an entry that no longer exists.
            finish();
        }, throwable -> {
            Toast.makeText(ResumeWorkActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes differ per picker: 200 for industry and job category, 20 for company type
        // and size. Any other pair, such as a cancelled picker, leaves both key and name as they
        // were.
        if (requestCode == 1002 && resultCode == 200) {
            companyIndustry = data.getStringExtra("industryKeys");
            String name = data.getStringExtra("industryValues");
            companyIndustryNameText.setText(name);
        } else if (requestCode == 1003 && resultCode == 20) {
            companyType = data.getStringExtra("typeId");
            String name = data.getStringExtra("name");
            companyTypeNameEdit.setText(name);
        } else if (requestCode == 1004 && resultCode == 20) {
            size = data.getStringExtra("size");
            String name = data.getStringExtra("name");
            companySizeNameEdit.setText(name);
        } else if (requestCode == 1005 && resultCode == 200) {
            // The category picker returns its key and name under these extras, which differ from
            // the industry ones.
            jobOccupationId = data.getStringExtra("provinKeys");
            String jobName = data.getStringExtra("provinValues");
            textWorkCategory.setText(jobName);
        }
    }

    @SuppressLint("CheckResult")
    private void requestResume() {
        // Checks run in form order and stop at the first empty field with its own message. Only
        // the shown texts are checked, not the key fields behind them.
        if (TextUtils.isEmpty(positionNameEdit.getText().toString())) {
            Toast.makeText(this, "职位名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(startDateText.getText().toString())) {
            Toast.makeText(this, "入职时间不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(endDateText.getText().toString())) {
            Toast.makeText(this, "离职时间不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(textWorkCategory.getText().toString())) {
            Toast.makeText(this, "职位类别不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(companyNameEdit.getText().toString())) {
            Toast.makeText(this, "公司名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(companyIndustryNameText.getText().toString())) {
            Toast.makeText(this, "所属行业不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(companyTypeNameEdit.getText().toString())) {
            Toast.makeText(this, "公司性质不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(companySizeNameEdit.getText().toString())) {
            Toast.makeText(this, "公司人说不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        WorkReq work = new WorkReq();
        work.resumeId = resumeId;
        work.companyName = companyNameEdit.getText().toString();
        work.positionName = positionNameEdit.getText().toString();
        work.startDate = startDateText.getText().toString();
        work.endDate = endDateText.getText().toString();
        // Sent as read from the intent, so it may be null when the screen was opened without one.
        work.workExperienceId = workExperienceId;
        // These keys come from the prefilled entry or from onActivityResult.
        work.jobOccupationId = jobOccupationId;
        work.companyIndustry = companyIndustry;
        work.companyType = companyType;
        work.companySize = size;
        // Performance is the one text field not checked, so an empty string may be sent.
        work.performance = performanceEdit.getText().toString();
        Flowable<WorkResp> flowable = resumeApi.postWork(work);
        // Success closes the form through editSuccess; an error only shows its message and keeps
        // the input.
        sendRequest(flowable).subscribe(
                resp -> editSuccess(resp.data.workExperienceId),
                throwable -> editFailure(throwable.getMessage()));
    }

    /**
     * Shows the error text and leaves the form open so the user can retry.
     */
    private void editFailure(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a success message and closes the screen.
     */
    private void editSuccess(String id) {
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }
}
