/*
 * Loads the news sections named by the NavbarBean argument, builds one tab and one pager page per
 * section, and keeps the tab styling and the pager position in step in both directions. initData
 * sends the request, and requestSuccess or requestError hide the loading animation and then either
 * rebuild the tabs or show an error view. Pull-to-refresh runs on an executor thread that posts
 * initData to the main thread, then blocks on the inherited lock until it is notified, then
 * finishes the header. Playback of the current page's cover video starts or stops as visibility
 * and the lifecycle change, but only while no floating window exists.
 */
package com.soltalix.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.soltalix.activity.MainActivity;
import com.soltalix.adapter.NewsPageAdapter;
import com.soltalix.bean.CompsBean;
import com.soltalix.bean.NavbarBean;
import com.soltalix.comp.MyLoadingView;
import com.soltalix.comp.PullRefreshHeader;
import com.soltalix.comp.swipe.SmartSwipeRefresh;
import com.soltalix.comp.swipe.consumer.SlidingConsumer;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.VideoCacheUtil;
import com.soltalix.util.floatUtil.FloatWindow;
import com.lanmerel.tv.framework.MainLooper;
import com.lanmerel.tv.framework.executor.ExecutorPool;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFragment extends BaseStatisticsFragment {
    /**
     * Root view is inflated once and kept, so a later onCreateView returns the same tabs and pager
     * and skips the request.
     */
    private View view;

    private MyLoadingView loadingView;
    private RelativeLayout serverError;
    private RelativeLayout netError;
    /**
     * Tab currently drawn as selected. It is null until requestSuccess has added at least one tab,
     * and it is then reassigned by onTabSelected and onPageSelected.
     */
    private TabLayout.Tab currTab;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Handed to NewsPageAdapter at creation and never reassigned; requestSuccess clears and
     * refills this same list before notifying the adapter.
     */
    private List<CompsBean> compsBeans = new ArrayList<>();
    private NewsPageAdapter newsPageAdapter;
    private MainActivity activity;
    /**
     * Set true when playVideo starts the cover video and false when stopVideo pauses it.
     */
    private boolean newsBeginPlaying = false;
    private NavbarBean navbarBean;

    /**
     * Stores the bean in the arguments under "navbarBean"; onCreate reads it back from there, so
     * it is restored when the fragment is recreated.
     */
    public static NewsFragment newIntance(NavbarBean navbarBean) {
        NewsFragment newsFragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("navbarBean", navbarBean);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast fails if the host is not MainActivity; the reference is used to inflate the tab
        // views.
        activity = (MainActivity) getActivity();
        Bundle args = getArguments();
        // Without arguments navbarBean stays null, and initData reads its URL.
        if (args != null) {
            navbarBean = args.getParcelable("navbarBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detaching from the old parent is needed because a view cannot be added to a new
        // container while it still has one.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.fragment_news, container, false);
        // 首页包含tablayout和viewpager
        loadingView = view.findViewById(R.id.loadingView);
        serverError = view.findViewById(R.id.serverError);
        netError = view.findViewById(R.id.netError);
        tabLayout = view.findViewById(R.id.tablayout);
        viewPager = view.findViewById(R.id.tab_viewpager);
        // Starts at two pages and is raised to the section count in requestSuccess.
        viewPager.setOffscreenPageLimit(2);
        newsPageAdapter = new NewsPageAdapter(getChildFragmentManager(), compsBeans);
        viewPager.setAdapter(newsPageAdapter);

        // Tap path: moves the pager and styles the tab as active, with red, 17sp, bold text, 0.9
        // alpha and the underline shown; onTabUnselected reverts to grey, 14sp, normal text, 0.5
        // alpha and no underline.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                View customView = tab.getCustomView();
                TextView textView = customView.findViewById(R.id.tabText);
                textView.setTextColor(getResources().getColor(R.color.color_ffd94763));
                textView.setTextSize(17);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setAlpha(0.9f);
                LinearLayout bottomLine = customView.findViewById(R.id.bottomLine);
                bottomLine.setVisibility(View.VISIBLE);
                currTab = tab;
                viewPager.setCurrentItem(tab.getPosition());
                newsPageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                TextView textView = customView.findViewById(R.id.tabText);
                textView.setAlpha(0.5f);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                LinearLayout bottomLine = customView.findViewById(R.id.bottomLine);
                bottomLine.setVisibility(View.GONE);
                textView.setTextColor(getResources().getColor(R.color.color_ff656d78));
                textView.setTextSize(14);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Swipe path: mirrors the tab listener so that swiping a page restyles the tabs just as
        // tapping does.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                // Only moves the indicator to the page. It does not select the tab, so the
                // restyling below is done by hand.
                tabLayout.setScrollPosition(index, 0, true);
                // Resets the previously active tab's look before currTab moves to the new index.
                View cView = currTab.getCustomView();
                if (cView != null) {
                    TextView textView = cView.findViewById(R.id.tabText);
                    textView.setAlpha(0.5f);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    LinearLayout bottomLine = cView.findViewById(R.id.bottomLine);
                    bottomLine.setVisibility(View.GONE);
                    textView.setTextColor(getResources().getColor(R.color.color_ff656d78));
                    textView.setTextSize(14);
                }
                currTab = tabLayout.getTabAt(index);
                View customView = currTab.getCustomView();
                TextView textView = customView.findViewById(R.id.tabText);
                textView.setAlpha(0.9f);
                textView.setTextSize(17);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                LinearLayout bottomLine = customView.findViewById(R.id.bottomLine);
                bottomLine.setVisibility(View.VISIBLE);
                textView.setTextColor(getResources().getColor(R.color.color_ffd94763));
                // Selecting the tab keeps the tab layout in step with the pager, so a later tap on
                // the previous tab selects it again.
                currTab.select();

                // Tells every created child page whether it is current. For example, with three
                // pages and index 1, pages 0 and 2 get setSelected(false) and page 1 gets true;
                // positions without a fragment yet are skipped.
                for (int i = 0; i < newsPageAdapter.getCount(); i++) {
                    BaseFragment fragment = newsPageAdapter.getCurrentFragment(i);
                    if (i == viewPager.getCurrentItem()) {
                        if (fragment != null) {
                            fragment.setSelected(true);
                        }
                    } else {
                        if (fragment != null) {
                            fragment.setSelected(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // First request, made only on the first inflation because reused views return early above.
        initData();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View root = view.findViewById(R.id.root);

        // Refresh loader: onLoadMore is empty because load-more is disabled below.
        SmartSwipeRefresh.SmartSwipeRefreshDataLoader dataLoader = new SmartSwipeRefresh.SmartSwipeRefreshDataLoader() {
            @Override
            public void onRefresh(final SmartSwipeRefresh ssr) {
                // isRefreshing stays true until the worker thread wakes from the wait.
                isRefreshing = true;
                // Pauses the current cover video before the pages are reloaded.
                stopVideo();

                // Blocking happens on an executor thread so the main thread stays free, while
                // initData is posted back because it touches views.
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
                                lock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // After waking, the flag is cleared and the header is closed on the
                            // main thread, because ssr.finished updates the UI.
                            isRefreshing = false;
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
            public void onLoadMore(final SmartSwipeRefresh smartSwipeRefresh) {

            }
        };

        // Builds the pull-down refresh on root. The consumer's relative move factor of 0 keeps the
        // content in place while the header is pulled.
        final SmartSwipeRefresh swipeRefresh = SmartSwipeRefresh.create(root, new SlidingConsumer().setRelativeMoveFactor(0f), false, false, 0.5f, 2.6f);
        swipeRefresh.setHeader(new PullRefreshHeader(root.getContext())).setDataLoader(dataLoader).disableLoadMore();
    }

    /**
     * Posts to the section's JSON URL with an empty parameter map, passing this fragment as the
     * callback. It hides both error views and starts the loading animation, which the callbacks
     * stop.
     */
    private void initData() {
        StringReqEntity reqEntity = new StringReqEntity(navbarBean.getJsonUrl(), new HashMap<>());
        RequestManager.postEPGDS(reqEntity, this, "", "");
        netError.setVisibility(View.GONE);
        serverError.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startPlay();
    }

    @Override
    public void requestSuccess(String reqId, JSONObject object) {
        super.requestSuccess(reqId, object);
        // A response can arrive after the fragment has left its activity, and the code below uses
        // resources and the activity.
        if (getActivity() == null) {
            return;
        }
        loadingView.stopPlay();
        loadingView.setVisibility(View.GONE);
        // Expects data.comps to be an array. If either data or comps is absent, the server error
        // view is shown and the tabs are left as they were.
        JSONObject data = object.optJSONObject("data");
        JSONArray compsBeans = data == null ? null : data.optJSONArray("comps");
        if (compsBeans == null) {
            serverError.setVisibility(View.VISIBLE);
            return;
        }
        for (int i=0;i<compsBeans.length();i++) {
            this.compsBeans.add(new Gson().fromJson(compsBeans.optJSONObject(i).toString(), CompsBean.class));
        }

        // The list is rebuilt from the array, one CompsBean per element parsed by Gson, so the
        // pages match the latest response only.
        this.compsBeans.clear();
        for (int index=0;index<compsBeans.length();index++) {
            CompsBean compsBean = new Gson().fromJson(compsBeans.optJSONObject(index).toString(), CompsBean.class);
            this.compsBeans.add(compsBean);
        }
        newsPageAdapter.notifyDataSetChanged();

        TabLayout.Tab tab;
        // Old tabs are removed, and each new tab carries its CompsBean as its tag and a custom
        // view whose text is the section title.
        tabLayout.removeAllTabs();
        for (int i = 0; i < this.compsBeans.size(); i++) {
            tab = tabLayout.newTab();
            tab.setTag(this.compsBeans.get(i));
            View customView = View.inflate(activity, R.layout.tab_item_hmvod_view, null);
            TextView tabText = customView.findViewById(R.id.tabText);
            tabText.setText(this.compsBeans.get(i).getTitle());
            tab.setCustomView(customView);
            tabLayout.addTab(tab);
        }
        // An empty comps array leaves no tab at index 0, so the method returns before styling or
        // changing the offscreen limit.
        currTab = tabLayout.getTabAt(0);
        if (currTab == null) {
            return;
        }
        // The first tab is given the active look directly, matching what onTabSelected applies,
        // apart from the bold typeface.
        View currentView = currTab.getCustomView();
        TextView textView = currentView.findViewById(R.id.tabText);
        textView.setTextSize(17);
        textView.setTextColor(getResources().getColor(R.color.color_ffd94763));
        LinearLayout bottomLine = currentView.findViewById(R.id.bottomLine);
        bottomLine.setVisibility(View.VISIBLE);
        textView.setAlpha(0.9f);
        // Keeps every page alive off screen; for example, five sections means all five pages stay
        // created.
        viewPager.setOffscreenPageLimit(this.compsBeans.size());
    }

    @Override
    public void requestError(String reqId, int errCode, String msg, String data) {
        super.requestError(reqId, errCode, msg, data);
        loadingView.stopPlay();
        loadingView.setVisibility(View.GONE);
        // Code -1 shows the network error view, which retries initData when tapped, and 404 or 500
        // shows the server error view. Any other code only hides the loading animation.
        if (errCode == -1) {
            netError.setVisibility(View.VISIBLE);
            netError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });
        } else if(errCode == 404 || errCode == 500){
            serverError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Compared before super stores the new hint, because afterwards both values would match.
        boolean isChange = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment is not resumed, nothing plays or stops here; onResume and onPause
        // handle those cases instead.
        if (!isResumed()) {
            return;
        }
        if (isChange) {
            if (getUserVisibleHint()) {
                // Autoplay happens only when the saved "isVoluntarilyPlay" preference is true.
                boolean isVoluntarilyPlay = PreferencesUtil.getBoolean("isVoluntarilyPlay");
                if (isVoluntarilyPlay) {
                    playVideo();
                }
            } else {
                stopVideo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Plays only when this fragment is selected and the activity's first host tab is showing.
        if (getSelected()) {
            if (MainActivity.tabHost.getCurrentTab() == 0) {
                boolean isVoluntarilyPlay = PreferencesUtil.getBoolean("isVoluntarilyPlay");
                if (isVoluntarilyPlay) {
                    playVideo();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the video only if this fragment is the selected one.
        if (getSelected()) {
            stopVideo();
        }
    }


    private void playVideo() {
        // Acts on the page at the pager's current index, which must be a NewsTabFragment; a page
        // that is not yet created gives null and nothing happens.
        NewsTabFragment fragment = (NewsTabFragment) newsPageAdapter.getCurrentFragment(viewPager.getCurrentItem());
        if (fragment != null && fragment.getCoverVideo() != null) {
            // With a floating window present, the call is skipped and newsBeginPlaying is left as
            // it was.
            if (FloatWindow.get() == null) {
                fragment.getCoverVideo().startPlayLogic();
                setNewsBeginPlaying(true);
            }
        }
    }

    private void stopVideo() {
        NewsTabFragment fragment = (NewsTabFragment) newsPageAdapter.getCurrentFragment(viewPager.getCurrentItem());
        if (fragment != null) {
            if (FloatWindow.get() == null) {
                if (fragment.getCoverVideo() != null) {
                    // Pauses the video, clears the flag and adds the video to VideoCacheUtil's
                    // history, all only while its state is not 5.
                    if (fragment.getCoverVideo().getCurrentState() != 5) {
                        fragment.getCoverVideo().onVideoPause();
                        setNewsBeginPlaying(false);
                        VideoCacheUtil.addHistory(fragment.getCoverVideo());
                    }
                }
            }
        }
    }

    /**
     * Reports whether the last playVideo or stopVideo call left the cover video marked as playing.
     */
    public boolean isNewsBeginPlaying() {
        return this.newsBeginPlaying;
    }

    public void setNewsBeginPlaying(boolean newsBeginPlaying) {
        this.newsBeginPlaying = newsBeginPlaying;
    }

}
