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

/**
 * Screen for editing the job intention of a resume. Each row opens a picker screen, and the picked
 * id and label come back through onActivityResult. The save button validates the labels and posts
 * the ids.
 */
public class ResumeWantActivity extends BaseActivity implements View.OnClickListener{
    private ResumeApi resumeApi;
    private CheckBox negotiateds;
    private RelativeLayout relativePlace,relativeWork,relativeIndustry,relativeCompany,relativeWant,relativeState;
    private TextView textPlace,textWork,textIndustry,textCompany,textWant,textState,relativeSalarys;
    private String industryKeys;
    private TextView resumeFinish;
    private String provinKey,provinKeys,typeId,statusIds,natureId,typeIds;
    private String jobIntentionId,resumeId;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_want);
        setToolBarBackTitle(R.string.ResumeWant);
        initView();
        // The extras must be read before refreshResume, because the lookup and the later save both
        // send resumeId.
        resumeId=getIntent().getStringExtra("resumeId");
        jobIntentionId=getIntent().getStringExtra("jobIntentionId");
        resumeApi=api(ResumeApi.class);
        userId=UserUtil.getUserId(this);
        // Must run after resumeApi and userId are set, since the request uses both.
        refreshResume();
    }


    private void refreshResume(){
        FindResumeReq findResumeReq=new FindResumeReq();
        findResumeReq.userId=userId;
        findResumeReq.resumeId=resumeId;
        Flowable<PullResp> pullRespFlowable=resumeApi.postFindResume(findResumeReq);
        sendRequest(pullRespFlowable).
                subscribe(resp -> {
                    // The server's resumeId replaces the intent extra, so a later save targets the
                    // resume the server returned.
                    resumeId=resp.data.resumeId;
                    PullResp.JobIntention jobIntention=resp.data.jobIntention;
                    // With no job intention yet, every field stays empty, and the user must pick
                    // all of them before saving.
                    if(jobIntention!=null){
                        provinKey=jobIntention.addr;
                        textPlace.setText(jobIntention.addrName);
                        provinKeys=jobIntention.jobOccupationId;
                        textWork.setText(jobIntention.jobOccupationName);
                        industryKeys=jobIntention.industryCategoryId;
                        textIndustry.setText(jobIntention.industryCategoryName);
                        typeId=jobIntention.companyType;
                        textCompany.setText(jobIntention.companyTypeName);
                        // The server returns the salary as a label, but the save sends a two-digit
                        // code. For example, "5K-8K" becomes "02". A label outside this list
                        // leaves typeIds as it was, so it stays null or keeps an earlier pick.
                        if ("2K-3K".equals(jobIntention.monthSalary)) {
                            typeIds = "00";
                        }else if ("3K-5K".equals(jobIntention.monthSalary)) {
                            typeIds = "01";
                        }else if ("5K-8K".equals(jobIntention.monthSalary)) {
                            typeIds = "02";
                        }else if ("8K-1W".equals(jobIntention.monthSalary)) {
                            typeIds = "03";
                        }else if ("1W+".equals(jobIntention.monthSalary)) {
                            typeIds = "04";
                        }else if ("2W+".equals(jobIntention.monthSalary)) {
                            typeIds = "05";
                        }
                        relativeSalarys.setText(jobIntention.monthSalary);
                        negotiateds.setChecked("Y".equals(jobIntention.negotiable));
                        natureId=jobIntention.workNature;
                        textWant.setText(jobIntention.workNatureName);
                        statusIds=jobIntention.workingStatus;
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
        // The salary row is itself the TextView that shows the chosen label, so it acts as both
        // row and label.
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

        relativePlace.setOnClickListener(this);
        relativeWork.setOnClickListener(this);
        relativeIndustry.setOnClickListener(this);
        relativeCompany.setOnClickListener(this);
        relativeSalarys.setOnClickListener(this);
        relativeWant.setOnClickListener(this);
        relativeState.setOnClickListener(this);

        negotiateds.setOnClickListener(this);
        resumeFinish.setOnClickListener(this);
    }

    /**
     * 接收各选择页面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match those started in onClick. Codes 1000–1002 accept result code 200,
        // and 1003–1006 accept 20. Any other pair, such as a cancelled picker, leaves the field
        // unchanged.
        if (requestCode == 1000 && resultCode==200){
            provinKey=data.getStringExtra("provinKey");
            String provinValue=data.getStringExtra("provinValue");
            textPlace.setText(provinValue);
        }else if (requestCode == 1001 && resultCode==200){
            provinKeys=data.getStringExtra("provinKeys");
            String provinValue=data.getStringExtra("provinValues");
            textWork.setText(provinValue);
        }else if (requestCode == 1002 && resultCode==200){
            industryKeys=data.getStringExtra("industryKeys");
            String provinValue=data.getStringExtra("industryValues");
            textIndustry.setText(provinValue);
        }else if (requestCode == 1003 && resultCode==20){
            typeId=data.getStringExtra("typeId");
            String provinValue=data.getStringExtra("name");
            textCompany.setText(provinValue);
        }else if (requestCode == 1004 && resultCode==20){
            typeIds=data.getStringExtra("typeIds");
            String provinValue=data.getStringExtra("names");
            relativeSalarys.setText(provinValue);
        }else if (requestCode == 1005 && resultCode==20){
            natureId=data.getStringExtra("natureId");
            String fullText=data.getStringExtra("fullText");
            textWant.setText(fullText);
        }else if (requestCode == 1006 && resultCode==20){
            statusIds=data.getStringExtra("statusIds");
            String provinValue=data.getStringExtra("statusNames");
            textState.setText(provinValue);
        }
    }

    private void requestResume(){
        String place=textPlace.getText().toString();
        String textIndustrys = textIndustry.getText().toString();
        String textCompanys = textCompany.getText().toString();
        String textWants = textWant.getText().toString();
        String textStates = textState.getText().toString();
        String textWorks = textWork.getText().toString();
        String relativeSalaryss = relativeSalarys.getText().toString();
        // Checks the shown labels, not the stored ids, so a label set from the server counts as
        // filled. Checks run in order and only the first empty field is reported.
        if (TextUtils.isEmpty(place)) {
            Toast.makeText(this, "期望地点不能为空", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(textWorks)) {
            Toast.makeText(this, "期望工作不能为空", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(textIndustrys)) {
            Toast.makeText(this, "期望行业不能为空", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(textCompanys)) {
            Toast.makeText(this, "公司性质不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(textWants)) {
            Toast.makeText(this, "求职性质不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(relativeSalaryss)) {
            Toast.makeText(this, "期望月薪不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(textStates)) {
            Toast.makeText(this, "工作状态不能为空", Toast.LENGTH_SHORT).show();
        }else {
            // jobIntentionId comes only from the intent extra. It is not refreshed from the lookup
            // response.
            JobWantReq jobWant=new JobWantReq();
            jobWant.resumeId=resumeId;
            jobWant.jobIntentionId=jobIntentionId;
            jobWant.addr=provinKey;
            jobWant.jobOccupationId=provinKeys;
            jobWant.industryCategoryId=industryKeys;
            jobWant.companyType=typeId;
            // Sends the salary code from the picker or the mapping in refreshResume, not the shown
            // label.
            jobWant.monthSalary=typeIds;
            jobWant.workingStatus=statusIds;
            jobWant.workNature=natureId;
            jobWant.negotiable=negotiateds.isChecked()?"Y":"N";
            Flowable<JobWantResp> provinceFlowable=resumeApi.postWantJob(jobWant);
            sendRequest(provinceFlowable).
                    subscribe(resp -> editSuccess(resp.data.jobIntentionId),
                            throwable -> editFailure(throwable.getMessage()));
        }
    }

    /**
     * Each row starts its picker with its own request code, 1000 to 1006, which onActivityResult
     * uses to tell the results apart.
     */
    @Override
    public void onClick(View view) {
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
                Intent salaray=new Intent(this, SalaryActivity.class);
                startActivityForResult(salaray,1004);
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
                requestResume();
                break;
        }
    }

    /**
     * The returned id is not used. A successful save just closes the screen.
     */
    private void editSuccess(String id) {
        finish();
    }

    /**
     * Shows the error message from the failed save, and the screen stays open for another try.
     */
    private void editFailure(String message) {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }
}
