/*
 * Shows a list of artists, each with a few of their latest posts. initData posts the artist-list
 * request; requestSuccess rebuilds tvbBeans from the reply and sends one feed request per artist,
 * limited to 5 posts and tagged with the artist's index, then fills in that artist's items when
 * each feed reply arrives. The view is built once and reused across onCreateView calls.
 * Pull-to-refresh reruns initData from a pool thread that waits on lock until it is notified.
 */
package com.soltalix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.soltalix.adapter.TvbAdapter;
import com.soltalix.bean.TvbBean;
import com.soltalix.bean.TvbItemBean;
import com.soltalix.comp.PullRefreshHeader;
import com.soltalix.comp.swipe.SmartSwipeRefresh;
import com.soltalix.comp.swipe.consumer.SlidingConsumer;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.lanmerel.tv.framework.MainLooper;
import com.lanmerel.tv.framework.executor.ExecutorPool;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TvbFragment extends BaseStatisticsFragment {

    public static TvbFragment newIntance(){
        return new TvbFragment();
    }

    private RecyclerView recyclerView;
    private TvbAdapter adapter;
    /**
     * Index i in this list matches the tag feed plus i used for that artist's feed request.
     */
    private List<TvbBean> tvbBeans = new ArrayList<>();
    private View view;
    private LinearLayout errorContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // A cached view is detached from its old parent before being returned, because a view can
       // have only one parent; as a result, initData runs only on the first creation.
       if(null != view){
           ViewGroup parent = (ViewGroup) view.getParent();
           if (parent!=null){
               parent.removeView(view);
           }
           return view;
       }else {
           view = inflater.inflate(R.layout.fragment_tvb, null);
           errorContainer = view.findViewById(R.id.error_container);
           recyclerView = view.findViewById(R.id.recycler_view);
           RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
           recyclerView.setLayoutManager(layoutManager);
           adapter = new TvbAdapter(getActivity(),R.layout.item_tvb,tvbBeans);
           adapter.setEnableLoadMore(false);
           recyclerView.setAdapter(adapter);


           initData();

           return  view;
       }
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View refresh = view.findViewById(R.id.recycler_view);
        SmartSwipeRefresh.create(refresh,
                new SlidingConsumer().setRelativeMoveFactor(0),
                false, false, 0.5f, 2.6f)
                .setHeader(new PullRefreshHeader(refresh.getContext()))
                .setDataLoader(new SmartSwipeRefresh.SmartSwipeRefreshDataLoader() {
            @Override
            public void onRefresh(SmartSwipeRefresh ssr) {
                // Set for the whole refresh; the worker thread clears it once its wait on lock
                // ends.
                isRefreshing = true;

                // The wait runs on a pool thread so the main thread stays free to send the request
                // and deliver its reply.
                ExecutorPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            // The request is sent only once this thread holds lock, so a reply
                            // cannot notify before the wait has started.
                            MainLooper.post_(new Runnable() {
                                @Override
                                public void run() {
                                    initData();
                                }
                            });
                            try {
                                // Blocks until some thread calls notify on lock; if the wait is
                                // interrupted, the trace is printed and the refresh is still
                                // marked finished.
                                lock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            isRefreshing = false;
                            MainLooper.post_(new Runnable() {
                                @Override
                                public void run() {
                                    // finished works on the refresh header's views, so it is
                                    // posted back to the main thread.
                                    ssr.finished(true);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onLoadMore(SmartSwipeRefresh ssr) {

            }
        }).disableLoadMore();

    }

    private void initData(){
        Map<String,String> map = new HashMap<>();
        // Both kinds of request carry the partner and access key from RequestManager; the last
        // argument is the tag that requestSuccess matches on.
        map.put("partner",RequestManager.TVB_PARTNER);
        map.put("access_key",RequestManager.TVB_ACCESS_KEY);
        RequestManager.postTVB(new StringReqEntity("api/posts/user/list",map),this,"api/posts/user/list");
    }

    @Override
    public void requestSuccess(String tag, JSONObject object) {
        super.requestSuccess(tag, object);
        // The artist-list reply replaces the whole list; any other tag is treated as a feed reply.
        if(TextUtils.equals("api/posts/user/list",tag)){
            JSONArray array = object.optJSONArray("data");
            // A missing or empty array shows the error view and leaves the previous list and
            // adapter untouched.
            if(null == array || array.length()==0){
                errorContainer.setVisibility(View.VISIBLE);
                return;
            }

            errorContainer.setVisibility(View.GONE);
            tvbBeans.clear();
            for (int i=0;i<array.length();i++){
                JSONObject object1 = array.optJSONObject(i);
                TvbBean bean = new Gson().fromJson(object1.toString(),TvbBean.class);
                tvbBeans.add(bean);
                Map<String,String> map = new HashMap<>();
                map.put("partner",RequestManager.TVB_PARTNER);
                map.put("access_key",RequestManager.TVB_ACCESS_KEY);
                map.put("artist_id",bean.getUser_id());
                map.put("limit","5");
                // Feed requests are tagged by position, so the third artist's reply comes back as
                // feed2 and is stored in tvbBeans.get(2).
                RequestManager.postTVB(new StringReqEntity("api/posts/feed/list",map),this,("feed"+i));
            }
            // Called once after the loop and before any feed reply, so the artists appear first
            // and their posts fill in later.
            adapter.notifyDataSetChanged();
        }else {
            // Each index is checked against the tag; TextUtils.equals compares whole strings, so
            // feed1 does not match feed10.
            for (int i = 0; i< tvbBeans.size(); i++){
                if(TextUtils.equals(tag,("feed"+i))){
                    JSONArray array = object.optJSONArray("data");
                    List<TvbItemBean> itemBeans = new ArrayList<>();
                    // A missing data array gives the artist an empty item list in place of the old
                    // one.
                    for (int j = 0; array != null && j < array.length(); j++) {
                        JSONObject object1 = array.optJSONObject(j);
                        TvbItemBean tvbItemBean = new Gson().fromJson(object1.toString(), TvbItemBean.class);
                        itemBeans.add(tvbItemBean);
                    }
                    tvbBeans.get(i).setItemBeans(itemBeans);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }
}
