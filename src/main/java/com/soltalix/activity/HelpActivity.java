/*
 * Builds its list once in initView from a string array, numbers each entry and shows them in a
 * vertical RecyclerView. The other hooks stay empty.
 */
package com.soltalix.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.adapter.HelpAdapter;
import com.soltalix.bean.HelpItemBean;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Numbered help for the account verification (why no code arrives, what to do).
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_help);
    }

    @Override
    protected void initView() {
        initActionBar(getResources().getString(R.string.account_help));
        List<HelpItemBean> list = new ArrayList<>();
        String[] items = getResources().getStringArray(R.array.account_help_items);
        for (int i = 0; i < items.length; i++) {
            // Numbers are positions plus one, so three entries give 1, 2 and 3; an empty array
            // gives an empty list.
            list.add(new HelpItemBean(String.valueOf(i + 1), items[i]));
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new HelpAdapter(this, list));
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
}
