/*
 * Shows search results in a three-column grid with pull-to-refresh and load-more paging. The first
 * page comes from the fragment arguments. Later pages add pageNum and pageSize to the result
 * bean's JSON URL and post it to the EPG service under the tag "mAssetSearch". requestSuccess
 * replaces the list on page 1 and appends to it otherwise, and load-more is turned off once a page
 * comes back shorter than pageSize. requestError steps pageNum back, and the inflated view is kept
 * and reused.
 */
package com.soltalix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.soltalix.adapter.SerchResultAdapter;
import com.soltalix.bean.MSearchBean;
import com.soltalix.bean.MSearchResultBean;
import com.soltalix.bean.MSearchResultListBean;
import com.soltalix.comp.MySmartRefreshLayout;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.SpaceItemDecoration;
import com.soltalix.util.SystemUtil;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SerchResultFragment extends BaseFragment {

    private View view;
    private SerchResultAdapter adapter;
    /**
     * The adapter holds this same list. It is only changed in place, with clear and addAll, so
     * notifyDataSetChanged is enough to show new data.
     */
    private List<MSearchResultListBean> mSearchResultListBeans = new ArrayList<>();
    private MSearchResultBean mSearchResultBean;
    private String wd = "";
    private RecyclerView recyclerView;
    private MySmartRefreshLayout mySmart;
    /**
     * Page 1 is the page from the arguments. Refresh resets it to 1, and load-more increments it
     * before it requests.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    public static SerchResultFragment newIntance(MSearchResultBean mSearchResultBean, String wd) {
        SerchResultFragment serchResultFragment = new SerchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mSearchResultBean", mSearchResultBean);
        bundle.putString("wd", wd);
        serchResultFragment.setArguments(bundle);
        return serchResultFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            wd = bundle.getString("wd");
            mSearchResultBean = bundle.getParcelable("mSearchResultBean");
            // clear plus addAll keeps the list object that the adapter will be given.
            mSearchResultListBeans.clear();
            mSearchResultListBeans.addAll(mSearchResultBean.getList());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the view built earlier. It is removed from its old parent first, because a View
        // with a parent cannot be added to another one.
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.fragment_serch_result, container, false);
        mySmart = view.findViewById(R.id.mySmart);
        mySmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getSerchData();
                // Turns load-more back on in case a short page turned it off earlier.
                mySmart.setEnableLoadMore(true);
            }
        });
        mySmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                getSerchData();
            }
        });
        // For example, 7 first-page results with pageSize 10 mean there are no more pages, so
        // load-more starts off.
        if (mSearchResultListBeans.size() < pageSize) {
            mySmart.setEnableLoadMore(false);
        }
        recyclerView = view.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));
        adapter = new SerchResultAdapter(getActivity(), R.layout.item_serch_result, mSearchResultListBeans);
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
        return view;
    }

    private void getSerchData() {
        // For pageNum 2 this adds "&pageNum=2&pageSize=10" to the bean's JSON URL.
        String url = mSearchResultBean.getJsonUrl() + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
        // The encoded URL is used only when ecodeUrl returns something non-empty; otherwise the
        // raw URL is sent.
        String temp = SystemUtil.ecodeUrl(url);
        if (!TextUtils.isEmpty(temp)) {
            url = temp;
        }
        Map<String, String> postDatas = new HashMap<>();
        // "mAssetSearch" is the method name that requestSuccess and requestError match on.
        RequestManager.postEPGDS(new StringReqEntity(url, postDatas), this, "", "mAssetSearch");
    }

    @Override
    public void requestSuccess(String method, JSONObject response) {
        super.requestSuccess(method, response);
        // Stops if the fragment is no longer attached to an activity, before any view is touched.
        if (getActivity() == null) {
            return;
        }
        if (TextUtils.equals("mAssetSearch", method)) {
            // Both indicators are stopped, because either refresh or load-more may have started
            // the request.
            mySmart.finishRefresh();
            mySmart.finishLoadMore();
            JSONObject jsonObject = response.optJSONObject("data");
            Gson gson = new Gson();
            MSearchBean mSearchBean = gson.fromJson(jsonObject.toString(), MSearchBean.class);
            if (mSearchBean.getResult() != null && mSearchBean.getResult().size() > 0) {
                // A refresh (page 1) replaces the list, and later pages append to it.
                if (pageNum == 1) {
                    mSearchResultListBeans.clear();
                }
                mSearchResultListBeans.addAll(mSearchBean.getResult().get(0).getList());
                // A short page is the last one. For example, 4 results with pageSize 10 turn
                // load-more off.
                if (mSearchBean.getResult().get(0).getList().size() < pageSize) {
                    mySmart.setEnableLoadMore(false);
                }
                adapter.notifyDataSetChanged();
            } else if(mSearchBean.getResult() == null || mSearchBean.getResult().size() == 0){
                mySmart.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void requestError(String method, int errorCode, String errorMessage, String json) {
        super.requestError(method, errorCode, errorMessage, json);
        mySmart.finishRefresh();
        mySmart.finishLoadMore();
        // A failed page was never shown, so the next load-more asks for it again.
        if (TextUtils.equals("mAssetSearch", method) && pageNum > 1) {
            pageNum--;
        }
        // After an error, a list shorter than one page keeps load-more off.
        if (mSearchResultListBeans.size() < pageSize) {
            mySmart.setEnableLoadMore(false);
        }
    }
}
