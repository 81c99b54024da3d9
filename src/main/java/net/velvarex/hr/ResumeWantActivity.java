/*
 * Lets the user view and edit the job-intention part of a resume: place, occupation, industry,
 * company type, monthly salary, work nature, working status and a negotiable flag. On creation it
 * reads resumeId and jobIntentionId from the launching intent, loads the resume through ResumeApi,
 * and fills both the visible labels and the key fields behind them. Tapping a row opens a picker
 * activity with a request code from 1000 to 1006, and onActivityResult stores the key and label
 * the picker returns. The finish button checks that every label is non-empty, posts the keys, and
 * closes the screen on success.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Flowable;

import net.velvarex.hr.api.resume.FindResumeReq;
import net.velvarex.hr.api.resume.JobWantReq;
import net.velvarex.hr.api.resume.JobWantResp;
import net.velvarex.hr.api.resume.PullResp;
import net.velvarex.hr.api.resume.ResumeApi;
import net.velvarex.hr.utils.UserUtil;

public class ResumeWantActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Created in onCreate and used by both the load request and the save request.
     */
    private ResumeApi resumeApi;
    private CheckBox negotiateds;
    private RelativeLayout relativePlace,relativeWork,relativeIndustry,relativeCompany,relativeWant,relativeState;
    /**
     * relativeSalarys is declared as a TextView. It shows the salary label and is also registered
     * in initView as the salary row's click target.
     */
    private TextView textPlace,textWork,textIndustry,textCompany,textWant,textState,relativeSalarys;
    private String industryKeys;
    private TextView resumeFinish;
    /**
     * These key fields are what the save sends. refreshResume or onActivityResult fills them, and
     * each one stays null until one of those does.
     */
    private String provinKey,jobKey,typeId,statusId,natureId,salaryId;
    /**
     * These come from the launching intent. If an extra is absent, the field stays null and is
     * sent as null; the load response then overwrites resumeId.
     */
    private String jobIntentionId,resumeId;
    /**
     * Sent with the find request so the server can look up this user's resume.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_want);
        setToolBarBackTitle(R.string.ResumeWant);
        // initView must run before refreshResume, because the response callback writes into the
        // views it looks up.
        initView();
        resumeId=getIntent().getStringExtra("resumeId");
        jobIntentionId=getIntent().getStringExtra("jobIntentionId");
        resumeApi=api(ResumeApi.class);
        userId=UserUtil.getUserId(this);
        // Called last because it needs resumeApi, userId and the intent ids set above.
        refreshResume();
    }


    private void refreshResume(){
        FindResumeReq findResumeReq=new FindResumeReq();
        findResumeReq.userId=userId;
        findResumeReq.resumeId=resumeId;
        // Any error is shown as a short toast with the throwable's message, and the form stays
        // blank.
        Flowable<PullResp> pullRespFlowable=resumeApi.postFindResume(findResumeReq);
        sendRequest(pullRespFlowable).
                subscribe(resp -> {
                    // Replaces the intent's resumeId with the server's, so the later save targets
                    // the resume that was returned.
                    resumeId=resp.data.resumeId;
                    PullResp.JobIntention jobIntention=resp.data.jobIntention;
                    // With no job intention, the keys stay null and the labels stay empty.
                    // Validation then blocks the save until the user has picked every row.
                    if(jobIntention!=null){
                        provinKey=jobIntention.addr;
                        textPlace.setText(jobIntention.addrName);
                        jobKey=jobIntention.jobOccupationId;
                        textWork.setText(jobIntention.jobOccupationName);
                        industryKeys=jobIntention.industryCategoryId;
                        textIndustry.setText(jobIntention.industryCategoryName);
                        typeId=jobIntention.companyType;
                        textCompany.setText(jobIntention.companyTypeName);
                        // The server returns the salary as a label, but the save sends a two-digit
                        // code. For example, "5K-8K" becomes "02". A label outside this list
                        // leaves salaryId as it was, so it stays null or keeps an earlier pick.
                        if ("2K-3K".equals(jobIntention.monthSalary)) {
                            salaryId = "00";
                        }else if ("3K-5K".equals(jobIntention.monthSalary)) {
                            salaryId = "01";
                        }else if ("5K-8K".equals(jobIntention.monthSalary)) {
                            salaryId = "02";
                        }else if ("8K-1W".equals(jobIntention.monthSalary)) {
                            salaryId = "03";
                        }else if ("1W+".equals(jobIntention.monthSalary)) {
                            salaryId = "04";
                        }else if ("2W+".equals(jobIntention.monthSalary)) {
                            salaryId = "05";
                        }
                        // The server's label is shown whether or not it matched one of the codes
                        // above.
                        relativeSalarys.setText(jobIntention.monthSalary);
                        // Only an exact "Y" checks the box; anything else, including null, leaves
                        // it unchecked. This matches the Y/N encoding that requestResume sends.
                        negotiateds.setChecked("Y".equals(jobIntention.negotiable));
                        natureId=jobIntention.workNature;
                        textWant.setText(jobIntention.workNatureName);
                        statusId=jobIntention.workingStatus;
                        textState.setText(jobIntention.workingStatusName);
                    }
                },throwable -> Toast.makeText(this,throwable.getMessage(),Toast.LENGTH_SHORT).show());


    }

    /**
     * 初始化
     */
    private void initView(){
        negotiateds=findViewById(R.id.negotiateds);
        relativePlace=findViewById(R.id.relative_places);
        relativeWork=findViewById(R.id.relative_works);
        relativeIndustry=findViewById(R.id.relative_industry);
        relativeCompany=findViewById(R.id.relative_company);
        relativeSalarys=findViewById(R.id.relative_salarys);
        relativeWant=findViewById(R.id.relative_wants);
        relativeState=findViewById(R.id.relative_state);

        textPlace=findViewById(R.id.addrName);
        textWork=findViewById(R.id.jobOccupationName);
        textIndustry=findViewById(R.id.industryCategoryName);
        textCompany=findViewById(R.id.companyTypeName);
        textWant=findViewById(R.id.workNatureName);
        textState=findViewById(R.id.workingStatusName);

        resumeFinish=findViewById(R.id.resume_finish);

        // Every row sends its clicks to onClick, which picks the picker activity by view id.
        relativePlace.setOnClickListener(this);
        relativeWork.setOnClickListener(this);
        relativeIndustry.setOnClickListener(this);
        relativeCompany.setOnClickListener(this);
        relativeSalarys.setOnClickListener(this);
        relativeWant.setOnClickListener(this);
        relativeState.setOnClickListener(this);

        // onClick has no case for this id, so a tap only toggles the box. Its state is read when
        // the form is saved.
        negotiateds.setOnClickListener(this);
        resumeFinish.setOnClickListener(this);
    }

    /**
     * 接收各选择页面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch pairs a request code from onClick with the result code its picker sets: 200
        // for the first three and 20 for the rest. Any other pair, including a cancelled picker,
        // leaves both key and label unchanged.
        if (requestCode == 1000 && resultCode==200){
            provinKey=data.getStringExtra("provinKey");
            String name=data.getStringExtra("provinValue");
            textPlace.setText(name);
        }else if (requestCode == 1001 && resultCode==200){
            // The occupation picker returns its pick under its own extra names, "provinKeys" and
            // "provinValues", which differ from the place picker's names.
            jobKey=data.getStringExtra("provinKeys");
            String name=data.getStringExtra("provinValues");
            textWork.setText(name);
        }else if (requestCode == 1002 && resultCode==200){
            industryKeys=data.getStringExtra("industryKeys");
            String name=data.getStringExtra("industryValues");
            textIndustry.setText(name);
        }else if (requestCode == 1003 && resultCode==20){
            typeId=data.getStringExtra("typeId");
            String name=data.getStringExtra("name");
            textCompany.setText(name);
        }else if (requestCode == 1004 && resultCode==20){
            salaryId=data.getStringExtra("typeIds");
            String name=data.getStringExtra("names");
            relativeSalarys.setText(name);
        }else if (requestCode == 1005 && resultCode==20){
            natureId=data.getStringExtra("natureId");
            // The work-nature picker returns its label under "fullText", not under a name key.
            String fullText=data.getStringExtra("fullText");
            textWant.setText(fullText);
        }else if (requestCode == 1006 && resultCode==20){
            statusId=data.getStringExtra("statusIds");
            String name=data.getStringExtra("statusNames");
            textState.setText(name);
        }
    }

    /**
     * Validation reads the visible labels, not the key fields. The key fields are what is sent.
     */
    private void requestResume(){
        String place=textPlace.getText().toString();
        String industry = textIndustry.getText().toString();
        String company = textCompany.getText().toString();
        String nature = textWant.getText().toString();
        String state = textState.getText().toString();
        String work = textWork.getText().toString();
        String salary = relativeSalarys.getText().toString();
        // The checks run in a fixed order, and only the first empty field gets a toast, with
        // nothing sent. For example, with a place chosen but no occupation, only the occupation
        // message appears.
        if (TextUtils.isEmpty(place)) {
            Toast.makeText(this, "期望地点不能为空", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(work)) {
            Toast.makeText(this, "期望工作不能为空", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(industry)) {
            Toast.makeText(this, "期望行业不能为空", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(company)) {
            Toast.makeText(this, "公司性质不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(nature)) {
            Toast.makeText(this, "求职性质不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(salary)) {
            Toast.makeText(this, "期望月薪不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(state)) {
            Toast.makeText(this, "工作状态不能为空", Toast.LENGTH_SHORT).show();
        }else {
            JobWantReq jobWant=new JobWantReq();
            jobWant.resumeId=resumeId;
            // This id is taken as is from the launching intent, so it can be null.
            jobWant.jobIntentionId=jobIntentionId;
            jobWant.addr=provinKey;
            jobWant.jobOccupationId=jobKey;
            jobWant.industryCategoryId=industryKeys;
            jobWant.companyType=typeId;
            jobWant.monthSalary=salaryId;
            jobWant.workingStatus=statusId;
            jobWant.workNature=natureId;
            // Maps the checkbox to "Y" or "N", the same values refreshResume reads.
            jobWant.negotiable=negotiateds.isChecked()?"Y":"N";
            Flowable<JobWantResp> flowable=resumeApi.postWantJob(jobWant);
            // On success the screen closes. On failure a toast shows and the form stays filled, so
            // the user can retry.
            sendRequest(flowable).
                    subscribe(resp -> editSuccess(resp.data.jobIntentionId),
                            throwable -> editFailure(throwable.getMessage()));
        }
    }

    @Override
    public void onClick(View view) {
        // Each request code here must match its branch in onActivityResult; a mismatch silently
        // drops the picker's result.
        switch (view.getId()){
            case R.id.relative_places:
                Intent place=new Intent(this, ProvincialregionActivity.class);
                startActivityForResult(place,1000);
                break;
            case R.id.relative_works:
                Intent work=new Intent(this, JobActivity.class);
                startActivityForResult(work,1001);
                break;
            case R.id.relative_industry:
                Intent industry=new Intent(this, IndustryActivity.class);
                startActivityForResult(industry,1002);
                break;
            case R.id.relative_company:
                Intent company=new Intent(this, CompanyActivity.class);
                startActivityForResult(company,1003);
                break;
            case R.id.relative_salarys:
                Intent salary=new Intent(this, SalaryActivity.class);
                startActivityForResult(salary,1004);
                break;
            case R.id.relative_wants:
                Intent nature=new Intent(this, NatureActivity.class);
                startActivityForResult(nature,1005);
                break;
            case R.id.relative_state:
                Intent state=new Intent(this, WorksActivity.class);
                startActivityForResult(state,1006);
                break;
            case R.id.resume_finish:
                // The finish button only validates and saves; it never opens a picker.
                requestResume();
                break;
        }
    }

    /**
     * The returned id is not used. The activity finishes without setting a result for its caller.
     */
    private void editSuccess(String id) {
        finish();
    }

    private void editFailure(String message) {
        // Shows the failure message as a short toast and leaves the activity open.
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }
}
