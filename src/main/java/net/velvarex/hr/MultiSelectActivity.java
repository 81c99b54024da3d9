/*
 * Hosts the multi-select layout under a back-arrow toolbar whose title comes from title(), which a
 * subclass can override.
 */
package net.velvarex.hr;

import android.os.Bundle;

public class MultiSelectActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_select);
        this.setToolBarBackTitle(title());
    }

    public String title() {
        return "";
    }

}
