/*
 * Shows the favourites and lets them be edited. initDates fills the list from the LitePal table
 * when there is no userToken, or by a UDS request whose reply arrives in requestSuccess. Both
 * paths end in show, which rebuilds items and the parallel selected marks. The tool button toggles
 * edit mode, where taps flip marks. delete then removes rows locally or sends one del request, and
 * either way the list reloads.
 */
package com.soltalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soltalix.adapter.AllCollectAdapter;
import com.soltalix.bean.CollectionBean;
import com.soltalix.bean.CollectionRecordBean;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.CommonUtils;
import com.soltalix.util.PreferencesUtil;

import org.json.JSONObject;
import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import hk.renrofen.an.R;

/**
 * All favourites, newest first: the account's (UDS collection/list) or, for a guest, the ones kept
 * on the phone. "Edit" lets rows be selected and deleted.
 */
public class AllCollectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String LIST = "collection/list";
    private static final String DEL = "collection/del";

    /**
     * Parallel lists: selected.get(i) is the mark of items.get(i), and show keeps both the same
     * length. The adapter is built with these same list objects.
     */
    private final List<CollectionBean> items = new ArrayList<>();
    private final List<Boolean> selected = new ArrayList<>();
    private AllCollectAdapter adapter;
    private boolean editor;
    private TextView tool;
    private View noData;
    private View bottomView;
    private ImageView ivCheckAll;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_all_collect);
    }

    @Override
    protected void initView() {
        noData = findViewById(R.id.no_data);
        bottomView = findViewById(R.id.bottomView);
        ivCheckAll = findViewById(R.id.ivCheckAll);
        ListView listView = findViewById(R.id.listView);
        adapter = new AllCollectAdapter(this, selected, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.checkAllView).setOnClickListener(this);
        findViewById(R.id.tvDelete).setOnClickListener(this);
    }

    @Override
    protected void initDates() {
        // An empty token counts as a guest: rows come straight from the local table, newest first,
        // without a request.
        if (TextUtils.isEmpty(PreferencesUtil.getString("userToken"))) {
            show(LitePal.order("collectTime desc").find(CollectionBean.class));
        } else {
            // Asks for page 0 with up to 100 entries of collectTypes 0 and 2. The reply is handled
            // in requestSuccess under the tag LIST.
            RequestManager.getUDS(new StringReqEntity(LIST, new HashMap<String, String>()), this,
                    "&userId=" + PreferencesUtil.getString("userId") + "&pindex=0&collectTypes=0,2&psize=100", LIST);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(getString(R.string.all_collect_title));
        // super.onCreate has already run initDates, so for a guest show and setEditor run before
        // tool is found; that is why setEditor tests tool for null.
        if (getSupportActionBar() != null && getSupportActionBar().getCustomView() != null) {
            tool = getSupportActionBar().getCustomView().findViewById(R.id.tool);
            tool.setText(R.string.mine_14);
            tool.setVisibility(View.VISIBLE);
            tool.setOnClickListener(this);
        }
    }

    /**
     * A null list counts as empty. With 3 rows in edit mode, the marks reset to three falses and
     * edit mode stays. With 0 rows, the no-data view shows and edit mode turns off, hiding the
     * bottom bar.
     */
    private void show(List<CollectionBean> list) {
        items.clear();
        selected.clear();
        if (list != null) {
            items.addAll(list);
        }
        for (int i = 0; i < items.size(); i++) {
            selected.add(false);
        }
        noData.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        setEditor(editor && !items.isEmpty());
    }

    /**
     * Keeps the tool label, the bottom bar and the adapter's mode in step with the flag, then
     * redraws.
     */
    private void setEditor(boolean editor) {
        this.editor = editor;
        if (tool != null) {
            tool.setText(editor ? R.string.mine_15 : R.string.mine_14);
        }
        bottomView.setVisibility(editor ? View.VISIBLE : View.GONE);
        adapter.setEditor(editor);
        upDate();
    }

    /** Redraws the rows and the "select all" mark. */
    public void upDate() {
        adapter.notifyDataSetChanged();
        // The all-selected icon needs at least one row and no false mark. An empty list shows the
        // unselected icon, because contains(false) alone would be false there.
        ivCheckAll.setImageResource(!selected.isEmpty() && !selected.contains(false) ? R.mipmap.pic_56 : R.mipmap.pic_55);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editor) {
            // In edit mode a tap only flips that row's mark and never opens a page.
            selected.set(position, !selected.get(position));
            upDate();
            return;
        }
        // routed as CollectListAdapter does: HMVOD movie or series, TVB post, else by layout
        CollectionBean item = items.get(position);
        // A non-empty layout2 wins over the layout URL. The detail URL is the EPG root plus the
        // collect id as assetId.
        if (!TextUtils.isEmpty(item.getLayout2())) {
            String detailUrl = RequestManager.EPGDS_ROOT_URL + "mAsset&assetId=" + item.getCollectId();
            CommonUtils.clickToDetailPage(this, detailUrl, item.getLayout2(), item.getCollectId(), "", item.getAssetType());
        } else if (item.getLayoutUrl().contains("detail.action")) {
            CommonUtils.clickToCollectDetailPage(this, item);
        } else if (item.getLayoutUrl().contains("seasonDetail.action")) {
            CommonUtils.clickToCollectTvDetailPage(this, item);
        } else {
            // Any other layout URL opens as a TVB post by its collect id.
            Intent intent = new Intent(this, VarietyVideoActivity.class);
            intent.putExtra("assetType", "Page_Detail_TVB");
            intent.putExtra("post_id", item.getCollectId());
            intent.putExtra("vedioType", "TVB");
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Edit mode can only be entered while there are rows; a second tap always leaves it.
        if (v == tool) {
            setEditor(!editor && !items.isEmpty());
        } else if (v.getId() == R.id.checkAllView) {
            // all is true when no mark is false, so the tap clears every mark; otherwise it sets
            // every mark. With an empty list the loop does nothing.
            boolean all = !selected.contains(false);
            for (int i = 0; i < selected.size(); i++) {
                selected.set(i, !all);
            }
            upDate();
        } else if (v.getId() == R.id.tvDelete) {
            delete();
        }
    }

    /**
     * Guests delete each marked row from the local table and reload at once. Signed-in users send
     * one request with the marked ids joined by commas: ids 12 and 40 give collectId=12,40. With
     * nothing marked, no request is sent, but a guest still reloads.
     */
    private void delete() {
        StringBuilder ids = new StringBuilder();
        boolean guest = TextUtils.isEmpty(PreferencesUtil.getString("userToken"));
        for (int i = 0; i < items.size(); i++) {
            if (!selected.get(i)) {
                continue;
            }
            if (guest) {
                items.get(i).delete();
            } else {
                ids.append(ids.length() == 0 ? "" : ",").append(items.get(i).getCollectId());
            }
        }
        if (guest) {
            initDates();
        } else if (ids.length() > 0) {
            RequestManager.getUDSNOLANG(new StringReqEntity(DEL, new HashMap<String, String>()), this,
                    "&userId=" + PreferencesUtil.getString("userId") + "&collectId=" + ids, DEL);
        }
    }

    @Override
    public void requestSuccess(String tag, JSONObject object) {
        super.requestSuccess(tag, object);
        if (TextUtils.equals(LIST, tag)) {
            JSONObject data = object.optJSONObject("data");
            // A reply without a data object empties the list.
            show(data == null ? null : new Gson().fromJson(data.toString(), CollectionRecordBean.class).getResultList());
        } else if (TextUtils.equals(DEL, tag)) {
            // Reloads from the server, so the list shows what remains after the deletion.
            initDates();
        }
    }
}
