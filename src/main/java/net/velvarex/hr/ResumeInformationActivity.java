/*
 * Loads a user's resume basic information from the server into a form, lets the user edit it, and
 * posts it back. onCreate resolves the user and resume ids, binds the views in initView, then
 * calls refreshResume to fill the fields. onClick toggles the three two-choice selectors, opens
 * date pickers, and starts the region picker, whose results arrive in onActivityResult. The finish
 * button runs requestResume, which validates the form and submits it. Region fields keep a
 * readable name as their text and a key in their view tag, and only the key is sent.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.reactivex.Flowable;

import java.util.Calendar;

import net.velvarex.hr.api.common.CommonApi;
import net.velvarex.hr.api.resume.FindResumeReq;
import net.velvarex.hr.api.resume.InfoReq;
import net.velvarex.hr.api.resume.PullResp;
import net.velvarex.hr.api.resume.ResumeApi;
import net.velvarex.hr.api.resume.ResumeCreateBaseInfoResp;
import net.velvarex.hr.utils.UserUtil;

/**
 * Each image pair works as a radio choice: the chosen image shows R.mipmap.negotiated, the other
 * shows R.mipmap.pasword, and the matching string field records the choice.
 */
public class ResumeInformationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageMan;
    private ImageView imageWoman;
    private ImageView imageOversea;
    private ImageView imageOverseas;
    private ImageView imageUnmarried;
    private ImageView imageMarried;
    private TextView resumeFinish;
    private EditText editIntroduce;
    private EditText editName;
    private EditText editPhone;
    private EditText editMailbox;
    private EditText editQQ;
    private EditText editWechar;
    /**
     * Key of the last current-address region returned by the picker; the same key is stored in
     * editPlace's tag, which is what requestResume actually reads.
     */
    private String provinKey;
    private TextView editBirth;
    private TextView editPlace;
    private TextView editWork;
    private TextView editResidence;


    private RelativeLayout relativeName;
    private RelativeLayout relativePhone;
    private RelativeLayout relativeBirth;
    private RelativeLayout relativePlace;
    private RelativeLayout relativeWork;
    private RelativeLayout relativeResidence;
    private RelativeLayout relativeMailbox;
    private RelativeLayout relativeQQ;
    private RelativeLayout relativeWechar;

    private ResumeApi resumeApi;
    private CommonApi mApi;
    private String userId;
    /**
     * Starts as the "resumeId" intent extra and is replaced by the id that refreshResume receives,
     * so a later save targets the loaded resume.
     */
    private String resumeId;
    /**
     * Copied unchanged into the save request's hasInternExperience.
     */
    private String hasInternExp;
    private String geoId;
    private String gender = "M"; //性别：M-男 F-女
    private String overSeas = "N";//N 不愿意海外；Y 愿意海外
    private String married = "N"; //N 未婚;Y 已婚

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_information);
        setToolBarBackTitle(R.string.ResumeInformation);
        // Both service proxies come from BaseActivity's api and must be assigned before
        // refreshResume sends its request.
        resumeApi = api(ResumeApi.class);
        mApi = api(CommonApi.class);
        userId = UserUtil.getUserId(this);
        resumeId = getIntent().getStringExtra("resumeId");
        // initView must run before refreshResume, because the response callback writes into the
        // bound views.
        initView();
        refreshResume();
    }

    /**
     * Asks the server for the resume identified by userId and resumeId and copies each field into
     * the form. It also resets the gender, marriage and overseas fields to match the response, so
     * a save that leaves them untouched re-sends the stored values. On error the throwable's
     * message is shown as a toast and the form keeps its current contents.
     */
    private void refreshResume() {
        FindResumeReq findResumeReq = new FindResumeReq();
        findResumeReq.userId = userId;
        findResumeReq.resumeId = resumeId;
        Flowable<PullResp> pullRespFlowable = resumeApi.postFindResume(findResumeReq);
        sendRequest(pullRespFlowable)
                .subscribe(resp -> {
                    resumeId = resp.data.resumeId;
                    editName.setText(resp.data.name);
                    editBirth.setText(resp.data.birthDate);
                    // Any gender other than exactly "M", including null, is shown as female. For
                    // marriage and overseas, any value other than "N" counts as "Y".
                    if (TextUtils.equals(resp.data.gender, "M")) {
                        imageMan.setImageResource(R.mipmap.negotiated);
                        imageWoman.setImageResource(R.mipmap.pasword);
                        gender = "M";
                    } else {
                        imageWoman.setImageResource(R.mipmap.negotiated);
                        imageMan.setImageResource(R.mipmap.pasword);
                        gender = "F";
                    }
                    // The region code goes in the tag and the readable name in the text.
                    // requestResume sends only the tag, so the two must always be set together;
                    // the same holds for the residence pair below.
                    editPlace.setTag(resp.data.addr);
                    editPlace.setText(resp.data.addrName);
                    editPhone.setText(resp.data.mobile);
                    editWork.setText(resp.data.participationDate);
                    editIntroduce.setText(resp.data.personalValuation);
                    editResidence.setText(resp.data.censusName);
                    editResidence.setTag(resp.data.census);
                    if (TextUtils.equals(resp.data.isMarried, "N")) {
                        imageUnmarried.setImageResource(R.mipmap.negotiated);
                        imageMarried.setImageResource(R.mipmap.pasword);
                        married = "N";
                    } else {
                        imageMarried.setImageResource(R.mipmap.negotiated);
                        imageUnmarried.setImageResource(R.mipmap.pasword);
                        married = "Y";
                    }
                    if (TextUtils.equals(resp.data.isOverSeas, "N")) {
                        imageOverseas.setImageResource(R.mipmap.negotiated);
                        imageOversea.setImageResource(R.mipmap.pasword);
                        overSeas = "N";
                    } else {
                        imageOversea.setImageResource(R.mipmap.negotiated);
                        imageOverseas.setImageResource(R.mipmap.pasword);
                        overSeas = "Y";
                    }
                    editMailbox.setText(resp.data.email);
                    editQQ.setText(resp.data.qqNo);
                    editWechar.setText(resp.data.wechatNo);
                }, throwable -> Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show());

    }

    /**
     * Binds every field and registers this activity as the click listener for the images, rows and
     * finish button, which onClick then dispatches by view id.
     */
    private void initView() {
        imageMan = findViewById(R.id.image_man);
        // The female image is looked up under the id negotiated, and onClick uses that same id as
        // its case label.
        imageWoman = findViewById(R.id.negotiated);
        imageUnmarried = findViewById(R.id.image_unmarried);
        imageMarried = findViewById(R.id.image_married);
        imageOversea = findViewById(R.id.image_oversea);
        imageOverseas = findViewById(R.id.image_overseas);
        resumeFinish = findViewById(R.id.resume_finish);
        editName = (EditText) findViewById(R.id.edit_name);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        editBirth = (TextView) findViewById(R.id.edit_birth);
        editPlace = (TextView) findViewById(R.id.edit_place);
        editWork = (TextView) findViewById(R.id.edit_work);
        editResidence = (TextView) findViewById(R.id.edit_residence);
        editMailbox = (EditText) findViewById(R.id.edit_mailbox);
        editQQ = (EditText) findViewById(R.id.edit_qq);
        editWechar = (EditText) findViewById(R.id.edit_wechar);
        editIntroduce = findViewById(R.id.edit_introduce);

        relativeName = (RelativeLayout) findViewById(R.id.relative_name);
        relativePhone = (RelativeLayout) findViewById(R.id.relative_phone);
        relativeBirth = (RelativeLayout) findViewById(R.id.relative_birth);
        relativePlace = (RelativeLayout) findViewById(R.id.relative_place);
        relativeWork = (RelativeLayout) findViewById(R.id.relative_work);
        relativeResidence = (RelativeLayout) findViewById(R.id.relative_residence);
        relativeMailbox = (RelativeLayout) findViewById(R.id.relative_mailbox);
        relativeQQ = (RelativeLayout) findViewById(R.id.relative_qq);
        relativeWechar = (RelativeLayout) findViewById(R.id.relative_wechar);


        imageMan.setOnClickListener(this);
        imageWoman.setOnClickListener(this);
        imageUnmarried.setOnClickListener(this);
        imageMarried.setOnClickListener(this);
        imageOversea.setOnClickListener(this);
        imageOverseas.setOnClickListener(this);
        relativeName.setOnClickListener(this);
        relativePhone.setOnClickListener(this);
        relativeBirth.setOnClickListener(this);
        relativePlace.setOnClickListener(this);
        relativeWork.setOnClickListener(this);
        relativeResidence.setOnClickListener(this);
        relativeMailbox.setOnClickListener(this);
        relativeQQ.setOnClickListener(this);
        relativeWechar.setOnClickListener(this);
        resumeFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_man:
                imageMan.setImageResource(R.mipmap.negotiated);
                imageWoman.setImageResource(R.mipmap.pasword);
                gender = "M";
                break;
            case R.id.negotiated:
                imageWoman.setImageResource(R.mipmap.negotiated);
                imageMan.setImageResource(R.mipmap.pasword);
                gender = "F";
                break;
            // Opens on today's date but stores only year and month: the month is made 1-based and
            // zero-padded, so picking March 1990 gives monthOfYear 2 and the text "1990-03"; the
            // day is dropped.
            case R.id.relative_birth:
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        (view, year, monthOfYear, dayOfMonth) ->
                        {
                            StringBuilder sb = new StringBuilder();
                            String monthStr;
                            if (monthOfYear + 1 < 10) {
                                monthStr = "0" + (monthOfYear + 1);
                            } else {
                                monthStr = String.valueOf(monthOfYear + 1);
                            }
                            sb.append(year).append("-").append(monthStr);
                            editBirth.setText(sb);
                        },
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.show(getFragmentManager(), "birthday");

                break;
            case R.id.relative_place:
                // Request code 1000 tells onActivityResult to put the picked region into the
                // current-address field.
                Intent intent = new Intent(this, ProvincialregionActivity.class);
                startActivityForResult(intent, 1000);
                break;
            case R.id.relative_work:

                // Uses the same year-month format as the birth date, but writes it into the work
                // start field.
                Calendar now1 = Calendar.getInstance();
                DatePickerDialog dpd1 = DatePickerDialog.newInstance(
                        (view, year, monthOfYear, dayOfMonth) ->
                        {
                            StringBuilder sb = new StringBuilder();
                            String monthStr;
                            if (monthOfYear + 1 < 10) {
                                monthStr = "0" + (monthOfYear + 1);
                            } else {
                                monthStr = String.valueOf(monthOfYear + 1);
                            }
                            sb.append(year).append("-").append(monthStr);
                            editWork.setText(sb);
                        },
                        now1.get(Calendar.YEAR),
                        now1.get(Calendar.MONTH),
                        now1.get(Calendar.DAY_OF_MONTH)
                );
                dpd1.show(getFragmentManager(), "birthday");
                break;

            case R.id.relative_residence:
                // Starts the same region picker with request code 100, so its result fills the
                // residence field instead.
                Intent intent1 = new Intent(this, ProvincialregionActivity.class);
                startActivityForResult(intent1, 100);
                break;

            case R.id.image_unmarried:
                imageUnmarried.setImageResource(R.mipmap.negotiated);
                imageMarried.setImageResource(R.mipmap.pasword);
                married = "N";
                break;
            case R.id.image_married:
                imageMarried.setImageResource(R.mipmap.negotiated);
                imageUnmarried.setImageResource(R.mipmap.pasword);
                married = "Y";
                break;
            // The code treats image_oversea as willing ("Y") and image_overseas as not willing
            // ("N").
            case R.id.image_oversea:
                imageOversea.setImageResource(R.mipmap.negotiated);
                imageOverseas.setImageResource(R.mipmap.pasword);
                overSeas = "Y";
                break;
            case R.id.image_overseas:
                imageOverseas.setImageResource(R.mipmap.negotiated);
                imageOversea.setImageResource(R.mipmap.pasword);
                overSeas = "N";
                break;

            // Submission goes through requestResume, which can stop early if validation fails.
            case R.id.resume_finish:
                requestResume();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 200) {
            provinKey = data.getStringExtra("provinKey");
            String provinValue = data.getStringExtra("provinValue");
            editPlace.setText(provinValue);
            editPlace.setTag(provinKey);
        }
        else if (requestCode==100&&resultCode==200)
        {
            String censusKey = data.getStringExtra("provinKey");
            String provinValue = data.getStringExtra("provinValue");
            editResidence.setText(provinValue);
            editResidence.setTag(censusKey);
        }
    }

    /**
     * Builds an InfoReq from the form and posts it. Checks run in a fixed order: name, mobile,
     * email, birth date, current address, then work start date. The first empty one shows a toast
     * and returns without sending anything. Current address counts as empty only when its tag is
     * null, so a region must have come from the server or the picker. Residence, introduction, QQ
     * and WeChat are optional, and census stays unset when its tag is null.
     */
    private void requestResume() {
        InfoReq infoReq = new InfoReq();
        infoReq.resumeId = resumeId;
        infoReq.name=editName.getText().toString();
        if (TextUtils.isEmpty(infoReq.name)) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        infoReq.mobile = editPhone.getText().toString();
        if (TextUtils.isEmpty(infoReq.mobile)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Email is only checked for emptiness here; its value is copied into the request further
        // down.
        if (TextUtils.isEmpty(editMailbox.getText().toString())) {
            Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        infoReq.birthDate = editBirth.getText().toString();
        if (TextUtils.isEmpty(infoReq.birthDate)) {
            Toast.makeText(this, "出生日期不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (editPlace.getTag()!=null) {
            infoReq.addr = (String) editPlace.getTag();
        }
        else
        {
            Toast.makeText(this, "现居地址不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        infoReq.participationDate = editWork.getText().toString();
        if (TextUtils.isEmpty(infoReq.participationDate)) {
            Toast.makeText(this, "参加工作时间不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        infoReq.hasInternExperience = hasInternExp;
        // These hold "Y"/"N" or "M"/"F" as set by refreshResume or onClick, and default to "M",
        // "N" and "N" before either has run.
        infoReq.isOverSeas = overSeas;
        infoReq.gender = gender;
        infoReq.isMarried = married;
        if (editResidence.getTag()!=null)
        {
            infoReq.census = (String) editResidence.getTag();
        }
        infoReq.personalValuation = editIntroduce.getText().toString();

        infoReq.email = editMailbox.getText().toString();
        infoReq.qqNo = editQQ.getText().toString();
        infoReq.wechatNo = editWechar.getText().toString();
        Flowable<ResumeCreateBaseInfoResp> flowable = resumeApi.postInfo(infoReq);
        // On success the returned resume id is passed to editSuccess. On failure the error message
        // is shown and the screen stays open, so the user can retry.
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
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a success toast and closes the activity, returning to the previous screen.
     */
    private void editSuccess(String resumeId) {
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }
}
