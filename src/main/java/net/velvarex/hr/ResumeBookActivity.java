package net.velvarex.hr;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Flowable;

import net.velvarex.hr.api.resume.BookReq;
import net.velvarex.hr.api.resume.BookResp;
import net.velvarex.hr.api.resume.ResumeApi;
import net.velvarex.hr.utils.UserUtil;

/**
 * A single button posts one certificate record for a resume.
 */
public class ResumeBookActivity extends BaseActivity implements View.OnClickListener
{

    private ResumeApi resumeApi;
    private TextView resumeFinish;
    private String userId;
    private String resumeId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_book);
        setToolBarBackTitle(R.string.majors);
        initView();
        resumeApi=api(ResumeApi.class);
        userId=UserUtil.getUserId(this);

    }

    private void initView()
    {
        resumeFinish=findViewById(R.id.resume_finish);
        resumeFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.resume_finish:
                requestResume();
                break;
        }
    }



    private void requestResume()
    {
        // Every field is a fixed literal; nothing is read from the screen or from userId.
        BookReq book=new BookReq();
        book.resumeId="US00000000000016";
        book.certificateId="US00000000000001";
        book.issuingAgency="项目经理";
        book.issuingDate="2017-12-01";
        book.name="中国智能创新大赛一等奖";
        Flowable<BookResp>provinceFlowable=resumeApi.postBook(book);
        sendRequest(provinceFlowable)
                .subscribe(resp -> editSuccess(resp.data.resumeId),
                        throwable -> editFailure(throwable.getMessage()));
    }
    private void editFailure(String message)
    {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void editSuccess( String resumeId)
    {
        // On success, shows the resume id returned by the server, then closes.
        Toast.makeText(this, "成功"+resumeId, Toast.LENGTH_SHORT).show();
        finish();
    }
}
