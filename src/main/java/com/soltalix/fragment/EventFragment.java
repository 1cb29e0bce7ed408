/*
 * Shows a vertical list of components loaded from the JSON URL of the navbar bean passed in, and
 * drives a video player held by the list adapter. newInstance puts the bean in the arguments and
 * onCreate reads it back. onCreateView builds the list over the shared compsBeans list and calls
 * fetchData, which refills that list in place. onResume, onPause and setUserVisibleHint start,
 * resume, pause or stop playback based on the main activity's current tab, the stored visibility
 * flag and the player state. onResume also routes the back key to the adapter while the player is
 * full screen.
 */
package com.soltalix.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.activity.MainActivity;
import com.soltalix.adapter.event.EventFragmentAdapter;
import com.soltalix.adapter.event.VodItemProvider;
import com.soltalix.bean.CompsBean;
import com.soltalix.bean.NavbarBean;
import com.soltalix.comp.PullRefreshHeader;
import com.soltalix.comp.swipe.SmartSwipeRefresh;
import com.soltalix.comp.swipe.consumer.SlidingConsumer;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.floatUtil.FloatWindow;
import com.lanmerel.tv.framework.MainLooper;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanmerel.tv.json.JSON;

public class EventFragment extends BaseStatisticsFragment {
    private EventFragmentAdapter eventFragmentAdapter;
    private RecyclerView recyclerView;
    /**
     * The adapter created in onCreateView holds this same list, so fetchData refills it with clear
     * and add instead of assigning a new list; a new list here would leave the adapter showing the
     * old rows.
     */
    private List<CompsBean> compsBeans = new ArrayList<>();
    private NavbarBean navbarBean;
    private View view;
    /**
     * Holds the last value given to setUserVisibleHint and starts false, so onResume will not
     * start playback until the hint has reported the fragment as visible.
     */
    private boolean isVisibleToUser;

    /**
     * The bean travels in the arguments bundle under the key navbarBean, which onCreate reads
     * back; arguments are kept when the fragment is recreated, unlike a constructor parameter.
     */
    public static EventFragment newInstance(NavbarBean navbarBean) {
        EventFragment eventFragment = new EventFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("navbarBean", navbarBean);
        eventFragment.setArguments(bundle);
        return eventFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            navbarBean = bundle.getParcelable("navbarBean");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_event, container, false);
        recyclerView = view.findViewById(R.id.recycler_event);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets this fragment and the shared compsBeans list. It is created before
        // fetchData runs so the response callback has an adapter to notify.
        eventFragmentAdapter = new EventFragmentAdapter(this, getContext(), compsBeans);
        eventFragmentAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(eventFragmentAdapter);
        // Each new view sends a fresh request; when navbarBean is null nothing is fetched and the
        // list stays empty.
        fetchData();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh does not refetch here. onRefresh only sets isRefreshing and finishes the
        // header 1000 ms later on the main looper, and load more is disabled at the end of the
        // chain.
        SmartSwipeRefresh.create(recyclerView,
                new SlidingConsumer().setRelativeMoveFactor(0),
                false,
                false,
                0.5f,
                2.6f)
                .setHeader(new PullRefreshHeader(recyclerView.getContext()))
                .setDataLoader(new SmartSwipeRefresh.SmartSwipeRefreshDataLoader() {
                    @Override
                    public void onRefresh(SmartSwipeRefresh ssr) {
                        isRefreshing = true;
                        MainLooper.postDelayed_(new Runnable() {
                            @Override
                            public void run() {
                                isRefreshing = false;
                                ssr.finished(true);
                            }
                        }, 1000);
                    }

                    @Override
                    public void onLoadMore(SmartSwipeRefresh ssr) {
                    }
                }).disableLoadMore();
    }

    /**
     * Appends &l= and the stored LANG preference to the navbar's jsonUrl, so jsonUrl must already
     * carry a query string; for example a jsonUrl ending in ?id=3 with LANG en becomes ?id=3&l=en.
     */
    private void fetchData() {
        if (navbarBean == null) {
            return;
        }
        String jsonUrl = navbarBean.getJsonUrl();
        StringBuilder sb = new StringBuilder(jsonUrl);
        sb.append("&l=").append(PreferencesUtil.getString("LANG"));

        jsonUrl = sb.toString();

        Log.e("event", "jsonUrl--->>>" + jsonUrl);

        HttpRequest.instance().get(jsonUrl, new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String response, ResponseExtra extra) {
                super.onSuccess(response, extra);
                try {
                    // The reply must hold a data object with a non-empty comps array. If either is
                    // missing or comps is empty the method returns early, and the current list and
                    // display stay as they were.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj == null) {
                        return;
                    }
                    JSONArray compsArray = dataObj.optJSONArray("comps");
                    if (compsArray == null || compsArray.length() == 0) {
                        return;
                    }

                    // The list is cleared only after the checks pass, so an unusable response
                    // never empties rows already on screen. Each comp object is turned back into
                    // text and parsed into a CompsBean with the JSON helper.
                    compsBeans.clear();
                    for(int i = 0; i < compsArray.length(); i++){
                        JSONObject compObj = compsArray.optJSONObject(i);
                        CompsBean compsBean = JSON.fromJson(compObj.toString(), CompsBean.class);
                        compsBeans.add(compsBean);
                    }
                    eventFragmentAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the list keeps whatever it showed before.
            @Override
            public void onFail(int ret, String error) {
                super.onFail(ret, error);

            }
        });
    }

    /**
     * Playback is touched only when tab 0 of the main activity's tab host is current, the fragment
     * is marked visible and the adapter's player is shown. Any floating window is hidden and
     * destroyed first. Then IDLE or STOPPED players start from scratch and PAUSED ones resume;
     * other states are left alone.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until onCreateView has run.
        if(eventFragmentAdapter == null){
            return;
        }

        if (MainActivity.tabHost.getCurrentTab() != 0) {
            return;
        }

        VodItemProvider.AMMF_STATE playerState = eventFragmentAdapter.getPlayerState();
        Log.e("Event", "onResume():::playerState--->>>" + playerState);
        if (isVisibleToUser && eventFragmentAdapter.playerIsShow) {
            if (FloatWindow.get() != null) {
                FloatWindow.get().hide();
                FloatWindow.destroy();
            }
            if (playerState == VodItemProvider.AMMF_STATE.IDLE || playerState == VodItemProvider.AMMF_STATE.STOPPED) {
                eventFragmentAdapter.startPlay();
            } else if (playerState == VodItemProvider.AMMF_STATE.PAUSED) {
                eventFragmentAdapter.resume();
            }
        }

        // The root view takes focus on every resume so its key listener gets key events. Back is
        // consumed on key-up only while the player is full screen, where it calls onBackClick;
        // otherwise false lets normal back handling run.
        view = getView();
        if (view != null) {
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (eventFragmentAdapter.playerIsFullScreen() && event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            eventFragmentAdapter.onBackClick();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * On any tab other than 0 the player is stopped. On tab 0, IDLE or PREPARING players are
     * stopped and every other state is paused, which onResume later picks up through its PAUSED
     * branch.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (eventFragmentAdapter == null) {
            return;
        }
        if (MainActivity.tabHost.getCurrentTab() != 0) {
            eventFragmentAdapter.stop();
            return;
        }
        VodItemProvider.AMMF_STATE playerState = eventFragmentAdapter.getPlayerState();
        Log.e("Event", "onPause():::playerState--->>>" + playerState);
        if (playerState == VodItemProvider.AMMF_STATE.IDLE || playerState == VodItemProvider.AMMF_STATE.PREPARING) {
            eventFragmentAdapter.stop();
        }else{
            eventFragmentAdapter.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventFragmentAdapter == null) {
            return;
        }
        eventFragmentAdapter.stop();
        // Stops playback, unregisters the adapter's volume receiver and releases the player;
        // skipped if the view was never created.
        eventFragmentAdapter.unregisterVolumeReceiver();
        eventFragmentAdapter.release();
    }

    /**
     * Passes the new configuration on to the adapter once the view exists.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (eventFragmentAdapter == null) {
            return;
        }
        eventFragmentAdapter.onConfigurationChanged(newConfig);
    }


    /**
     * Unlike onResume, this path checks isResumed and ignores the player state. When the fragment
     * is resumed, visible and showing a player, it destroys any floating window and calls
     * startPlay. In every other case, including becoming hidden, it stops the player. The flag is
     * stored before the null check so onResume still sees it if the hint arrives before the view
     * exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        Log.e("Event", "isVisibleToUser--->>>" + isVisibleToUser + ":::" + getFragmentName() + ":::" + isResumed());

        if (eventFragmentAdapter == null) {
            return;
        }
        Log.e("Event", "playerState--->>>" + eventFragmentAdapter.getPlayerState());
        if (isResumed() && isVisibleToUser && eventFragmentAdapter.playerIsShow) {
            if (FloatWindow.get() != null) {
                FloatWindow.get().hide();
                FloatWindow.destroy();
            }
            eventFragmentAdapter.startPlay();
        } else {
            eventFragmentAdapter.stop();
        }
    }

    public boolean isVisibleToUser() {
        return isVisibleToUser;
    }
}
