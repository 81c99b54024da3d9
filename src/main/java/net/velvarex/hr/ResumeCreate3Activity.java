/*
 * Third step of resume creation: it collects company, position, start and end dates, desired job
 * and email, then posts them with the resume id from the "RESUME_IDS" extra. The job is picked on
 * JobActivity. After a successful create, the user's resume is fetched by user id and shown in
 * ResumeEditorActivity under code 1001. When the editor returns 200, or when the id is null or the
 * fetch fails, this screen sets RESULT_OK and finishes, which page two passes back to its own
 * caller.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.reactivex.Flowable;

import java.util.Calendar;

import net.velvarex.hr.api.resume.FindResumeReq;
import net.velvarex.hr.api.resume.PullResp;
import net.velvarex.hr.api.resume.ResumeApi;
import net.velvarex.hr.api.resume.ResumeCreateBaseInfoResp;
import net.velvarex.hr.api.resume.ResumeCreateProReq;
import net.velvarex.hr.utils.UserUtil;

/**
 * 简历第三页
 */
public class ResumeCreate3Activity extends BaseActivity implements View.OnClickListener {

    private Button btnFinish;
    private TextView internImageNo;
    private EditText companyName;
    private EditText position;
    private TextView timeOne;
    private TextView timeTwo;
    private TextView job;
    private EditText email;

    private boolean isFlag = true;
    private String isText = "Y";
    private String mResumeId;
    /**
     * Key returned by JobActivity as "provinKeys", sent as jobIntention.jobOccupationId. It stays
     * null until a job is picked.
     */
    private String jobKey;
    /**
     * Created once in onCreate and used by addResume, while startResume obtains its own instance.
     */
    private ResumeApi api;
    /**
     * Used by startResume to look up the resume after creation.
     */
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_create3);
        setToolBarBackTitle(R.string.create_resume);
        mResumeId = getIntent().getStringExtra("RESUME_IDS");
        mUserId = UserUtil.getUserId(this);
        api = api(ResumeApi.class);
        initView();
    }

    private void initView() {
        btnFinish = (Button) findViewById(R.id.btn_finish);
        internImageNo = (TextView) findViewById(R.id.internImageNo);

        companyName = (EditText) findViewById(R.id.companyNmae);
        position = (EditText) findViewById(R.id.position);
        timeOne = (TextView) findViewById(R.id.timeOne);
        timeTwo = (TextView) findViewById(R.id.timeTwo);

        job = (TextView) findViewById(R.id.job);
        email = (EditText) findViewById(R.id.email);


        // Only btn_finish, job, timeOne and timeTwo have cases in onClick, so clicks on
        // internImageNo, position and email reach the default branch and do nothing.
        btnFinish.setOnClickListener(this);
        internImageNo.setOnClickListener(this);
        position.setOnClickListener(this);
        timeOne.setOnClickListener(this);
        timeTwo.setOnClickListener(this);
        job.setOnClickListener(this);
        email.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                addResume();
                break;
            case R.id.job:
                Intent intent = new Intent(ResumeCreate3Activity.this, JobActivity.class);
                startActivityForResult(intent, 1000);
                break;
            case R.id.timeOne:
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        (view, year, monthOfYear, dayOfMonth) -> {
                            StringBuilder sb = new StringBuilder();
                            // Same unpadded year-month-day format as page two, with the zero-based
                            // month raised by one.
                            sb.append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth);
                            timeOne.setText(sb.toString());
                        },
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.show(getFragmentManager(), "birthday");
                break;
            case R.id.timeTwo:
                Calendar now1 = Calendar.getInstance();
                DatePickerDialog dpd1 = DatePickerDialog.newInstance(
                        (view, year, monthOfYear, dayOfMonth) -> {
                            StringBuilder sb = new StringBuilder();
                            sb.append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth);
                            timeTwo.setText(sb.toString());
                        },
                        now1.get(Calendar.YEAR),
                        now1.get(Calendar.MONTH),
                        now1.get(Calendar.DAY_OF_MONTH)
                );
                dpd1.show(getFragmentManager(), "birthday");

                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 200 from the job picker fills the key and the shown job name; other results leave them
        // as they were.
        if (requestCode == 1000 && resultCode == 200) {
            jobKey = data.getStringExtra("provinKeys");
            String jobName = data.getStringExtra("provinValues");
            job.setText(jobName);
        } else if (requestCode == 1001 && resultCode == 200) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Six fields are checked in screen order, and the first empty one shows its toast and stops
     * the submit.
     */
    private void addResume() {

        String companyNameText = companyName.getText().toString();
        String positionText = position.getText().toString();
        String startTimeText = timeOne.getText().toString();
        String endTimeText = timeTwo.getText().toString();
        String jobs = job.getText().toString();
        String emailText = email.getText().toString();

        if (TextUtils.isEmpty(companyNameText)) {
            Toast.makeText(ResumeCreate3Activity.this, "公司名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(positionText)) {
            Toast.makeText(ResumeCreate3Activity.this, "职位不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(startTimeText)) {
            Toast.makeText(ResumeCreate3Activity.this, "起止时间不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(endTimeText)) {
            Toast.makeText(ResumeCreate3Activity.this, "离职时间不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(jobs)) {
            Toast.makeText(ResumeCreate3Activity.this, "期望工作不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(emailText)) {
            Toast.makeText(ResumeCreate3Activity.this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        ResumeCreateProReq req = new ResumeCreateProReq();
        req.resumeId = mResumeId;
        req.email = emailText;
        // The internship flag is always sent as "N". The job key and the four work fields are
        // written into nested objects of the request.
        req.hasInternExperience = "N";
        req.jobIntention.jobOccupationId = jobKey;
        req.workExperience.companyName = companyNameText;
        req.workExperience.positionName = positionText;
        req.workExperience.startDate = startTimeText;
        req.workExperience.endDate = endTimeText;

        Flowable<ResumeCreateBaseInfoResp> flowable = api.createPro(req);
        // Finish stays disabled after success and is re-enabled only in the error handler, so it
        // cannot be pressed again while the follow-up fetch runs.
        btnFinish.setClickable(false);
        sendRequest(flowable).subscribe(
                resp -> {
                    // Only whether this id is null matters in startResume; the fetch itself uses
                    // the user id.
                    startResume(resp.data.resumeId);

                },
                throwable -> {
                    btnFinish.setClickable(true);
                    Toast.makeText(ResumeCreate3Activity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
        );
    }


    /**
     * Looks up the resume by mUserId and uses resumeId only to choose a branch. Every branch opens
     * ResumeEditorActivity.
     */
    private void startResume(String resumeId) {
        ResumeApi api = api(ResumeApi.class);
        FindResumeReq findResumeReq = new FindResumeReq();
        findResumeReq.userId = mUserId;
        Flowable<PullResp> pullRespFlowable = api.postFindResume(findResumeReq);
        sendRequest(pullRespFlowable).subscribe(resp -> {
            if (resumeId != null) {
                Intent intent = new Intent(ResumeCreate3Activity.this, ResumeEditorActivity.class);
                Bundle bundle = new Bundle();
                // The whole fetched resume goes to the editor under "resumeData", together with
                // the id taken from that data.
                bundle.putSerializable("resumeData", resp.data);
                intent.putExtra("resumeId", resp.data.resumeId);
                intent.putExtras(bundle);
                // The request code 1001 is matched in onActivityResult so the editor's 200 closes
                // this screen.
                startActivityForResult(intent, 1001);
                Toast.makeText(ResumeCreate3Activity.this, "创建成功", Toast.LENGTH_SHORT).show();
            } else {
                // With a null id, the editor opens without data, this screen finishes with
                // RESULT_OK, and a failure toast is shown.
                Intent intent = new Intent(ResumeCreate3Activity.this, ResumeEditorActivity.class);
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
                Toast.makeText(ResumeCreate3Activity.this, "创建失败", Toast.LENGTH_SHORT).show();
            }
        }, throwable -> {
            // A failed fetch takes the same path as a null id, but shows no toast.
            Intent intent = new Intent(ResumeCreate3Activity.this, ResumeEditorActivity.class);
            startActivity(intent);
            setResult(RESULT_OK);
            finish();
        });
    }
}
