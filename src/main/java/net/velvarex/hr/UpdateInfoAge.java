/*
 * Shows the ages 1 to 100 as a list and returns the one the user taps. onCreate fills the list
 * field and hands it to the adapter that the AbsListActivity base creates through adapter().
 * onItemClick reads from that same list by position, so both must keep the same order. The chosen
 * age goes back as the "result" string extra under result code 100.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import net.velvarex.hr.models.InfoAgeItem;

public class UpdateInfoAge extends AbsListActivity<InfoAgeAdapter>{
    private List<InfoAgeItem> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String  title= getIntent().getStringExtra("names");
        setToolBarBackTitle(title);
        // i runs from 1 to 100 inclusive, giving 100 entries; position 0 holds "1" and position 99
        // holds "100".
        for (int i =1;i <101;i++){
            InfoAgeItem infoAgeItem = new InfoAgeItem();
            infoAgeItem.age = i+"";
            list.add(infoAgeItem);
        }
        mAdapter.setNewData(list);
    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent =new Intent( );
        intent.putExtra("result",list.get(position).age);
        setResult(100,intent);
        finish();
    }

    @Override
    InfoAgeAdapter adapter() {
        return new InfoAgeAdapter();
    }

    @Override
    int getLayoutId() {
        return R.layout.update_info_age_item;
    }
}
