/*
 * Shows a vertical list of activity components built from a JSON feed chosen by the NavbarBean
 * passed through getInstance, and reloads it on creation, on pull-to-refresh and whenever the
 * fragment becomes visible while resumed. fetchActivitiesData is the single loader: its callback
 * fills the shared compsBeans list, sets the list background and tells the adapter's
 * displayWorksItemProvider whether the load succeeded. A pull-to-refresh hands a worker thread the
 * job of waiting on lock until either callback clears isRefreshing, after which the refresh header
 * is closed on the main thread.
 */
package com.soltalix.fragment.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.adapter.activities.ActivitiesRecyclerItemDecoration;
import com.soltalix.adapter.activities.OperationalActivitiesRecyclerAdapter;
import com.soltalix.bean.CompsBean;
import com.soltalix.bean.NavbarBean;
import com.soltalix.comp.PullRefreshHeader;
import com.soltalix.comp.swipe.SmartSwipeRefresh;
import com.soltalix.comp.swipe.consumer.SlidingConsumer;
import com.soltalix.fragment.BaseStatisticsFragment;
import com.soltalix.util.PreferencesUtil;
import com.lanmerel.tv.framework.MainLooper;
import com.lanmerel.tv.framework.executor.ExecutorPool;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanmerel.tv.json.JSON;

public class OperationalActivitiesFragment extends BaseStatisticsFragment {

    private static final String TAG = "OperationalActivities";

    /**
     * Read from the arguments in onCreate; while null, fetchActivitiesData issues no request.
     */
    private NavbarBean navbarBean;

    private OperationalActivitiesRecyclerAdapter recyclerAdapter;
    private RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter and later cleared and refilled in place by the
     * success callback.
     */
    private List<CompsBean> compsBeans = new ArrayList<>();

    /**
     * True only while a pull-to-refresh waits for its request; written from the main thread and
     * read by the worker thread, hence volatile, and guarded by lock when cleared.
     */
    private volatile boolean isRefreshing = false;
    private final Object lock = new Object();

    /**
     * The bean travels as a Parcelable argument under "navbarBean", which onCreate reads back.
     */
    public static OperationalActivitiesFragment getInstance(NavbarBean navbarBean) {
        OperationalActivitiesFragment fragment = new OperationalActivitiesFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("navbarBean", navbarBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            navbarBean = arguments.getParcelable("navbarBean");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_operational_activities, container, false);
        recyclerView = view.findViewById(R.id.operational_activities_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Adds the decoration only when the RecyclerView has none, so spacing is never stacked
        // twice.
        if (recyclerView.getItemDecorationCount() == 0) {
            ActivitiesRecyclerItemDecoration itemDecoration = new ActivitiesRecyclerItemDecoration(getContext());
            recyclerView.addItemDecoration(itemDecoration);
        }

        recyclerAdapter = new OperationalActivitiesRecyclerAdapter(getContext(), compsBeans);
        // Load-more is turned off here and on the swipe wrapper below; the onLoadMore callback is
        // left empty.
        recyclerAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(recyclerAdapter);
        // First load happens as soon as the view is built, before any pull or visibility change.
        fetchActivitiesData();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final SmartSwipeRefresh swipeRefresh = SmartSwipeRefresh.create(recyclerView, new SlidingConsumer().setRelativeMoveFactor(0f),
                false, false, 0.5f, 2.6f);
        swipeRefresh.setHeader(new PullRefreshHeader(recyclerView.getContext()))
                .setDataLoader(new SmartSwipeRefresh.SmartSwipeRefreshDataLoader() {
                    @Override
                    public void onRefresh(@NonNull final SmartSwipeRefresh ssr) {
                        // The flag is raised before the request so a fast callback can clear it
                        // before the worker starts waiting.
                        isRefreshing = true;
                        fetchActivitiesData();
                        ExecutorPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The loop re-checks the flag under the lock, so if the callback
                                // already cleared it the worker skips waiting; if interrupted it
                                // still clears the flag and closes the header.
                                synchronized (lock) {
                                    try {
                                        while (isRefreshing) lock.wait();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    isRefreshing = false;
                                    // finished must run on the main thread, so it is posted there
                                    // from the worker.
                                    MainLooper.post_(new Runnable() {
                                        @Override
                                        public void run() {
                                            ssr.finished(true);
                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadMore(@NonNull SmartSwipeRefresh refresh) {

                    }
                }).disableLoadMore();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(TAG, "isVisibleToUser--->>>" + isVisibleToUser + ":::" + getFragmentName() + ":::" + isResumed());
        // Refetches only when the fragment is both shown and resumed; a hint arriving before
        // resume is left to the load in onCreateView.
        if (isVisibleToUser && isResumed()) {
            fetchActivitiesData();
        }
    }

    private void fetchActivitiesData() {
        // Clearing the flag here lets a waiting refresh worker pass its loop without a network
        // call.
        if (navbarBean == null) {
            isRefreshing = false;
            return;
        }
        // Appends the stored LANG preference as the l parameter, so a value "en" makes the URL end
        // in "&l=en".
        String jsonUrl = navbarBean.getJsonUrl() + "&l=" + PreferencesUtil.getString("LANG");
        Log.e(TAG, "fetchActivitiesData:::jsonUrl--->>>" + jsonUrl);
        HttpRequest.instance().get(jsonUrl, new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String s, ResponseExtra responseExtra) {
                super.onSuccess(s, responseExtra);
                // Releases a waiting refresh worker first, so the header closes even if the
                // response cannot be parsed.
                if (isRefreshing) {
                    synchronized (lock) {
                        isRefreshing = false;
                        lock.notifyAll();
                    }
                }
                if (recyclerAdapter.displayWorksItemProvider != null)
                    recyclerAdapter.displayWorksItemProvider.onActivitiesRecyclerRefresh(true);
                try {
                    JSONObject jsonObject = new JSONObject(s).optJSONObject("data");
                    if (jsonObject == null) return;

                    JSONObject detail = jsonObject.optJSONObject("detail");
                    if (detail != null) {
                        String bgColor = detail.optString("bgColor");
                        // A missing or malformed bgColor (not "#RRGGBB" or a colour name)
                        // leaves the background as it is.
                        if (!bgColor.isEmpty()) {
                            try {
                                recyclerView.setBackgroundColor(Color.parseColor(bgColor));
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    JSONArray comps = jsonObject.optJSONArray("comps");
                    // A missing or empty comps array returns before clear, so the previously shown
                    // items stay.
                    if (comps == null || comps.length() == 0) return;
                    compsBeans.clear();
                    for (int i = 0; i < comps.length(); i++) {
                        // Each array element is re-serialised and mapped onto a CompsBean in its
                        // original order.
                        CompsBean compsBean = JSON.fromJson(comps.optJSONObject(i).toString(), CompsBean.class);
                        compsBeans.add(compsBean);
                    }
                    recyclerAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int i, String s) {
                super.onFail(i, s);
                // A failed request also wakes the refresh worker and reports false to the item
                // provider, leaving the list unchanged.
                if (isRefreshing) {
                    synchronized (lock) {
                        isRefreshing = false;
                        lock.notifyAll();
                    }
                }
                if (recyclerAdapter.displayWorksItemProvider != null)
                    recyclerAdapter.displayWorksItemProvider.onActivitiesRecyclerRefresh(false);
            }
        });
    }
}
