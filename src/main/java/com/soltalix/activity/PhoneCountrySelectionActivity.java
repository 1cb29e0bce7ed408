/*
 * Lets the user pick one of three phone regions from a list and returns the chosen name and
 * dialing code to the calling activity as its result.
 */
package com.soltalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import hk.renrofen.an.R;

/**
 * 手机号的国家选择
 */
public class PhoneCountrySelectionActivity extends BaseActivity {
    private ListView listView;
    /**
     * Parallel arrays read at the same position. They must keep equal length and order, because
     * getCount uses areaCode alone and a click reads both.
     */
    private static final String[] areaName = {"中國大陸", "中國香港", "中國澳門"};
    private static final String[] areaCode = {"+86", "+852", "+853"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String CountrySelection = getResources().getString(R.string.register_40);   //区域选择
        initActionBar(CountrySelection);              //给actionbar设置标题
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_phone_country_selection);
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.list);
        listView.setAdapter(new MyAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result carries the name and code under countryName and countryNumber, then
                // the screen closes with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("countryName",areaName[position]);
                intent.putExtra("countryNumber",areaCode[position]);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initDates() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch( item.getItemId()){
            // The up button closes without setting a result, so the caller receives the default
            // cancelled result.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return areaCode.length;
        }

        @Override
        public Object getItem(int position) {
            return areaCode[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler goes by position, not by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View localView = convertView;
            // Rows are inflated only when no recycled view is passed, so each call must set all
            // three views again.
            if(localView == null){
                localView = getLayoutInflater().inflate(R.layout.item_country_selection,parent,false);
            }
            TextView tv_name = (TextView) localView.findViewById(R.id.tv_name);
            TextView tv_code = (TextView) localView.findViewById(R.id.tv_code);
            View divider = (View) localView.findViewById(R.id.divider);

            tv_name.setText(areaName[position]);
            tv_code.setText(areaCode[position]);
            // The divider is hidden on the last row only, e.g. position 2 of 3.
            divider.setVisibility(position == getCount() -1 ? View.INVISIBLE: View.VISIBLE);
            return localView;
        }
    }
}
