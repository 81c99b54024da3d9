package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;

/**
 * Shown when I have no resume yet; the button starts the creation wizard in its place.
 */
public class ResumeNoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_no);
        setToolBarBackTitle("我的简历");
        findViewById(R.id.createResume).setOnClickListener(v -> {
            startActivity(new Intent(this, ResumeCreate1Activity.class));
            finish();
        });
    }
}
