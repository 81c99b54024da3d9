package net.velvarex.hr;

import android.os.Bundle;

/**
 * Hosts one ConsumptionFragment. The int extra "type" (MineFragment puts 1 for the courses entry)
 * becomes the fragment's status filter.
 */
public class ConsumptionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumption);
        int type = getIntent().getIntExtra("type", 0);
        setToolBarBackTitle(type == 1 ? "我的课程" : "我的订单");
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.consumptionContainer, ConsumptionFragment.newInstance(String.valueOf(type)))
                    .commit();
        }
    }
}
