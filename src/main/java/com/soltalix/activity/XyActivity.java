/*
 * Shows a service text in a single TextView, under a title passed in the "title" intent extra.
 * initDates sends the "services/ticket" request. The text is taken from the response string handed
 * to requestError, from the serviceContent of the first entry in its "services" array.
 * requestSuccess only delegates to the base class, so nothing is displayed on that path.
 */
package com.soltalix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;

import hk.renrofen.an.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XyActivity extends BaseActivity {
    private String title;
    private String url;
    private TextView textview;

    @Override
    protected void initLayout() {
        // The title is read here and is used by onCreate after super.onCreate returns.
        title = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_xy);
    }

    @Override
    protected void initView() {
        textview = findViewById(R.id.textview);
    }


    @Override
    protected void initDates() {
        Map<String, String> paramsPostive = new HashMap<>();
        StringReqEntity reqEntity = new StringReqEntity("services/ticket", paramsPostive);
        RequestManager.getBMS(reqEntity, this);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(title);
    }


    @Override
    public void requestSuccess(String tag, JSONObject object) {
        super.requestSuccess(tag, object);
    }

    @Override
    public void requestError(String tag, int error_code, String error_message, String pString) {
        super.requestError(tag, error_code, error_message, pString);
        // Only the services/ticket tag is handled. A missing or empty "services" array leaves the
        // text unchanged, and a malformed string is only logged.
        if (TextUtils.equals("services/ticket", tag)) {
            try {
                JSONObject json = new JSONObject(pString);
                JSONArray jsonArray = json.optJSONArray("services");
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject js = jsonArray.optJSONObject(0);
                    String content = js.optString("serviceContent");
                    textview.setText(content);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
