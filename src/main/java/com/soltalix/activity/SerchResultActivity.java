/*
 * Searches for the keyword in the "serchKey" extra and shows the first result group. initView
 * stores the keyword and uses it as the title. initDates sends a URL-encoded "mSearch" query for
 * page 1 with 10 items. requestSuccess parses the data object into MSearchBean and puts a
 * SerchResultFragment built from group 0 and the keyword into content_view. A response with
 * another tag, without data, arriving while finishing, or lacking a first group with a list adds
 * no fragment.
 */
package com.soltalix.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.soltalix.bean.MSearchBean;
import com.soltalix.fragment.SerchResultFragment;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import hk.renrofen.an.R;

import org.json.JSONObject;

/**
 * Results for the keyword in the "serchKey" extra: the first result group of an EPGDS search,
 * shown in a SerchResultFragment that pages further on its own.
 */
public class SerchResultActivity extends BaseActivity {

    /**
     * Read from the extra in initView; reused for the query and again when the fragment is built.
     */
    private String serchKey;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_serch_result);
    }

    @Override
    protected void initView() {
        serchKey = getIntent().getStringExtra("serchKey");
        initActionBar(serchKey);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initDates() {
        // Stays empty if encoding throws, so the query then carries an empty wd.
        String encode = "";
        try {
            // A null keyword is sent as empty; "a b" becomes "a+b".
            encode = URLEncoder.encode(serchKey == null ? "" : serchKey, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The search parameters ride in the query string and the body map is empty; the final
        // "mSearch" is the tag requestSuccess checks.
        RequestManager.postEPGDS(new StringReqEntity("", new HashMap<String, Object>()), this,
                "mSearch&wd=" + encode + "&pageNum=1&pageSize=10", "mSearch");
    }

    @Override
    public void requestSuccess(String mTag, JSONObject jsonObject) {
        super.requestSuccess(mTag, jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        // Any response that is not usable, or that arrives while the activity is finishing, is
        // dropped without touching the fragments.
        if (!TextUtils.equals("mSearch", mTag) || data == null || isFinishing()) {
            return;
        }
        MSearchBean mSearchBean = new Gson().fromJson(data.toString(), MSearchBean.class);
        if (mSearchBean.getResult() != null && mSearchBean.getResult().size() > 0
                && mSearchBean.getResult().get(0) != null && mSearchBean.getResult().get(0).getList() != null) {
            // commitAllowingStateLoss keeps a late response from throwing when the activity state
            // is already saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_view, SerchResultFragment.newIntance(mSearchBean.getResult().get(0), serchKey))
                    .commitAllowingStateLoss();
        }
    }
}
