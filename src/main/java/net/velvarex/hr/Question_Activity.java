/*
 * Shows the common-question list with a plain RecyclerView: the list is fetched once in onCreate
 * through MessageApi.getQuestList and handed to a new QuestionActivityAdapter, with no refresh or
 * paging.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import net.velvarex.hr.api.message.MessageApi;
import net.velvarex.hr.api.message.MessageListResp;
import net.velvarex.hr.models.MessageItem;

public class Question_Activity extends BaseActivity {

    private MessageApi messageApi;
    private List<MessageItem> list;
    private RecyclerView mRecycler;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        setToolBarBackTitle(R.string.messages);

        messageApi=api(MessageApi.class);
        // Starts empty but is replaced by the response list before any adapter sees it.
        list=new ArrayList<MessageItem>();
        mRecycler=findViewById(R.id.rvList);
        Flowable<MessageListResp> request = messageApi.getQuestList();
        // The adapter is set only once the response arrives, so after a failure the RecyclerView
        // has no adapter.
        sendRequest(request).subscribe(resp ->{
            list=resp.data;
            mRecycler.setAdapter(new QuestionActivityAdapter(this,list));
        },throwable -> {


        });


    }
}
