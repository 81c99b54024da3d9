package net.velvarex.hr;

import android.os.Bundle;

/**
 * Detail of a welfare item. WelfareActivity opens it with no extras, so it shows fixed content.
 */
public class GoodsDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        setToolBarBackTitle("商品详情");
    }
}
