/*
 * Shows the order-submit layout and nothing else; it extends AppCompatActivity directly rather
 * than BaseActivity.
 */
package net.velvarex.hr;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class OrderSubmitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submit);
    }
}
