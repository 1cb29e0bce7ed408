/*
 * Builds a six-day program schedule, with one tab and one ViewPager page per day, and gives each
 * page a GroupsBean whose JSON URL asks for that day's programs. setTabData must be called before
 * onCreateView, which reads the URLs and the channel name when it builds the pages. The tab and
 * page listeners keep the two in step and restyle the tabs, and currTab tracks the tab last drawn
 * as selected. The pager opens on the third tab, labelled today.
 */
package com.soltalix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soltalix.adapter.LiveVideoAdapter;
import com.soltalix.bean.GroupsBean;
import com.soltalix.util.DataUtils;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.List;

public class TabLiveFragment extends BaseFragment {
    private LiveVideoAdapter videoAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Gets one date string per tab, appended during each onCreateView.
     */
    private List<String> dates = new ArrayList<>();
    private TabLayout.Tab currTab;
    /**
     * Holds one entry per tab, in tab order; it is cleared at the start of onCreateView before
     * being rebuilt.
     */
    private List<GroupsBean> groupsBeans = new ArrayList<>();
    private String jsonUrl4Program = "";
    private String channelName = "";
    private String mUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.layout_tab_live_fragment, container, false);
        tabLayout = inflate.findViewById(R.id.tablayout);
        viewPager = inflate.findViewById(R.id.tab_viewpager);
        // Keeps two pages on each side of the current one alive, so neighbouring days are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(2);
        videoAdapter = new LiveVideoAdapter(getChildFragmentManager());
        groupsBeans.clear();

        for (int i = 0; i < 6; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = View.inflate(getContext(), R.layout.tab_live_item_top_view, null);
            TextView tabText = view.findViewById(R.id.tabText);
            dates.add(DataUtils.getDate(i));
            // Indexes 1 to 3 get the yesterday, today and tomorrow labels, which makes index 2
            // today; indexes 0, 4 and 5 show their date text.
            if (i == 1) {
                tabText.setText(R.string.yesterday);

            } else if (i == 2) {
                tabText.setText(R.string.today);
            } else if (i == 3) {
                tabText.setText(R.string.tomorrow);
            } else {
                tabText.setText(DataUtils.getDate(i));
            }
            tabText.setTextColor(getResources().getColor(R.color.color_ff656d78));

            tab.setCustomView(view);
            tabLayout.addTab(tab);

            GroupsBean groupsBean = new GroupsBean();

            // Today's page uses the program URL as given; every other day appends its date as a
            // query parameter, so index 4 requests the base URL followed by &date= and getDate(4).
            if (i==2){
                groupsBean.setJsonUrl(jsonUrl4Program);
            }else {
                groupsBean.setJsonUrl(jsonUrl4Program + "&date=" + DataUtils.getDate(i));
            }

            groupsBean.setUrl(mUrl);
            groupsBeans.add(groupsBean);

        }


        // Matches the page the pager is moved to at the end of this method.
        currTab = tabLayout.getTabAt(2);


        //加载数据
        videoAdapter.setChannelName(channelName);
        videoAdapter.setTabs(groupsBeans);

        viewPager.setAdapter(videoAdapter);
        // Selecting a tab moves the pager and draws that tab as selected, with the line shown and
        // 17sp text in the accent colour; unselecting reverts the tab to 14sp grey text with no
        // line.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                currTab = tab;
                View customView = currTab.getCustomView();
                ImageView line = customView.findViewById(R.id.tabLine);
                line.setVisibility(View.VISIBLE);
                TextView textView = customView.findViewById(R.id.tabText);
                textView.setTextSize(17);
                textView.setTextColor(getResources().getColor(R.color.color_ffd94763));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                TextView textView = customView.findViewById(R.id.tabText);
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.color_ff656d78));
                ImageView line = customView.findViewById(R.id.tabLine);
                line.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        //ViewPager跟随滑动
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // selectTab can run the tab listener above; the steps below then draw whatever tab
                // currTab holds as unselected and the tab at position as selected last, so that
                // tab always ends in the selected style.
                tabLayout.setScrollPosition(position, 0, true);
                tabLayout.selectTab(tabLayout.getTabAt(position));
                View customView = currTab.getCustomView();
                ImageView line = customView.findViewById(R.id.tabLine);
                line.setVisibility(View.GONE);
                TextView textView = customView.findViewById(R.id.tabText);
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.color_ff656d78));

                currTab = tabLayout.getTabAt(position);
                View view = currTab.getCustomView();
                ImageView line1 = view.findViewById(R.id.tabLine);
                line1.setVisibility(View.VISIBLE);
                TextView textView1 = view.findViewById(R.id.tabText);
                textView1.setTextSize(17);
                textView1.setTextColor(getResources().getColor(R.color.color_ffd94763));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Moving from page 0 to page 2 fires onPageSelected, which selects and styles the today
        // tab.
        viewPager.setCurrentItem(2, true);
        return inflate;
    }


    /**
     * Stores values that only onCreateView reads; calling this after the view exists does not
     * change the pages already built.
     */
    public void setTabData(String jsonUrl4Program,String mUrl,String mChannelName) {
        this.jsonUrl4Program = jsonUrl4Program;
        this.mUrl = mUrl;
        this.channelName = mChannelName;
    }


}
