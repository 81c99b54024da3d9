/*
 * Base screen for the multi-select layout. The toolbar title comes from title(), which subclasses
 * override to supply their own text.
 */
package net.velvarex.hr;

import android.os.Bundle;

public class ProvincialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multis_select);

        setToolBarBackTitle(title());
    }

    public String title(){
        return "";
    }

}
