/*
 * A search screen with a custom action bar holding a search field, a clear icon and a cancel
 * button. Below it are saved history chips, server-supplied hot-word chips and a result list.
 * Keyboard search, history chips and hot-word chips all go through toSerch. toSerch moves the word
 * to the front of the history, stores it with LitePal and posts an "mSearch" request.
 * requestSuccess compares mTag with "mHotwords" or "mSearch" to fill either the hot words or the
 * results. The results list and the noDataView panel swap visibility, so only one of them shows at
 * a time.
 */
package com.soltalix.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nex3z.flowlayout.FlowLayout;
import com.soltalix.adapter.SerchResultAdapter;
import com.soltalix.bean.MSearchBean;
import com.soltalix.bean.MSearchResultBean;
import com.soltalix.bean.MSearchResultListBean;
import com.soltalix.bean.SerchKeyBean;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.SystemUtil;

import hk.renrofen.an.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;

public class SerchActivity extends BaseActivity {
    private FlowLayout historyWords;
    private FlowLayout hotWords;
    private View no_data;
    private ImageView clearImg;
    private EditText serchEdit;
    private ImageView clearImg2;
    private TextView cancel;
    private ScrollView noDataView;
    /**
     * Holds the saved history rows read in onResume, newest first because they are loaded by
     * descending id.
     */
    private List<SerchKeyBean> serchLoaclKeys = new ArrayList();
    /**
     * Rebuilt from each "mHotwords" response before the chips are inflated from it.
     */
    private List<SerchKeyBean> serchHotKeys = new ArrayList();
    private RecyclerView recyclerView;
    /**
     * Handed to the adapter in initView and refilled in place from each "mSearch" response,
     * followed by notifyDataSetChanged.
     */
    private List<MSearchResultListBean> mSearchResultListBeans = new ArrayList<>();
    private MSearchResultBean mSearchResultBean;
    private SerchResultAdapter adapter;
    private String wd="";
    /**
     * pageNum and pageSize are sent with every search request; nothing here changes them, so each
     * search asks for page 1 with 10 items.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Set in toSerch to the word most recently searched.
     */
    private String serchKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // serchEdit is created here in the action bar view, so toSerch and the listeners that use
        // it depend on this call having run.
        initActionBar();

    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Zero elevation removes the action bar's shadow on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSupportActionBar().setElevation(0);
        }
        // A throwaway RelativeLayout parent lets the root layout params resolve, and attachToRoot
        // is false because the action bar hosts the view.
        View actionBarView = LayoutInflater.from(this).inflate(R.layout.actiobar_serch,
                new RelativeLayout(this), false);
        cancel = (TextView) actionBarView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clearImg = actionBarView.findViewById(R.id.clearImg);
        clearImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also hides the results and brings back the history and
                // hot-word panel.
                serchEdit.setText("");
                recyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        });
        serchEdit = (EditText) actionBarView.findViewById(R.id.serchEdit);
        serchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so whitespace-only input hides the clear icon just like
                // empty input.
                if (TextUtils.isEmpty(serchEdit.getText().toString().trim())) {
                    clearImg.setVisibility(View.GONE);
                } else {
                    clearImg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        serchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. It returns true even when the trimmed key
                // is empty, so the keyboard closes without sending a request; other actions return
                // false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SystemUtil.hideSoftKeyboard(serchEdit);
                    String key = serchEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        toSerch(key);
                    }
                    return true;
                }
                return false;
            }
        });
        //setCustomView
        actionBar.setCustomView(actionBarView);
        //设置返回按钮可用
        actionBar.setHomeButtonEnabled(true);
        //设置显示返回图标
        actionBar.setDisplayHomeAsUpEnabled(false);
        //设置显示logo
        actionBar.setDisplayShowHomeEnabled(false);
        //只显示自定义视图
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        //设置自定义actionBarView可显示
        actionBar.setDisplayShowCustomEnabled(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any leftover "no results" notice each time the screen returns.
        no_data.setVisibility(View.GONE);
        serchLoaclKeys.clear();
        // Reloads the 16 most recent stored words by descending id, so the newest appears first.
        serchLoaclKeys.addAll(LitePal.order("id desc").limit(16).find(SerchKeyBean.class));
        // Removes the old chips first so a resume does not duplicate them.
        historyWords.removeAllViews();
        for (final SerchKeyBean serchLoaclKey : serchLoaclKeys) {
            View serch_item = LayoutInflater.from(SerchActivity.this).inflate(R.layout.serch_item, null, false);
            TextView textview = serch_item.findViewById(R.id.textview);
            textview.setText(serchLoaclKey.getName());
            serch_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final loop variable lets each chip search its own word.
                    toSerch(serchLoaclKey.getName());

                }
            });
            historyWords.addView(serch_item);
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_serch);

    }

    @Override
    protected void initView() {
        historyWords = (FlowLayout) findViewById(R.id.historyWords);
        hotWords = (FlowLayout) findViewById(R.id.hotWords);
        no_data = findViewById(R.id.no_data);
        clearImg2 =
                (ImageView) findViewById(R.id.clearImg2);
        noDataView = (ScrollView) findViewById(R.id.noDataView);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SerchResultAdapter(this, R.layout.item_serch_result, mSearchResultListBeans);
        // Load-more is turned off because only one page is ever requested.
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initDates() {
        Map<String, Object> parmas = new HashMap<>();
        StringReqEntity stringReqEntity = new StringReqEntity("", parmas);
        // An empty parameter map is sent; the response comes back through requestSuccess under
        // "mHotwords".
        RequestManager.postEPGDS(stringReqEntity, this,"mHotwords","mHotwords");

    }

    @Override
    protected void initListener() {
        clearImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every stored history row and every history chip together.
                LitePal.deleteAll(SerchKeyBean.class);
                historyWords.removeAllViews();
            }
        });
    }

    @Override
    public void requestSuccess(String mTag, JSONObject jsonObject) {
        super.requestSuccess(mTag, jsonObject);
        // Dispatches on the tag passed when the request was posted.
        if (TextUtils.equals( "mHotwords",mTag)){
            JSONObject data = jsonObject.optJSONObject("data");
            // Each element of data.hotwords is turned into a SerchKeyBean by Gson, and its name
            // becomes a chip label.
            JSONArray hotwords = data.optJSONArray("hotwords");
            serchHotKeys.clear();
            for (int i = 0; i < hotwords.length(); i++) {
                JSONObject indexObj = hotwords.optJSONObject(i);
                SerchKeyBean serchKeyBean  = new Gson().fromJson(indexObj.toString(), SerchKeyBean.class);
                serchHotKeys.add(serchKeyBean);

            }

            for (final SerchKeyBean hotKey : serchHotKeys) {

                View serch_item = LayoutInflater.from(SerchActivity.this).inflate(R.layout.serch_item, null, false);
                TextView textview = serch_item.findViewById(R.id.textview);
                textview.setText(hotKey.getName());
                serch_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toSerch(hotKey.getName());


                    }
                });
                hotWords.addView(serch_item);
            }
        } else if (TextUtils.equals( "mSearch",mTag)){
            JSONObject data = jsonObject.optJSONObject("data");

            MSearchBean mSearchBean = new Gson().fromJson(data.toString(), MSearchBean.class);
            // Only the first result group is shown. For example, result [{list:[a,b]}] shows a and
            // b. A missing or empty result, or an empty first list, shows noDataView together with
            // the no_data notice.
            if (mSearchBean.getResult()!=null&&mSearchBean.getResult().size()>0){
                if (mSearchBean.getResult().get(0)!=null&&mSearchBean.getResult().get(0).getList().size()>0){
                    noDataView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    mSearchResultListBeans.clear();
                    mSearchResultListBeans.addAll(mSearchBean.getResult().get(0).getList());
                    adapter.notifyDataSetChanged();
                }
                else {
                    recyclerView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    no_data.setVisibility(View.VISIBLE);
                }
            }
            else {
                recyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                no_data.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Shared entry point for every search: it syncs the field, updates the history chips and the
     * store, then posts the request.
     */
    private void toSerch(final String key) {
        SystemUtil.hideSoftKeyboard(serchEdit);
        // The text is rewritten only when it differs, which avoids resetting the cursor;
        // setSelection then moves the cursor to the end. Setting the text also fires
        // onTextChanged, which shows the clear icon.
        if (!serchEdit.getText().toString().equals(key)) {
            serchEdit.setText(key);
            serchEdit.setSelection(key.length());
        }
        // Looks for an exact name match. If one exists, its stored row and its chip are removed,
        // so the word moves to the front instead of appearing twice.
        List<SerchKeyBean> serchKeyBeans = LitePal.where("name=?", key).find(SerchKeyBean.class);
        if (serchKeyBeans.size() > 0) {
            SerchKeyBean serchKeyBean = serchKeyBeans.get(0);
            serchKeyBean.delete();
            // Removes the first chip whose label matches the key and stops there.
            for (int i = 0; i < historyWords.getChildCount(); i++ ){
                View view = historyWords.getChildAt(i);
                TextView textview = view.findViewById(R.id.textview);
                if (textview.getText().equals(key)){
                    historyWords.removeViewAt(i);
                    break;
                }
            }
            // Caps the displayed history at 16. When it is full, the last chip (index 15, the
            // oldest) is dropped before the new one is inserted at index 0; for example, 16 chips
            // plus a new word still gives 16.
            if (historyWords.getChildCount()==16){
                historyWords.removeViewAt(15);
            }
            View serch_item = LayoutInflater.from(SerchActivity.this).inflate(R.layout.serch_item, null, false);
            TextView textview = serch_item.findViewById(R.id.textview);
            textview.setText(key);
            serch_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSerch(key);
                }
            });
            // Index 0 puts the newest word first, matching the descending-id order used in
            // onResume.
            historyWords.addView(serch_item,0);

        } else {
            if (historyWords.getChildCount()==16){
                historyWords.removeViewAt(15);
            }
            View serch_item = LayoutInflater.from(SerchActivity.this).inflate(R.layout.serch_item, null, false);
            TextView textview = serch_item.findViewById(R.id.textview);
            textview.setText(key);
            serch_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSerch(key);


                }
            });
            historyWords.addView(serch_item,0);
        }
        // The new row gets a higher id than existing rows, so the next onResume lists it first.
        SerchKeyBean keyBean = new SerchKeyBean();
        keyBean.setName(key);
        keyBean.save();
        no_data.setVisibility(View.GONE);

        //进行搜索
        this.serchKey=key;

        // The key is URL-encoded for the query string; for example "a b" becomes "a+b". Every Java
        // platform must support UTF-8, so the catch only satisfies the checked exception; if it
        // were ever reached, encode would stay empty.
        String encode="";
        try {
             encode = URLEncoder.encode(key,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String, Object> parmas = new HashMap<>();
        StringReqEntity stringReqEntity = new StringReqEntity("", parmas);
        // The third argument is built as, for example, "mSearch&wd=tv&pageNum=1&pageSize=10" for
        // key "tv". The fourth stays the plain "mSearch", the same string requestSuccess compares
        // mTag against.
        RequestManager.postEPGDS(stringReqEntity, this,"mSearch"+"&wd="+encode+"&pageNum="+pageNum+"&pageSize="+pageSize,"mSearch");
    }
}
