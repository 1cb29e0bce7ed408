/*
 * Shows a country list that can be jumped through with a side letter bar, and returns the chosen
 * country name and calling code to the caller as an activity result. onCreate sets up the window
 * and layout, then initView builds the views, comparator, parsers and an empty adapter,
 * setListener wires the side bar and list, and getCountryList fills and sorts the shared
 * mAllCountryList. The list rows and the local-country row both finish with RESULT_OK and the
 * extras "countryName" and "countryNumber"; the back button finishes without setting a result.
 * Every click listener except the list's reports itself to ClickStatistics once its action has
 * run.
 */
package com.soltalix.country;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.statistics.common.item.ClickStatistics;
import com.soltalix.util.LanContextWrapper;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CountryActivity extends Activity {
    /**
     * Read from the launching intent's "activityName" extra; null when the extra is absent.
     */
    private String activityName;
    private ListView country_lv_countryList;
    private SideBar sideBar;
    private TextView country_name, country_number;
    private CountrySortAdapter adapter;
    /**本地国家名称*/
    private String localCountryName = "";
    /**本国的区号*/
    private String localCountryNumber = "";
    private View back, country_name_view;

    /**
     * 姓名排序
     */
    private CountryComparator pinyinComparator;

    /**
     * Shared by the adapter and the item click handler, so a row position is also an index into
     * this list.
     */
    private List<CountrySortModel> mAllCountryList;
    /**
     * 汉子转换成拼音的类
     */
    private CharacterParserUtil characterParserUtil;

    private GetCountryNameSort countryChangeUtil;

    /**
     * Builds the static join point describing a listener's onClick, used for click statistics.
     */
    private static JoinPoint.StaticPart makeClickPart(Class<?> listenerClass, String listenerName, int line) {
        Factory factory = new Factory("CountryActivity.java", listenerClass);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", listenerName, "android.view.View", "v", "", "void"), line);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // feature requests once content has been added.
        activityName = getIntent().getStringExtra("activityName");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.coogame_country);
        // Order matters: setListener needs sideBar and adapter from initView, and getCountryList
        // needs the parsers, adapter and country_name created there.
        initView();
        setListener();
        getCountryList();
    }

    private void initView() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            private final JoinPoint.StaticPart clickPart =
                    makeClickPart(getClass(), "com.soltalix.country.CountryActivity$1", 74);

            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
                // The click is recorded in finally, so statistics are sent even if finish throws.
                try {
                    finish();
                } finally {
                    ClickStatistics.aspectOf().click(joinPoint);
                }
            }
        });
        country_name_view = findViewById(R.id.country_name_view);
        country_lv_countryList = (ListView) findViewById(R.id.country_lv_list);
        sideBar = (SideBar) findViewById(R.id.country_sidebar);
        country_name = (TextView) findViewById(R.id.country_name);
        country_number = (TextView) findViewById(R.id.country_number);

        // The list starts empty, so the adapter shows no rows until getCountryList fills and sorts
        // it.
        mAllCountryList = new ArrayList<>();
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        Collections.sort(mAllCountryList, pinyinComparator);
        adapter = new CountrySortAdapter(this, mAllCountryList);
        country_lv_countryList.setAdapter(adapter);
        country_name_view.setOnClickListener(new View.OnClickListener() {
            private final JoinPoint.StaticPart clickPart =
                    makeClickPart(getClass(), "com.soltalix.country.CountryActivity$2", 94);

            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
                try {
                    // Returns the local country matched in getCountryList; if no entry matched,
                    // both extras are empty strings.
                    Intent intent = new Intent();
                    intent.putExtra("countryName", localCountryName);
                    intent.putExtra("countryNumber", localCountryNumber);
                    CountryActivity.this.setResult(RESULT_OK, intent);
                    finish();
                } finally {
                    ClickStatistics.aspectOf().click(joinPoint);
                }
            }
        });
    }

    private void setListener() {

        // Jumps the list to the first row whose section matches the touched letter's first
        // character; -1 means no row has that letter, and the list is left where it is.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    country_lv_countryList.setSelection(position);
                }
            }
        });

        country_lv_countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Works only while the adapter shows mAllCountryList in its current sorted order,
                // since position indexes that list directly.
                String countryName = mAllCountryList.get(position).countryName;
                String countryNumber = mAllCountryList.get(position).countryNumber;
                Intent intent = new Intent();
                intent.putExtra("countryName", countryName);
                intent.putExtra("countryNumber", countryNumber);
                CountryActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * Fills mAllCountryList from the country_code_list array and marks the entry whose code equals
     * getCountryZipCode as the local country.
     */
    private void getCountryList() {
        String[] countryArray = getResources().getStringArray(R.array.country_code_list);
        String countryZipCode = getCountryZipCode(this);
        for (String country : countryArray) {
            String countryName, countryNumber;
            // Each entry must be name, then '*', then code; an entry "A*+1" gives name "A" and
            // number "+1".
            String[] countryInformation = country.split("\\*");
            countryName = countryInformation[0];
            countryNumber = countryInformation[1];
            String pinyin = characterParserUtil.getSelling(countryName);
            CountrySortModel sortModel = new CountrySortModel(countryName, countryNumber, pinyin);
            // The sort letter comes from the pinyin spelling; if that yields null, it is taken
            // from the raw name instead.
            String sortLetters = countryChangeUtil.getSortLetterBySortKey(pinyin);
            if (sortLetters == null) {
                sortLetters = countryChangeUtil.getSortLetterBySortKey(countryName);
            }
            sortModel.sortLetters = sortLetters;
            mAllCountryList.add(sortModel);
            // The loop does not stop on a match, so if several entries share the code, the last
            // one becomes the local country.
            if (!TextUtils.isEmpty(countryZipCode) && TextUtils.equals(countryZipCode, countryNumber)) {
                localCountryName = countryName;
                localCountryNumber = countryNumber;
                country_name.setText(localCountryName);
            }
        }
        // Sorting after every entry has been added fixes both the display order and the
        // row-to-index mapping used by the item click handler.
        Collections.sort(mAllCountryList, pinyinComparator);
        adapter.updateListView(mAllCountryList);
    }

    private String getCountryZipCode(Context context){
        // The code is a fixed literal and the context is not used.
        String CountryZipCode = "+852";
        return CountryZipCode;
    }

}
