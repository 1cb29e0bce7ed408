/*
 * Creates one LiveActivityTabFragment per GroupsBean tab, passing the current channel name.
 * setTabs bumps tabsVersion, and together with POSITION_NONE this gives every page a new id after
 * each call. As a result, FragmentPagerAdapter builds fresh fragments instead of reusing cached
 * ones.
 */
package com.soltalix.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.soltalix.bean.GroupsBean;
import com.soltalix.fragment.LiveActivityTabFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveVideoAdapter extends FragmentPagerAdapter {
    
    private List<GroupsBean> groupsBeans = new ArrayList<>();
    private long tabsVersion;

    public LiveVideoAdapter(FragmentManager fm) {
        super(fm);
    }
    private String channelName;

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setTabs(List<GroupsBean> listData){
        // Keeps the caller's list reference rather than a copy, so changes the caller makes to
        // that list change getCount directly.
        groupsBeans = listData;
        tabsVersion++;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return groupsBeans.get(position).getGroupName();
    }

    @Override
    public Fragment getItem(int position) {
        return LiveActivityTabFragment.newIntance(groupsBeans.get(position),channelName);
    }

    @Override
    public int getCount() {
        return groupsBeans.size();
    }

    @Override
    public long getItemId(int position) {
        // Version goes in the high 32 bits and position in the low bits: version 2, position 3
        // gives 8589934592 + 3 = 8589934595. Ids from an older version never match a new one.
        return (tabsVersion << 32) + position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
