/*
 * Shows purchase records in a list through PurchaseRecordsAdapter, under an action bar titled from
 * a string resource.
 */
package com.soltalix.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.soltalix.adapter.PurchaseRecordsAdapter;

import hk.renrofen.an.R;

import java.util.ArrayList;

public class PurchaseRecordsActivity extends BaseActivity{

    private ListView listView;
    private PurchaseRecordsAdapter recordsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        String PurchaseRecords = getResources().getString(R.string.mine_5);   //购买记录
        initActionBar(PurchaseRecords);              //给actionbar设置标题
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_purchase_records);
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initAdapter() {

        // The adapter starts over a new empty list, and neither initDates nor initListener adds to
        // it.
        ArrayList<String> ListS = new ArrayList<>();

        //适配器
        recordsAdapter = new PurchaseRecordsAdapter(this,ListS);
        // listView must already be set by initView before the adapter is attached here.
        listView.setAdapter(recordsAdapter);
    }

    @Override
    protected void initDates() {

    }


}
