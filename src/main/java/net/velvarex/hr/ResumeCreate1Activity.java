/*
 * First step of resume creation: collects name, gender, birth date, home region and the date work
 * began, posts them as base info, then opens ResumeCreate2Activity with the new resume id. Gender
 * lives in the two gender views' tags, the region key comes back from ProvincialregionActivity,
 * and both dates come from picker dialogs as text. When step two returns RESULT_OK this screen
 * passes RESULT_OK to its own caller and closes; any other return leaves the form open for another
 * submit.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import net.velvarex.hr.api.resume.ResumeCreateBaseInfoReq;
import net.velvarex.hr.api.resume.ResumeCreateBaseInfoResp;
import net.velvarex.hr.utils.UserUtil;

public class ResumeCreate1Activity extends BaseActivity implements View.OnClickListener
{
    /**
     * The request codes keep the two startActivityForResult results apart in onActivityResult.
     */
    private static final int REQUEST_CODE_CREATE_RESUME2 = 100;
    private static final int REQUEST_CODE_CHOOSE_ADDRESS = 1000;
    private EditText mName;
    private TextView mMan;
    private TextView mWomen;
    private TextView mBirthday;
    private TextView mAddr;
    private TextView mJobYears;
    private Button mNext;
    /**
     * Server key of the chosen region; the view shows only the display value, and this key is what
     * gets sent as addr. It stays null until an address is picked.
     */
    private String provinKey;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_create1);
        initView();
        setToolBarBackTitle(R.string.create_resume);
        userId=UserUtil.getUserId(this);
    }

    private void initView() {
        mName = (EditText) findViewById(R.id.name);
        mMan = (TextView) findViewById(R.id.man);
        mMan.setOnClickListener(this);
        // Man starts selected through its tag, which is what addResume reads; the women view's tag
        // is set only once either option is tapped.
        mMan.setTag(Boolean.valueOf(true));

        mWomen =  findViewById(R.id.women);
        mWomen.setOnClickListener(this);
        mBirthday = (TextView) findViewById(R.id.birthday);
        mBirthday.setOnClickListener(this);
        mAddr = (TextView) findViewById(R.id.addr);
        mJobYears = (TextView) findViewById(R.id.jobYears);
        mJobYears.setOnClickListener(this);
        mNext = (Button) findViewById(R.id.next);
        mNext.setOnClickListener(this);
        mAddr.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.man:
                // Either option writes both tags and swaps text colour and border, so exactly one
                // looks selected; addResume reads only mMan's tag.
                mMan.setTag(Boolean.valueOf(true));
                mWomen.setTag(Boolean.valueOf(false));
                mMan.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                mMan.setBackgroundResource(R.drawable.login_border_selected);
                mWomen.setTextColor(ContextCompat.getColor(this, R.color.col333333));
                mWomen.setBackgroundResource(R.drawable.login_border);
                break;
            case R.id.women:
                mMan.setTag(Boolean.valueOf(false));
                mWomen.setTag(Boolean.valueOf(true));
                mMan.setTextColor(ContextCompat.getColor(this, R.color.col333333));
                mMan.setBackgroundResource(R.drawable.login_border);
                mWomen.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                mWomen.setBackgroundResource(R.drawable.login_border_selected);
                break;
            case R.id.birthday:
                // The picker opens on today's date. Its month is zero-based, so the text is built
                // as year-(month+1)-day without zero padding: monthOfYear 2 and dayOfMonth 5 give
                // year-3-5.
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        (view, year, monthOfYear, dayOfMonth)
                                -> {
                            StringBuilder sb = new StringBuilder();
                            sb.append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth);
                            mBirthday.setText(sb.toString());
                        },
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.show(getFragmentManager(), "birthday");
                break;

            case R.id.addr:
                Intent intent = new Intent(this, ProvincialregionActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_ADDRESS);
                break;

            case R.id.jobYears:
                // Same picker and format as the birthday, here for the date work started; the full
                // date is sent as participationDate.
                now = Calendar.getInstance();
                dpd = DatePickerDialog.newInstance(
                        (view, year, monthOfYear, dayOfMonth)
                                -> {
                            StringBuilder sb = new StringBuilder();
                            sb.append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth);
                            mJobYears.setText(sb.toString());
                        },
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.show(getFragmentManager(), "jobYears");
                break;
            case R.id.next:
                addResume();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The address picker signals success with result code 200 rather than RESULT_OK, and
        // delivers both the key and the label shown to the user.
        if (requestCode == REQUEST_CODE_CHOOSE_ADDRESS && resultCode == 200)
        {
            provinKey = data.getStringExtra("provinKey");
            String provinValue = data.getStringExtra("provinValue");
            mAddr.setText(provinValue);
        }
        else  if (requestCode==REQUEST_CODE_CREATE_RESUME2&&resultCode==RESULT_OK)
        {
            // Passing RESULT_OK on lets this screen's caller treat the whole creation as finished.
            setResult(RESULT_OK);
            finish();
        }
        else if (requestCode==REQUEST_CODE_CREATE_RESUME2)
        {
            mNext.setClickable(true);
        }
    }

    /**
     * Checks name, birthday, address and work date in that order, toasting and returning at the
     * first empty one. The address check is on the shown text, while the value sent is provinKey.
     */
    public void addResume() {
        String name = mName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "名字不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String birthday = mBirthday.getText().toString();
        if (TextUtils.isEmpty(birthday)) {
            Toast.makeText(this, "出生日期不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String addr = mAddr.getText().toString();
        if (TextUtils.isEmpty(addr)) {
            Toast.makeText(this, "居住地址不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String jobYears = mJobYears.getText().toString();
        if (TextUtils.isEmpty(jobYears)) {
            Toast.makeText(this, "工作年份不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        ResumeApi api = api(ResumeApi.class);
        ResumeCreateBaseInfoReq req = new ResumeCreateBaseInfoReq();
        req.name = name;
        req.birthDate = birthday;
        // The tag is the Boolean set in initView or by the gender clicks, so the cast always has a
        // value; true gives "M", false "F".
        if ((boolean) mMan.getTag())
        {
            req.gender = "M";
        } else
        {
            req.gender = "F";
        }
        req.addr = provinKey;
        req.participationDate = jobYears;
        Flowable<ResumeCreateBaseInfoResp> flowable = api.createBaseInfo(req);

        // The next button is made unclickable before the request goes out, which blocks duplicate
        // submissions; a failure or the return from step two makes it clickable again.
        mNext.setClickable(false);
        sendRequest(flowable)
                .subscribe(
                        resp ->
                        {
                            // The resume id is saved before step two opens, so it is kept even if
                            // step two is abandoned; it is also handed on as the "RESUME_ID"
                            // extra.
                            UserUtil.saveResumeId(ResumeCreate1Activity.this,resp.data.resumeId);
                            Intent intent=new Intent(ResumeCreate1Activity.this,ResumeCreate2Activity.class);
                            intent.putExtra("RESUME_ID",resp.data.resumeId);
                            startActivityForResult(intent,REQUEST_CODE_CREATE_RESUME2);
                        },
                        throwable ->
                        {
                            // On failure step two stays closed and the server's message is shown.
                            mNext.setClickable(true);
                            Toast.makeText(ResumeCreate1Activity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                );
    }
}
