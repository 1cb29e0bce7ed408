/*
 * Feeds a ViewPager with one EightTabFragment page per GroupsBean tab, each page titled with its
 * group name. setTabs replaces the tab list and triggers a refresh. getItem passes the stored
 * channel id and name into each new fragment, so setChannelId must run before pages are built for
 * them to receive those values. Because getItemPosition always returns POSITION_NONE, every
 * refresh re-creates the pages.
 */
package com.soltalix.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.soltalix.bean.GroupsBean;
import com.soltalix.fragment.EightTabFragment;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.List;

public class LiveFragmentAdapter extends FragmentPagerAdapter {
    
    private List<GroupsBean> groupsBeans = new ArrayList<>();
    private Context context;
    public LiveFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }
    private String channelId;
    private String channelName;

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list do
     * not affect the page count until setTabs is called again.
     */
    public void setTabs(List<GroupsBean> listData){
        groupsBeans.clear();
        groupsBeans.addAll(listData);
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return groupsBeans.get(position).getGroupName();
    }

    @Override
    public Fragment getItem(int position) {
        EightTabFragment fragment = EightTabFragment.newIntance(groupsBeans.get(position), channelId, channelName);
        fragment.setFragmentName(groupsBeans.get(position).getGroupName());
        fragment.setLinkObjectId(groupsBeans.get(position).getGroupId());
        fragment.setParentPageName(context.getResources().getString(R.string.home_2));
        fragment.setPageType("0102");
        return fragment;
    }

    @Override
    public int getCount() {
        return groupsBeans.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags cached fragments with this id, so a page whose group id is
        // unchanged reuses its existing fragment and getItem is not called for it.
        return String.valueOf(groupsBeans.get(position).getGroupId()).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop every current page and instantiate it
        // again.
        return POSITION_NONE;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }
}
