/*
 * Shows a live page as a vertical list of content components with pull-to-refresh and a cover
 * video player. onCreateView builds the list and sends the first request through initData, and
 * requestSuccess or requestError handle the reply. The refresh task blocks a pool thread on the
 * inherited lock until the reply wakes it. The cover video registered through setCoverVideo is
 * resumed in onResume and paused in onPause, which also clears the keep-screen-on flag. Both
 * onClick handlers report to click statistics through prebuilt join points.
 */
package com.soltalix.fragment;

import static com.shuyu.gsyvideoplayer.video.base.GSYVideoView.CURRENT_STATE_NORMAL;
import static com.shuyu.gsyvideoplayer.video.base.GSYVideoView.CURRENT_STATE_PAUSE;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.statistics.common.item.ClickStatistics;
import com.soltalix.activity.BaseActivity;
import com.soltalix.activity.MainActivity;
import com.soltalix.adapter.LiveNewAdapter;
import com.soltalix.bean.CompsBean;
import com.soltalix.bean.NavbarBean;
import com.soltalix.comp.PullRefreshHeader;
import com.soltalix.comp.SampleCoverVideo;
import com.soltalix.comp.swipe.SmartSwipeRefresh;
import com.soltalix.comp.swipe.consumer.SlidingConsumer;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.VideoCacheUtil;
import com.soltalix.util.floatUtil.FloatWindow;
import com.lanmerel.tv.framework.MainLooper;
import com.lanmerel.tv.framework.executor.ExecutorPool;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONObject;

import lanmerel.tv.json.JSON;

public class LiveNewFragment extends BaseStatisticsFragment {
    // join point describing onClick, reported to the click statistics
    private static JoinPoint.StaticPart onClickStaticPart;
    private View view;
    /**
     * Host activity, cast in onCreate; a host that is not a MainActivity makes onCreate throw
     * ClassCastException.
     */
    private MainActivity activity;
    /**
     * Backing list shared with the adapter and rebuilt in place by requestSuccess.
     */
    private List<CompsBean> compsBeans = new ArrayList<>();
    /**
     * Error overlays: netError is shown for code -1 and serverError for 404 or 500; initData hides
     * both on every request.
     */
    private RelativeLayout serverError, netError;
    private RecyclerView recyclerView;
    private LiveNewAdapter adapter;
    private List<NavbarBean> navbarBeans;
    private String videoUrl;
    private NavbarBean navbarBean;
    /**
     * Player controlled by playVideo and stopVideo; it is null until setCoverVideo is called, and
     * both methods then do nothing.
     */
    private SampleCoverVideo coverVideo;
    private ViewPager viewPager;
    private SmartSwipeRefresh smartSwipeRefresh;

    static {
        // Built once when the class loads and shared by the onClick of every instance.
        Factory factory = new Factory("LiveNewFragment.java", LiveNewFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.soltalix.fragment.LiveNewFragment", "android.view.View", "v", "",
                        "void"), 254);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=(MainActivity)getActivity();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View recyclerView = view.findViewById(R.id.recycler_view);
        // Wraps the recycler view with pull-to-refresh; load-more is disabled and onLoadMore does
        // nothing.
        smartSwipeRefresh = SmartSwipeRefresh.create(recyclerView, new SlidingConsumer().setRelativeMoveFactor(0), false, false, 0.5f, 2.6f)
                .setHeader(new PullRefreshHeader(recyclerView.getContext()))
                .setDataLoader(new SmartSwipeRefresh.SmartSwipeRefreshDataLoader() {
                    @Override
                    public void onRefresh(SmartSwipeRefresh ssr) {
                        // Stays true from the pull until the wait below returns.
                        isRefreshing = true;
                        // The blocking wait runs on a pool thread so that the caller of onRefresh
                        // is not blocked.
                        ExecutorPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (lock) {
                                    // The request is sent only once this thread holds lock, so a
                                    // reply cannot notify before the wait has started.
                                    MainLooper.post_(new Runnable() {
                                        @Override
                                        public void run() {
                                            initData();
                                        }
                                    });
                                    try {
                                        // Returns when the lock is notified or on interruption,
                                        // which is only logged; in both cases the refresh is
                                        // finished.
                                        lock.wait();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    isRefreshing = false;
                                    // The refresh header is ended from the main looper once the
                                    // wait is over.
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
                    public void onLoadMore(SmartSwipeRefresh ssr) {
                    }
                }).disableLoadMore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new_live, container, false);
        serverError = view.findViewById(R.id.serverError);
        netError = view.findViewById(R.id.netError);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given this fragment along with the shared list and the host activity.
        adapter = new LiveNewAdapter(compsBeans, recyclerView, (BaseActivity) getActivity(), this);
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.comp_liner, null, false);
        // The comp_liner layout is appended as a footer after all component items.
        adapter.addFooterView(footerView);
        // Sent only after the error views are looked up, since initData changes their visibility.
        initData();
        adapter.notifyLiveAdapter();
        return view;
    }

    private void initData() {
        // Uses postEPGDSMusic with this fragment as callback and an empty parameter map; both
        // overlays are hidden as the request goes out. Called from onCreateView, the refresh task
        // and the netError retry click.
        RequestManager.postEPGDSMusic(new StringReqEntity("", new HashMap<>()), this, "","");
        netError.setVisibility(View.GONE);
        serverError.setVisibility(View.GONE);
    }

    @Override
    public void requestSuccess(String requestUrl, JSONObject result) {
        super.requestSuccess(requestUrl, result);
        // Nothing is parsed if the fragment has been detached by the time the reply arrives.
        if (getActivity() == null) {
            return;
        }
        JSONObject data = result.optJSONObject("data");
        JSONArray comps = data == null ? null : data.optJSONArray("comps");
        // A reply without data or data.comps keeps the current list unchanged.
        if (comps == null) {
            return;
        }
        // The list is rebuilt in full on every reply, not merged.
        compsBeans.clear();
        for (int i = 0; i < comps.length(); i++) {
            JSONObject comp = comps.optJSONObject(i);
            CompsBean compsBean = JSON.fromJson(comp.toString(), CompsBean.class);
            // NT_App_Horizontal_Big_Pic components are split into one entry per element, each with
            // total "1" and the parent's display fields; for example, 2 elements give 2 entries.
            // Such a component with a null or empty element list is dropped. Other layouts,
            // including a null one, are added as parsed.
            if (TextUtils.equals(compsBean.getLayout(), "NT_App_Horizontal_Big_Pic")) {
                List elementBeans = compsBean.getElements();
                if (elementBeans != null && elementBeans.size() > 0) {
                    for (int j = 0; j < elementBeans.size(); j++) {
                        CompsBean newBean = new CompsBean();
                        newBean.setBgImage(compsBean.getBgImage());
                        newBean.setIconImage(compsBean.getIconImage());
                        newBean.setJsonUrl(compsBean.getJsonUrl());
                        newBean.setLayout(compsBean.getLayout());
                        newBean.setPages(compsBean.getPages());
                        newBean.setSummary(compsBean.getSummary());
                        newBean.setSummaryColor(compsBean.getSummaryColor());
                        newBean.setTitle(compsBean.getTitle());
                        newBean.setTitleColor(compsBean.getTitleColor());
                        newBean.setTotal("1");
                        List list = new ArrayList<>();
                        list.add(elementBeans.get(j));
                        newBean.setElements(list);
                        compsBeans.add(newBean);
                    }
                }
            } else {
                compsBeans.add(compsBean);
            }
        }
        // A single full refresh after the whole list is rebuilt.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestError(String requestUrl, int code, String msg, String result) {
        super.requestError(requestUrl, code, msg, result);
        //-1：网络错误；404：服务端错误；500：内部服务错误；
        if (code == -1) {
            // Code -1 shows netError and turns it into a retry button; initData hides it again
            // when the request is resent.
            netError.setVisibility(View.VISIBLE);
            // Each -1 error installs a new listener, replacing the previous one.
            netError.setOnClickListener(new View.OnClickListener() {
                // join point describing this onClick, reported to the click statistics
                private final JoinPoint.StaticPart onClickStaticPart = createOnClickStaticPart();

                // Creates this listener's own join point from its own class, separate from the
                // class-level one.
                private JoinPoint.StaticPart createOnClickStaticPart() {
                    Factory factory = new Factory("LiveNewFragment.java", getClass());
                    return factory.makeSJP("method-execution",
                            factory.makeMethodSig("1", "onClick", "com.soltalix.fragment.LiveNewFragment$2",
                                    "android.view.View", "v", "", "void"), 212);
                }

                @Override
                public void onClick(View v) {
                    JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
                    // Reporting sits in finally, so every tap is counted even if initData throws.
                    try {
                        initData();
                    } finally {
                        ClickStatistics.aspectOf().click(point);
                    }
                }
            });
        } else if (code == 404 || code == 500) {
            // 404 and 500 show serverError with no retry; any other code shows neither overlay.
            serverError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        playVideo();
        // adapter is null until onCreateView has run.
        if (adapter != null) {
            adapter.notifyLiveAdapter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keep-screen-on flag is cleared on the host window at every pause, whether or not
        // video was playing.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        stopVideo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only forwards the hint; here video is started and stopped only through onResume and
        // onPause, not on visibility changes.
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void playUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public void onClick(View v) {
        // Uses the class-level static part; the handler itself only reads the view id, and the
        // report runs in finally.
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
        try {
            v.getId();
        } finally {
            ClickStatistics.aspectOf().click(point);
        }
    }

    private void initListener() {
    }

    public void setCoverVideo(GSYBaseVideoPlayer gsyBaseVideoPlayer) {
        // Throws ClassCastException if the player is not a SampleCoverVideo.
        this.coverVideo = (SampleCoverVideo) gsyBaseVideoPlayer;
    }

    public SampleCoverVideo getCoverVideo() {
        return coverVideo;
    }

    private void stopVideo() {
        // Nothing is paused while FloatWindow.get() is non-null; otherwise a video that is playing
        // is paused and added to history through VideoCacheUtil.
        if (FloatWindow.get() == null) {
            if (coverVideo != null && coverVideo.isInPlayingState()) {
                coverVideo.onVideoPause();
                Log.e("LY", "添加历史记录");
                VideoCacheUtil.addHistory(coverVideo);
            }
        }
    }

    private void playVideo() {
        if (coverVideo != null) {
            // A paused player is resumed and one in CURRENT_STATE_NORMAL is started through
            // startPlayLogic; any other state is left unchanged.
            if(coverVideo.getCurrentState() == CURRENT_STATE_PAUSE){
                coverVideo.onVideoResume();
            }else if(coverVideo.getCurrentState() == CURRENT_STATE_NORMAL){
                coverVideo.startPlayLogic();
            }
        }
    }
}
