/*
 * Lets the user pick one of two gender labels and hands the chosen label back to the caller. Each
 * label's text is read from the layout while the view is built. Tapping either label sends that
 * text as the "result" extra with result code 100, then closes the screen. Pressing back returns
 * no extra.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/** 编辑 性别 修改**/
public class UpdateInfoGender extends BaseActivity{
    private String  gender1Text;
    private String gender2Text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info_gender);
        String  title= getIntent().getStringExtra("names");
        setToolBarBackTitle(title);
        initView();
    }

    private void initView() {

        TextView text_gender1 = findViewById(R.id.text_gender1);
        // The value returned is the label's displayed text, so changing the layout's string also
        // changes what the caller receives.
        gender1Text = text_gender1.getText().toString();
        text_gender1.setOnClickListener(v -> {

            Intent intent =new Intent( );
            intent.putExtra("result",gender1Text);
            setResult(100,intent);
            finish();
        });
        TextView text_gender2 = findViewById(R.id.text_gender2);
        gender2Text = text_gender2.getText().toString();
        text_gender2.setOnClickListener(v -> {

            Intent intent =new Intent( );
            intent.putExtra("result",gender2Text);
            setResult(100,intent);
            finish();
        });
    }
}
