/*
 * Sends the certificate fields together with the resume id and certificate id taken from the
 * launching Intent through ResumeApi. Success toasts the returned resume id and closes the screen;
 * failure toasts the error and keeps the form open for another try.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Flowable;

import net.velvarex.hr.api.resume.BookReq;
import net.velvarex.hr.api.resume.BookResp;
import net.velvarex.hr.api.resume.ResumeApi;
import net.velvarex.hr.utils.UserUtil;

/**
 * A single button posts the certificate typed in the form for a resume.
 */
public class ResumeBookActivity extends BaseActivity implements View.OnClickListener
{

    private ResumeApi resumeApi;
    private TextView resumeFinish;
    private EditText editName, editAgency, editDate;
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
        // The resume id is read once here, while the certificate id is read from the Intent at
        // request time; getStringExtra yields null for a missing extra.
        resumeId=getIntent().getStringExtra("resumeId");

    }

    private void initView()
    {
        resumeFinish=findViewById(R.id.resume_finish);
        resumeFinish.setOnClickListener(this);
        editName=findViewById(R.id.edit_book_name);
        editAgency=findViewById(R.id.edit_book_agency);
        editDate=findViewById(R.id.edit_book_date);
    }

    @Override
    public void onClick(View view)
    {
        // Only the finish view is registered for clicks, so this is the only case.
        switch (view.getId())
        {
            case R.id.resume_finish:
                requestResume();
                break;
        }
    }



    private void requestResume()
    {
        // The three fields are sent as typed, without trimming or empty checks, and the date is
        // free text rather than a picked value.
        BookReq book=new BookReq();
        book.resumeId=resumeId;
        book.certificateId=getIntent().getStringExtra("certificateId");
        book.issuingAgency=editAgency.getText().toString();
        book.issuingDate=editDate.getText().toString();
        book.name=editName.getText().toString();
        Flowable<BookResp>flowable=resumeApi.postBook(book);
        sendRequest(flowable)
                .subscribe(resp -> editSuccess(resp.data.resumeId),
                        throwable -> editFailure(throwable.getMessage()));
    }
    private void editFailure(String message)
    {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void editSuccess( String resumeId)
    {
        Toast.makeText(this, "成功"+resumeId, Toast.LENGTH_SHORT).show();
        finish();
    }
}
