/*
 * Edits one field of the current user's profile and saves it to the user service. The launching
 * intent sets up the screen: "type" picks which UserInfoReq field the input fills (1 name, 2
 * email, 3 gender, 4 age), "style" 100 swaps the text box for two gender buttons, and "names"
 * gives the toolbar title. onCreate reads these extras and the stored user id before initView
 * attaches the listeners, because the save handler reads those fields on every tap. For type 3 the
 * save handler sends the value set by the gender buttons; every other type sends the trimmed text
 * box. A successful save returns result code 100 and closes the screen.
 */
package net.velvarex.hr;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;

import io.reactivex.Flowable;

import java.util.Calendar;
import java.util.Date;

import net.velvarex.hr.api.user.FogotPasswordResp;
import net.velvarex.hr.api.user.UserApi;
import net.velvarex.hr.api.user.UserInfoReq;
import net.velvarex.hr.utils.UserUtil;

public class UpdateInfoActivity extends BaseActivity {
    private LinearLayout info_linear;
    private TextView info_man, info_woman;
    private EditText editTextInfo;
    private TextView textFinish;
    private String inputText;
    private String title, infoGender;
    private int type, style, ageSize;
    private UserApi mUserApi;
    /**
     * This id is sent as idUserInfo on every save. It is read once in onCreate, so a save always
     * targets the user who was stored when the screen opened.
     */
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        mUserId = UserUtil.getUserId(this);

        title = getIntent().getStringExtra("names");
        // Missing extras default to 0. A type of 0 matches none of the save branches, so a save
        // would then send only the user id.
        type = getIntent().getIntExtra("type", 0);
        style = getIntent().getIntExtra("style", 0);
        ageSize = getIntent().getIntExtra("ageSize", 0);

        setToolBarBackTitle(title);

        mUserApi = api(UserApi.class);

        initView();
    }

    private void initView() {

        textFinish = findViewById(R.id.resume_finish);
        info_man = findViewById(R.id.info_man);
        info_woman = findViewById(R.id.info_woman);
        info_linear = findViewById(R.id.info_linear);
        editTextInfo = findViewById(R.id.edit_text_info);

        // Age input switches the keyboard to digits only.
        if (type == 4) {// 请选择年龄
            editTextInfo.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // INVISIBLE hides the text box but keeps its space in the layout, while the two gender
        // buttons are shown.
        if (style == 100) {// 编辑性别
            info_linear.setVisibility(View.VISIBLE);
            editTextInfo.setVisibility(View.INVISIBLE);

            info_man.setOnClickListener(view -> {
                // Tapping one button colours it with the primary colour and resets the other to
                // white, so only the latest choice looks selected. The code "M" or "F" is what
                // gets sent.
                infoGender = "M";
                info_man.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                info_woman.setBackgroundColor(getResources().getColor(R.color.mdtp_white));

            });
            info_woman.setOnClickListener(view -> {
                infoGender = "F";
                info_woman.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                info_man.setBackgroundColor(getResources().getColor(R.color.mdtp_white));


            });


        }

        // 保存
        textFinish.setOnClickListener(v -> {
            // The text is re-read and trimmed on every tap. For type 3 it is read but not used.
            inputText = editTextInfo.getText().toString().trim();

            UserInfoReq req = new UserInfoReq();
            req.idUserInfo = mUserId;
            // Only the field that matches type is set on the request; the other profile fields are
            // left unset.
            if (type == 1) {
                req.fullName = inputText;
            } else if (type == 2) {
                req.email = inputText;
            } else if (type == 3) {
                // If no gender button was tapped, infoGender is still null and is sent as null.
                req.gender = infoGender;
            } else if (type == 4) {
                req.age = inputText;
            }
            Flowable<FogotPasswordResp> observable = mUserApi.getUpdateUserInfo(req);
            sendRequest(observable).subscribe(resp -> {
                        Toast.makeText(UpdateInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        // The result code is 100, not RESULT_OK, so the caller must check for 100
                        // to notice a successful save.
                        setResult(100);
                        finish();
                    }, throwable -> {
                        // On failure the screen stays open and keeps the input, so the user can
                        // tap save again.
                        Toast.makeText(UpdateInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    }
            );
        });
    }


    /**
     * Opens a wheel picker that shows only year, month and day, limited to 1 Jan 1900 through 31
     * Dec 2100 and starting at today. The picked date is turned into an age by
     * ResumeEditorActivity.getAge, and that age is written into the text box as digits.
     */
    private void addTimes() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // 注意：传入的Calendar对象值，month值与习惯不同。[0-11]:[一月-十二月]
        startDate.set(1900, 0, 1);
        endDate.set(2100, 11, 31);
        // 时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {// 选中事件回调
                try {
                    // If getAge throws, the stack trace is printed and the text box keeps its
                    // previous value.
                    int age = ResumeEditorActivity.getAge(date);
                    editTextInfo.setText("" + age);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        })
                // 年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(22)
                .setTitleText("")
                .setOutSideCancelable(true)
                // 滚轮是否循环滚动
                .isCyclic(true)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .isDialog(false)// 是否显示为对话框样式
                .build();
        // The date is applied only through the select callback; cancelling or tapping outside the
        // picker leaves the text box unchanged.
        pvTime.show();
    }
}
