/*
 * Shows one tab of categories as a vertical list, using the main category list for tab index 0 and
 * the promote list for any other index. Each category gets a container with page number 1, an
 * empty program list, a child adapter built on that same list and the category's detail URL. The
 * containers are stored in a map keyed by category id, and the map and this fragment are handed to
 * the outer adapter. Program requests go through a first-in, first-out queue served one at a time.
 * getSerchData enqueues a container, and the success or error handler fills the current container,
 * drops the queue head and starts the next.
 */
package com.soltalix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.soltalix.adapter.HmvodAdapter;
import com.soltalix.adapter.HmvodChildAdapter;
import com.soltalix.bean.HmvodChildAdapterContainerBean;
import com.soltalix.bean.HmvodNavbarBean;
import com.soltalix.bean.HmvodNavbarItemBean;
import com.soltalix.bean.HmvodProgramBean;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HmvodTabFragment extends BaseFragment {
    private HmvodNavbarBean navbarBean;
    private RecyclerView recyclerView;
    private View view;

    /**
     * Maps category id to its container; a repeated id replaces the earlier container, so the map
     * can hold fewer entries than the row list.
     */
    private Map<String, HmvodChildAdapterContainerBean> map = new HashMap<>();
    private RelativeLayout serverError, netError;

    /**
     * Container whose request is in flight; the success handler appends into it, so it must be set
     * before a response arrives.
     */
    private HmvodChildAdapterContainerBean currHmvodChildAdapterContainerBean;
    /**
     * Pending containers; the head is the one being fetched and is removed when its request
     * succeeds or fails.
     */
    private List<HmvodChildAdapterContainerBean> hmvodChildAdapterContainerBeans = new ArrayList<>();
    /**
     * False while a request is outstanding; only the two response handlers set it back to true.
     */
    private boolean canReq = true;
    private HmvodAdapter adapter;
    private int tabIndex;

    /**
     * Packs the navbar bean and tab index into the arguments bundle, which the framework keeps
     * across fragment recreation, so onCreate can read them back.
     */
    public static HmvodTabFragment newIntance(HmvodNavbarBean navbarBean, int index) {
        HmvodTabFragment fragment = new HmvodTabFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("navbarBean", navbarBean);
        bundle.putInt("tabIndex", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            navbarBean = bundle.getParcelable("navbarBean");
            tabIndex = bundle.getInt("tabIndex");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hmvod_tab, container, false);
        serverError = view.findViewById(R.id.serverError);
        netError = view.findViewById(R.id.netError);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Index 0 uses the main categories and any other index uses the promote ones; apart from
        // that, both branches build identical containers.
        if (tabIndex == 0) {
            for (HmvodNavbarItemBean bean : navbarBean.getMainCategoryList()) {
                HmvodChildAdapterContainerBean hmvodChildAdapterContainerBean = new HmvodChildAdapterContainerBean();
                List<HmvodProgramBean> data = new ArrayList<>();
                // The child adapter and the container share one list object, so programs added to
                // getData() later appear after notifyDataSetChanged without passing a new list to
                // the adapter.
                HmvodChildAdapter hmvodChildAdapter = new HmvodChildAdapter(getActivity(), R.layout.item_hmvod_child, data);
                hmvodChildAdapterContainerBean.setPageNum(1);
                hmvodChildAdapterContainerBean.setHmvodChildAdapter(hmvodChildAdapter);
                hmvodChildAdapterContainerBean.setData(data);
                hmvodChildAdapterContainerBean.setDetailURL(bean.getDetailURL());
                map.put(bean.getCategoryId(), hmvodChildAdapterContainerBean);
            }
            adapter = new HmvodAdapter(getActivity(), R.layout.item_hmvod, navbarBean.getMainCategoryList(), map, this);
        } else {
            for (HmvodNavbarItemBean bean : navbarBean.getPromoteCategoryList()) {
                HmvodChildAdapterContainerBean hmvodChildAdapterContainerBean = new HmvodChildAdapterContainerBean();
                List<HmvodProgramBean> data = new ArrayList<>();
                HmvodChildAdapter hmvodChildAdapter = new HmvodChildAdapter(getActivity(), R.layout.item_hmvod_child, data);
                hmvodChildAdapterContainerBean.setPageNum(1);
                hmvodChildAdapterContainerBean.setHmvodChildAdapter(hmvodChildAdapter);
                hmvodChildAdapterContainerBean.setData(data);
                hmvodChildAdapterContainerBean.setDetailURL(bean.getDetailURL());
                map.put(bean.getCategoryId(), hmvodChildAdapterContainerBean);
            }
            adapter = new HmvodAdapter(getActivity(), R.layout.item_hmvod, navbarBean.getPromoteCategoryList(), map, this);
        }
        // Only the inner per-category lists are paged; the outer category list has load-more
        // turned off.
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
        initData();
        return view;
    }

    /**
     * Hides both error panels. It runs on view creation and as the click action of the network
     * error panel, and it issues no new request.
     */
    private void initData() {
        netError.setVisibility(View.GONE);
        serverError.setVisibility(View.GONE);
    }

    @Override
    public void requestSuccess(String tag, JSONObject data) {
        super.requestSuccess(tag, data);
        // Once the fragment is detached, the response is ignored entirely, including the queue
        // bookkeeping below.
        if (getActivity() == null) return;
        if (TextUtils.equals("movieList2.action", tag)) {
            JSONArray programList = data.optJSONArray("programList");
            currHmvodChildAdapterContainerBean.getMySmart().finishLoadMore();
            for (int i = 0; i < programList.length(); i++) {
                // Each JSON entry is turned back into a string and mapped onto HmvodProgramBean
                // with Gson, then appended after any earlier pages.
                HmvodProgramBean bean = new Gson().fromJson(programList.optJSONObject(i).toString(), HmvodProgramBean.class);
                currHmvodChildAdapterContainerBean.getData().add(bean);
            }
            currHmvodChildAdapterContainerBean.getHmvodChildAdapter().notifyDataSetChanged();

            // Drops the finished head, reopens the gate and starts the next queued container, if
            // there is one.
            if (hmvodChildAdapterContainerBeans.size() > 0) {
                hmvodChildAdapterContainerBeans.remove(0);
                canReq = true;
                if (hmvodChildAdapterContainerBeans.size() > 0) {
                    getSerchDataThen(hmvodChildAdapterContainerBeans.get(0));
                }
            }
        }
    }

    @Override
    public void requestError(String tag, int code, String message, String error) {
        super.requestError(tag, code, message, error);
        // Only list requests end the load-more state, but the error panels and the queue advance
        // below apply to any tag.
        if (TextUtils.equals("movieList2.action", tag)) {
            currHmvodChildAdapterContainerBean.getMySmart().finishLoadMore();
        }
        // Code -1 shows the network panel with a click that only hides the panels; 404 or 500
        // shows the server panel; any other code shows neither.
        if (code == -1) {
            netError.setVisibility(View.VISIBLE);
            netError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });
        } else if (code == 404 || code == 500) {
            serverError.setVisibility(View.VISIBLE);
        }
        if (hmvodChildAdapterContainerBeans.size() > 0) {
            hmvodChildAdapterContainerBeans.remove(0);
            canReq = true;
            if (hmvodChildAdapterContainerBeans.size() > 0) {
                getSerchDataThen(hmvodChildAdapterContainerBeans.get(0));
            }
        }
    }

    /**
     * A container passed while another request is running is only queued. The same container
     * passed twice is fetched twice.
     */
    public void getSerchData(HmvodChildAdapterContainerBean hmvodChildAdapterContainerBean) {
        hmvodChildAdapterContainerBeans.add(hmvodChildAdapterContainerBean);
        getSerchDataThen(hmvodChildAdapterContainerBean);
    }

    // Only one request runs at a time; queued containers are fetched in order as each request finishes.
    private void getSerchDataThen(HmvodChildAdapterContainerBean hmvodChildAdapterContainerBean) {
        if (canReq) {
            canReq = false;
            currHmvodChildAdapterContainerBean = hmvodChildAdapterContainerBean;
            // Ten items per page: pageNum 1 gives startIndex=0&endIndex=10, and pageNum 3 gives
            // startIndex=20&endIndex=30. pageNum is read here but never changed in this class.
            String params = "&startIndex=" + (hmvodChildAdapterContainerBean.getPageNum() - 1) * 10
                    + "&endIndex=" + hmvodChildAdapterContainerBean.getPageNum() * 10;
            RequestManager.getHMVOD(new StringReqEntity(hmvodChildAdapterContainerBean.getDetailURL(), new HashMap<>()), this, params, "movieList2.action");
        }
    }
}
