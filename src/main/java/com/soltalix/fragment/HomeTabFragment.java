/*
 * Shows one home navigation tab as a vertical list of content components loaded from that tab's
 * JSON URL. onCreate reads the tab's NavbarBean from the arguments. onCreateView then builds the
 * list and adapter and sends the first request through initData, whose reply arrives in
 * requestSuccess or requestError. Pull-to-refresh reuses initData from a pool thread that blocks
 * on the inherited lock until the reply wakes it, then ends the refresh animation. A cover video
 * player registered through setCoverVideo is resumed or paused as the fragment resumes, pauses or
 * changes user visibility.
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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.statistics.common.item.ClickStatistics;
import com.soltalix.activity.BaseActivity;
import com.soltalix.adapter.HomeTabAdapter;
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

public class HomeTabFragment extends BaseStatisticsFragment {
    private View view;
    private NavbarBean navbarBean;
    private RecyclerView recyclerView;
    private HomeTabAdapter adapter;
    /**
     * Backing list shared with the adapter; requestSuccess clears and refills this same instance
     * instead of replacing it, so the adapter keeps seeing the current entries.
     */
    private List<CompsBean> compsBeans = new ArrayList<>();
    /**
     * Error overlays: netError is shown for code -1 and serverError for 404 or 500; initData hides
     * both every time a request is sent.
     */
    private RelativeLayout serverError, netError;
    private SmartSwipeRefresh smartSwipeRefresh;
    private List<NavbarBean> navbarBeans;
    private ViewPager viewPager;
    /**
     * Player that playVideo and stopVideo control; it is null until setCoverVideo is called, and
     * both methods then do nothing.
     */
    private SampleCoverVideo coverVideo;

    public HomeTabFragment() {
    }

    /**
     * viewPager and navbarBeans are kept only in fields, not in the arguments bundle, so an
     * instance made through the no-arg constructor has both null and their getters return null.
     */
    public HomeTabFragment(ViewPager viewPager, List<NavbarBean> navbarBeans) {
        this.viewPager = viewPager;
        this.navbarBeans = navbarBeans;
    }
    /**
     * Puts the pager and tab list into fields and the tab's NavbarBean into the arguments under
     * the key "navbarBean", which onCreate reads back.
     */
    public static HomeTabFragment newIntance(NavbarBean navbarBean, ViewPager viewPager, List<NavbarBean> navbarBeans) {
        HomeTabFragment homeTabFragment = new HomeTabFragment(viewPager, navbarBeans);
        Bundle args = new Bundle();
        args.putParcelable("navbarBean", navbarBean);
        homeTabFragment.setArguments(args);
        return homeTabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // initData needs this value, so the fragment must carry the navbarBean argument before
            // onCreateView runs.
            navbarBean = bundle.getParcelable("navbarBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_tab, container, false);
        serverError = view.findViewById(R.id.serverError);
        netError = view.findViewById(R.id.netError);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given this fragment along with the shared compsBeans list and the host
        // activity.
        adapter = new HomeTabAdapter(compsBeans, recyclerView, (BaseActivity) getActivity(), this);
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
        // The comp_liner layout is appended as a footer after all component items, once per
        // created view.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.comp_liner, null, false);
        adapter.addFooterView(footerView);
        // The first request is sent only after the lookups above, because initData changes the
        // visibility of netError and serverError.
        initData();
        adapter.notifyLiveAdapter();
        return view;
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
                        // isRefreshing is set before the background task starts and cleared only
                        // after the wait returns, so it stays true while the request is
                        // outstanding.
                        isRefreshing = true;
                        // The wait is moved to ExecutorPool so that lock.wait blocks a pool
                        // thread, not the thread that delivered onRefresh.
                        ExecutorPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (lock) {
                                    // The request is posted while lock is held, so its reply
                                    // cannot notify lock before the wait below has started.
                                    MainLooper.post_(new Runnable() {
                                        @Override
                                        public void run() {
                                            initData();
                                        }
                                    });
                                    try {
                                        // Returns once the lock is notified after the reply, or on
                                        // interruption, which is only logged; in both cases the
                                        // refresh is then finished.
                                        lock.wait();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    isRefreshing = false;
                                    // The refresh header is ended from the main looper, after the
                                    // wait has returned.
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

    /**
     * Requests the tab's components with an empty parameter map and this fragment as callback,
     * then hides both error overlays; the reply reaches requestSuccess or requestError. Called
     * from onCreateView, the refresh task and the netError retry click.
     */
    private void initData() {
        RequestManager.postEPGDS(new StringReqEntity(navbarBean.getJsonUrl(), new HashMap<>()), this, "", "");
        netError.setVisibility(View.GONE);
        serverError.setVisibility(View.GONE);
    }

    @Override
    public void requestSuccess(String requestUrl, JSONObject result) {
        super.requestSuccess(requestUrl, result);
        // The reply may arrive after the fragment is detached; then nothing is parsed or shown.
        if (getActivity() == null) {
            return;
        }
        JSONObject data = result.optJSONObject("data");
        JSONArray comps = data == null ? null : data.optJSONArray("comps");
        // A reply without data or data.comps leaves the current list as it is.
        if (comps == null) {
            return;
        }
        // The list is rebuilt in full on every reply, not merged with earlier entries.
        compsBeans.clear();
        for (int i = 0; i < comps.length(); i++) {
            JSONObject comp = comps.optJSONObject(i);
            CompsBean compsBean = JSON.fromJson(comp.toString(), CompsBean.class);
            // Components of layout NT_App_Horizontal_Big_Pic are split into one entry per element,
            // each copying the parent's display fields with total "1". For example, one such
            // component with 3 elements yields 3 entries of one element each. Such a component
            // with a null or empty element list adds nothing. Any other layout, including a null
            // one, is added as parsed.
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
        // A single full refresh once every entry has been built.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestError(String requestUrl, int code, String msg, String result) {
        super.requestError(requestUrl, code, msg, result);
        //-1：网络错误；404：服务端错误；500：内部服务错误；
        if (code == -1) {
            // Network failure: the overlay becomes a retry button, and tapping it resends the
            // request through initData, which hides the overlay again.
            netError.setVisibility(View.VISIBLE);
            // Each -1 error installs a new listener, replacing the previous one.
            netError.setOnClickListener(new View.OnClickListener() {
                // join point describing this onClick, reported to the click statistics
                private final JoinPoint.StaticPart onClickStaticPart = createOnClickStaticPart();

                // Builds the join point for this listener's onClick, once per listener instance
                // through the field initializer.
                private JoinPoint.StaticPart createOnClickStaticPart() {
                    Factory factory = new Factory("HomeTabFragment.java", getClass());
                    return factory.makeSJP("method-execution",
                            factory.makeMethodSig("1", "onClick", "com.soltalix.fragment.HomeTabFragment$2",
                                    "android.view.View", "v", "", "void"), 214);
                }

                @Override
                public void onClick(View v) {
                    JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
                    // The click is reported in finally, so it is counted even if initData throws.
                    try {
                        initData();
                    } finally {
                        ClickStatistics.aspectOf().click(point);
                    }
                }
            });
        } else if (code == 404 || code == 500) {
            // Server errors show serverError without a retry listener; any other code leaves both
            // overlays hidden.
            serverError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The cover video is paused each time the fragment pauses.
        stopVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes or starts the cover video, then refreshes the adapter's live content; adapter is
        // null until onCreateView has run.
        playVideo();
        if (adapter != null) {
            adapter.notifyLiveAdapter();
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public List<NavbarBean> getNavbarBeans() {
        return navbarBeans;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The change must be computed before super stores the new hint, since afterwards
        // getUserVisibleHint already equals isVisibleToUser. For example, going from visible to
        // hidden gives true here, and if the fragment is resumed, stopVideo runs.
        boolean isVisibleToUser2UserVisibleHint = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing happens while the fragment is not resumed; onResume and onPause cover those
        // transitions.
        if (isResumed() && isVisibleToUser2UserVisibleHint) {
            if (getUserVisibleHint()) {
                playVideo();
            } else {
                stopVideo();
            }
        }
    }

    /**
     * Resumes from CURRENT_STATE_PAUSE and starts from CURRENT_STATE_NORMAL; any other state, such
     * as already playing, is left unchanged.
     */
    private void playVideo() {
        if (coverVideo != null) {
            if(coverVideo.getCurrentState() == CURRENT_STATE_PAUSE){
                coverVideo.onVideoResume();
            }else if(coverVideo.getCurrentState() == CURRENT_STATE_NORMAL){
                coverVideo.startPlayLogic();
            }
        }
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

    public void setCoverVideo(GSYBaseVideoPlayer gsyBaseVideoPlayer) {
        // The cast throws ClassCastException for any player that is not a SampleCoverVideo.
        this.coverVideo = (SampleCoverVideo) gsyBaseVideoPlayer;
    }

    public SampleCoverVideo getCoverVideo() {
        return coverVideo;
    }
}
