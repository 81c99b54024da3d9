/*
 * Second step of resume creation: it collects highest education level, school, major and
 * graduation date, then posts them with the resume id received from the previous screen. Level and
 * major come back from DiscipActivity and MajorActivity, and the date comes from a
 * DatePickerDialog. On success the id returned by the server is passed to ResumeCreate3Activity
 * under request code 100. If that screen returns RESULT_OK, this one reports RESULT_OK to its own
 * caller and closes; any other result makes Next clickable again.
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

import net.velvarex.hr.api.resume.ResumeApi;
import net.velvarex.hr.api.resume.ResumeCreateEduBgReq;
import net.velvarex.hr.api.resume.ResumeCreateEduBgResp;

/**
 * 简历第二页
 */
public class ResumeCreate2Activity extends BaseActivity implements View.OnClickListener {

    private TextView mHighestEdu;
    private EditText mSchool;
    private TextView mMajor;
    private Button mNext;
    private TextView yearsText;

    /**
     * Read from the "RESUME_ID" extra; it is null if the launching intent lacks that extra, and it
     * is sent as the request's resumeId.
     */
    private String mResumeId;
    /**
     * Key of the chosen education level, sent as degistLevel. It stays null until DiscipActivity
     * returns, while addResume checks only the displayed text.
     */
    private String discipId;
    /**
     * Key of the chosen major, sent as the request's discipline field rather than the displayed
     * name.
     */
    private String majorKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResumeId = getIntent().getStringExtra("RESUME_ID");
        setContentView(R.layout.activity_resume_create2);
        setToolBarBackTitle(R.string.create_resume);
        initView();
    }

    private void initView() {
        mHighestEdu = (TextView) findViewById(R.id.highestEdu);
        yearsText = (TextView) findViewById(R.id.yearsText);//毕业时间
        mSchool = (EditText) findViewById(R.id.school);
        mMajor = (TextView) findViewById(R.id.major);
        mNext = (Button) findViewById(R.id.next);

        mMajor.setOnClickListener(this);
        mNext.setOnClickListener(this);
        yearsText.setOnClickListener(this);
        mHighestEdu.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers use request code 1000, so the result code tells them apart: 200 carries
        // multiKey/multiValue for the major, and 20 carries discipId/name for the level. Any other
        // result, such as backing out, leaves both fields unchanged.
        if (requestCode == 1000 && resultCode == 200) {
            majorKey = data.getStringExtra("multiKey");
            String majorName = data.getStringExtra("multiValue");
            mMajor.setText(majorName);
        } else if (requestCode == 1000 && resultCode == 20) {
            discipId = data.getStringExtra("discipId");
            String name = data.getStringExtra("name");
            mHighestEdu.setText(name);
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 100) {
            mNext.setClickable(true);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                addResume();
                break;
            case R.id.major:
                Intent intent = new Intent(ResumeCreate2Activity.this, MajorActivity.class);
                startActivityForResult(intent, 1000);
                break;
            case R.id.highestEdu:
                Intent intent1 = new Intent(ResumeCreate2Activity.this, DiscipActivity.class);
                startActivityForResult(intent1, 1000);
                break;
            case R.id.yearsText:
                Calendar now = Calendar.getInstance();
                // The picker opens on today's date.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        (view, year, monthOfYear, dayOfMonth) -> {
                            StringBuilder sb = new StringBuilder();
                            // monthOfYear is zero-based, so it gets +1, and parts are not
                            // zero-padded: year Y, month index 2, day 5 gives "Y-3-5". This string
                            // is sent unchanged as endDate.
                            sb.append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth);
                            yearsText.setText(sb.toString());
                        },
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.show(getFragmentManager(), "birthday");
                break;
        }
    }

    /**
     * The four displayed texts are checked in screen order, and only the first empty one produces
     * a toast before returning. Nothing is sent unless all four are filled.
     */
    private void addResume() {
        String highestEdu = mHighestEdu.getText().toString();
        String school = mSchool.getText().toString();
        String major = mMajor.getText().toString();
        String years = yearsText.getText().toString();

        if (TextUtils.isEmpty(highestEdu)) {
            Toast.makeText(ResumeCreate2Activity.this, "学历不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(school)) {
            Toast.makeText(ResumeCreate2Activity.this, "学校不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(major)) {
            Toast.makeText(ResumeCreate2Activity.this, "专业不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(years)) {
            Toast.makeText(ResumeCreate2Activity.this, "毕业时间不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The chosen keys (discipId, majorKey) go into the request, while the school is sent as
        // typed.
        ResumeApi api = api(ResumeApi.class);
        ResumeCreateEduBgReq req = new ResumeCreateEduBgReq();
        req.resumeId = mResumeId;
        req.degistLevel = discipId;
        req.schoolName = school;
        req.discipline = majorKey;
        req.endDate = years;


        Flowable<ResumeCreateEduBgResp> flowable = api.createEduBg(req);

        // Blocks a second submit while the request is pending; it is re-enabled on error and on the
        // return from page three.
        mNext.setClickable(false);

        sendRequest(flowable).subscribe(
                resp -> {
                    Intent intent = new Intent(ResumeCreate2Activity.this, ResumeCreate3Activity.class);
                    // The id forwarded is the one in the response, not mResumeId, under the
                    // "RESUME_IDS" key that page three reads.
                    intent.putExtra("RESUME_IDS", resp.data.resumeId);
                    startActivityForResult(intent, 100);
                },
                throwable -> {
                    // On error page three stays closed and the server's message is shown.
                    Toast.makeText(ResumeCreate2Activity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    mNext.setClickable(true);
                }
        );

    }
}
