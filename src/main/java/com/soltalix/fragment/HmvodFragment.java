/*
 * Shows drama categories as tabs over a ViewPager, with each page an HmvodTabFragment built for
 * one category. initData sends the category request and shows the loading view. requestSuccess
 * parses tabList, drops categories with tab id 5 or 6, rebuilds the tabs with custom views and
 * hands the list to the pager adapter; requestError shows the network or server error view
 * instead. Tab taps and page swipes are kept in step through two listeners and the shared currTab
 * field, which must be set before any page change. The root view is built once and reused when the
 * view is recreated.
 */
package com.soltalix.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.soltalix.activity.MainActivity;
import com.soltalix.bean.HmvodNavbarBean;
import com.soltalix.comp.MyLoadingView;
import com.soltalix.comp.PullRefreshHeader;
import com.soltalix.comp.swipe.SmartSwipeRefresh;
import com.soltalix.comp.swipe.consumer.SlidingConsumer;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.Constant;
import com.soltalix.util.PreferencesUtil;
import com.lanmerel.tv.framework.MainLooper;
import com.lanmerel.tv.framework.executor.ExecutorPool;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HmvodFragment extends BaseStatisticsFragment {

    /**
     * The filtered category list, rebuilt on each successful response; the pager adapter keeps its
     * own copy, made in setTabs.
     */
    private List<HmvodNavbarBean> hmvodNavbarBeans = new ArrayList<>();
    private TabLayout tabLayout;
    /**
     * The tab last styled as selected. onPageSelected reads it to undo that styling, so it must be
     * set, by requestSuccess or a tab selection, before the first page change.
     */
    private TabLayout.Tab currTab;
    private ViewPager viewPager;

    private ProgramPageAdapter programPageAdapter;
    private MainActivity activity;
    private MyLoadingView loadingView;
    /**
     * Inflated once and then reused by onCreateView, so the view lookups, listeners and first
     * request below run only on first creation.
     */
    private View view;
    private RelativeLayout serverError;
    private RelativeLayout netError;

    public static HmvodFragment newIntance() {
        HmvodFragment hmvodFragment = new HmvodFragment();
        return hmvodFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is not a MainActivity; the reference is
        // later used as the context for inflating tab views.
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An existing view is detached from its old parent and returned as it is, because a view
        // can have only one parent. The early return skips re-registering listeners and
        // re-requesting data.
        if (view != null) {
            ViewGroup vp = (ViewGroup) view.getParent();
            if (vp != null) {
                vp.removeView(view);
            }
            return view;
        } else {
            view = inflater.inflate(R.layout.fragment_hmvod, container, false);
        }
        loadingView = view.findViewById(R.id.loadingView);
        serverError = view.findViewById(R.id.serverError);
        netError = view.findViewById(R.id.netError);
        tabLayout = view.findViewById(R.id.tablayout);
        viewPager = view.findViewById(R.id.tab_viewpager);
        // Up to four pages on each side of the current one are kept alive instead of being
        // destroyed when off screen.
        viewPager.setOffscreenPageLimit(4);
        programPageAdapter = new ProgramPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(programPageAdapter);
        // Each custom tab view has a tabText and a bottomLine. Selecting sets 17sp bold text at
        // 0.9 alpha with the line shown; unselecting sets 14sp normal text at 0.5 alpha with the
        // line hidden. Selecting a tab moves the pager, whose page listener then restyles the same
        // tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                TextView tabText = view.findViewById(R.id.tabText);
                tabText.setTextColor(getResources().getColor(R.color.color_ffd94763));
                tabText.setTextSize(17);
                tabText.setAlpha(0.9f);
                tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                LinearLayout bottomLine = view.findViewById(R.id.bottomLine);
                bottomLine.setVisibility(View.VISIBLE);
                currTab = tab;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView tabText = view.findViewById(R.id.tabText);
                tabText.setAlpha(0.5f);
                LinearLayout bottomLine = view.findViewById(R.id.bottomLine);
                bottomLine.setVisibility(View.GONE);
                tabText.setTextColor(getResources().getColor(R.color.color_ff656d78));
                tabText.setTextSize(14);
                tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The previous tab's styling is reset by hand, then the matching tab is selected.
                //选择 之前的恢复设置
                View view = currTab.getCustomView();
                // currTab is read just above with no null check, so it must already be set;
                // requestSuccess sets it to tab 0 before the pager adapter is given any pages.
                if (view != null) {
                    TextView tabTextPre = view.findViewById(R.id.tabText);
                    tabTextPre.setAlpha(0.5f);
                    tabTextPre.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    LinearLayout preBottomLine = view.findViewById(R.id.bottomLine);
                    preBottomLine.setVisibility(View.GONE);
                    tabTextPre.setTextColor(getResources().getColor(R.color.color_ff656d78));
                    tabTextPre.setTextSize(14);
                }
                //然后设置当前选项
                currTab = tabLayout.getTabAt(position);
                View view1 = currTab.getCustomView();
                TextView tabText = view1.findViewById(R.id.tabText);
                tabText.setTextSize(17);
                tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                LinearLayout bottomLine = view1.findViewById(R.id.bottomLine);
                bottomLine.setVisibility(View.VISIBLE);
                tabText.setTextColor(getResources().getColor(R.color.color_ffd94763));
                // Selecting the tab keeps the tab layout in step with the pager, so a later tap on
                // the previous tab selects it again.
                currTab.select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The first request is sent as soon as the views are built.
        initData();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Refresh is attached to the view with id root in the layout, not to the pager itself.
        View view_SwipeRefreshLayout = view.findViewById(R.id.root);
        SmartSwipeRefresh.create(view_SwipeRefreshLayout,
                new SlidingConsumer().setRelativeMoveFactor(0),
                false,
                false,
                0.5f,
                2.6f)
                .setHeader(new PullRefreshHeader(view_SwipeRefreshLayout.getContext()))
                .setDataLoader(new SmartSwipeRefresh.SmartSwipeRefreshDataLoader() {
                    @Override
                    public void onRefresh(SmartSwipeRefresh ssr) {
                        // A pool thread takes lock, posts the request and waits on lock, so the
                        // reply cannot notify lock before the wait has started. The header
                        // finishes only once lock is notified or the wait is interrupted. The
                        // finish is posted to the main looper because ssr is a view.
                        isRefreshing = true;
                        // While the pool thread waits, initData runs on the main thread, hides the
                        // error views and shows the loading view again. isRefreshing is cleared on
                        // the pool thread after the wait ends.
                        ExecutorPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (lock) {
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
                    public void onLoadMore(SmartSwipeRefresh ssr) {
                    }
                }).disableLoadMore();
    }


    private void initData() {
        // The query comes from the CM_PARMA format with three values: the stored accountId, or
        // UNKNOWN when it is empty; the fixed network type wifi; and the stored LANG, with zh_CN
        // sent as zh_TW. For example, no account and LANG zh_CN give UNKNOWN, wifi and zh_TW.
        String paramsStr = String.format(Constant.CM_PARMA,
                TextUtils.isEmpty(PreferencesUtil.getString("accountId")) ? "UNKNOWN" : PreferencesUtil.getString("accountId"),
                "wifi", TextUtils.equals("zh_CN", PreferencesUtil.getString("LANG")) ? "zh_TW" : PreferencesUtil.getString("LANG"));
        String path = "";
        // The token is UNKNOWN when userToken is empty; otherwise the value stored under cm_token
        // is sent, so userToken only decides whether cm_token is used.
        if (TextUtils.isEmpty(PreferencesUtil.getString("userToken"))) {
            path = "getDramaLandingPageCategoryList3.action?token=" + "UNKNOWN" + "&" + paramsStr;
        } else {
            path = "getDramaLandingPageCategoryList3.action?token=" + PreferencesUtil.getString("cm_token") + "&" + paramsStr;
        }
        // The action name passed last is the same string that requestSuccess switches on, so the
        // two must be changed together.
        RequestManager.getHMVOD(new StringReqEntity(path, new HashMap<>()), this,
                "", "getDramaLandingPageCategoryList3.action");

        // The error views are hidden and the loading view shown on every call, including retries
        // from the network error view and pull-to-refresh.
        netError.setVisibility(View.GONE);
        serverError.setVisibility(View.GONE);
        //加载中
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startPlay();
    }

    @Override
    public void requestSuccess(String url, JSONObject response) {
        super.requestSuccess(url, response);
        // A reply that arrives after the fragment has left its activity is dropped, because
        // getResources and the activity context are needed below.
        if (getActivity() == null) {
            return;
        }
        switch (url) {
            case "getDramaLandingPageCategoryList3.action":
                loadingView.stopPlay();
                loadingView.setVisibility(View.GONE);
                JSONArray tabJsonArray = response.optJSONArray("tabList");
                // A reply without tabList shows the server error view and leaves the previous tabs
                // in place.
                if (tabJsonArray == null) {
                    serverError.setVisibility(View.VISIBLE);
                    return;
                }
                hmvodNavbarBeans.clear();
                // Each entry is parsed with Gson, and categories whose tab id is 5 or 6 are left
                // out, so tab positions count only the kept entries. For example, ids 1, 5 and 2
                // give category 1 at position 0 and category 2 at position 1.
                for (int i = 0; i < tabJsonArray.length(); i++) {
                    JSONObject jsonObject = tabJsonArray.optJSONObject(i);
                    HmvodNavbarBean navbarBean = new Gson().fromJson(jsonObject.toString(), HmvodNavbarBean.class);
                    //两个分类不显示
                    if(!"5".equals(navbarBean.getTabId()) && !"6".equals(navbarBean.getTabId())) {
                        hmvodNavbarBeans.add(navbarBean);
                    }
                }
                // If tabList was empty or every category was filtered out, the old tabs and pages
                // stay as they were and no error view is shown.
                if(hmvodNavbarBeans.size() == 0){
                    return;
                }
                // Tabs are rebuilt from scratch. Each tab's tag holds its bean, and its custom
                // view is inflated from tab_item_hmvod_view with the category name.
                tabLayout.removeAllTabs();
                for (int i = 0; i < hmvodNavbarBeans.size(); i++) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setTag(hmvodNavbarBeans.get(i));

                    View view = View.inflate(activity, R.layout.tab_item_hmvod_view, null);
                    TextView tabName = view.findViewById(R.id.tabText);
                    tabName.setText(hmvodNavbarBeans.get(i).getTabName());
                    tab.setCustomView(view);
                    tabLayout.addTab(tab);
                }
                // The first tab is styled as selected by hand and stored in currTab before
                // setTabs, so the page listener has a previous tab to restyle once pages exist.
                currTab = tabLayout.getTabAt(0);
                View currView = currTab.getCustomView();
                TextView tabTextCur = currView.findViewById(R.id.tabText);
                tabTextCur.setTextSize(17);
                tabTextCur.setTextColor(getResources().getColor(R.color.color_ffd94763));
                LinearLayout currbottomLine = currView.findViewById(R.id.bottomLine);
                currbottomLine.setVisibility(View.VISIBLE);
                tabTextCur.setAlpha(0.9f);
                // Handing the list over last gives the pager its pages. The adapter copies the
                // list, so a later clear of hmvodNavbarBeans does not affect the pager until
                // setTabs runs again.
                programPageAdapter.setTabs(hmvodNavbarBeans);
                break;

        }
    }

    /**
     * Code -1 shows the network error view, whose click calls initData again; 404 and 500 show the
     * server error view. Any other code only hides the loading view and shows no error.
     */
    @Override
    public void requestError(String url, int code, String err, String orginMsg) {
        super.requestError(url, code, err, orginMsg);
        loadingView.stopPlay();
        loadingView.setVisibility(View.GONE);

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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * A pager adapter over its own copy of the category list; setTabs replaces the copy and
     * notifies the pager.
     */
    private class ProgramPageAdapter extends FragmentPagerAdapter {
        private List<HmvodNavbarBean> navbarBeans;

        public ProgramPageAdapter(@NonNull FragmentManager fm) {
            super(fm);
            navbarBeans = new ArrayList<>();
        }

        public void setTabs(List<HmvodNavbarBean> tabs) {
            navbarBeans.clear();
            navbarBeans.addAll(tabs);
            notifyDataSetChanged();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return navbarBeans.get(position).getTabName();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each page is a new HmvodTabFragment built from its category and position. The
            // fragment manager calls this only when it holds no page under the current item id.
            return HmvodTabFragment.newIntance(navbarBeans.get(position), position);
        }

        /**
         * For example, position 2 holding tab id 7 hashes the string 2:7; if a refresh moves that
         * category to position 1, the id changes and a new page is made.
         */
        @Override
        public long getItemId(int position) {
            // A page is kept only while the same category stays at the same position, since the
            // page reads its index as well as its category.
            return (position + ":" + navbarBeans.get(position).getTabId()).hashCode();
        }

        /**
         * POSITION_NONE makes the pager re-check every page on each notifyDataSetChanged, so after
         * setTabs each page is looked up again by its item id.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return navbarBeans.size();
        }
    }
}
