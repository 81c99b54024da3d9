/*
 * Fifth resume page: it only inflates activity_resume_create5 and has no input handling or
 * results.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 简历第五页
 */
public class ResumeCreate5Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_create5);
    }
}
