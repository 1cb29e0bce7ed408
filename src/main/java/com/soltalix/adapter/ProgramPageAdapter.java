/*
 * Supplies the pages of a horizontally swiped tab pager, one per navigation bar entry. getItem
 * picks a fragment class from the entry's layout string and fills in its title, link id and
 * statistics fields. It also remembers the fragment by position so getCurrentFragment can return
 * it later. Because getItemPosition returns POSITION_NONE and no state is saved, every data change
 * rebuilds all pages from the current entry list.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.soltalix.bean.NavbarBean;
import com.soltalix.fragment.BaseFragment;
import com.soltalix.fragment.BaseStatisticsFragment;
import com.soltalix.fragment.EventFragment;
import com.soltalix.fragment.HmvodFragment;
import com.soltalix.fragment.HomeTabFragment;
import com.soltalix.fragment.NewsFragment;
import com.soltalix.fragment.TvbFragment;
import com.soltalix.fragment.activities.OperationalActivitiesFragment;

import hk.renrofen.an.R;

import java.util.HashMap;
import java.util.List;

/**
 * @desc 横向滑动ViewPager滑动
 */
public class ProgramPageAdapter extends FragmentStatePagerAdapter {
    private Activity mActivity;
    private Context context;
    /**
     * This is the same list object the caller passed in, not a copy, so clear() empties the
     * caller's list too.
     */
    private List<NavbarBean> navbarBeans;

    // 按位置缓存已创建的页面
    private HashMap<Integer,BaseFragment> fragmentMap =new HashMap<>();
    private ViewPager  viewPager;

    public ProgramPageAdapter(FragmentManager fm,List<NavbarBean> navbarBeans,ViewPager viewPager,Context context) {
        super(fm);
        this.navbarBeans= navbarBeans;
        this.viewPager=viewPager;
        this.context =context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return navbarBeans.get(position).getTitle();
    }


    @Override
    public Fragment getItem(int position) {
        BaseStatisticsFragment verticalFragment =null;

        // Layout strings are matched exactly. An entry that matches none of the five known values
        // falls through to a home tab page, which also receives the pager and the full entry list.
        if(TextUtils.equals("UTV_App_Category_HMVOD",navbarBeans.get(position).getLayout())){
            verticalFragment=HmvodFragment.newIntance();
            // Each put overwrites the slot, so the map holds the fragment most recently created
            // for that position, not necessarily one still attached.
            fragmentMap.put(position,verticalFragment);


        }else if(TextUtils.equals("UTV_App_Category_NEWS",navbarBeans.get(position).getLayout())) {
            verticalFragment=NewsFragment.newIntance(navbarBeans.get(position));
            fragmentMap.put(position,verticalFragment);
        }else if(TextUtils.equals("UTV_App_Category_TVB",navbarBeans.get(position).getLayout())) {
            verticalFragment=TvbFragment.newIntance();
            fragmentMap.put(position,verticalFragment);
        }else if(TextUtils.equals("NT_App_Category_Event",navbarBeans.get(position).getLayout())) {
            verticalFragment=EventFragment.newInstance(navbarBeans.get(position));
            fragmentMap.put(position,verticalFragment);
        }else if(TextUtils.equals("NT_App_Category_Activities",navbarBeans.get(position).getLayout())) {
            verticalFragment=OperationalActivitiesFragment.getInstance(navbarBeans.get(position));
            fragmentMap.put(position,verticalFragment);
        }else{
            verticalFragment=HomeTabFragment.newIntance(navbarBeans.get(position),viewPager,navbarBeans);
            fragmentMap.put(position,verticalFragment);
        }
        // These four setters run after every branch, so each page carries its tab title, its
        // linked object id, the home label as parent page name, and page type "0101".
        verticalFragment.setFragmentName(navbarBeans.get(position).getTitle());
        verticalFragment.setLinkObjectId(navbarBeans.get(position).getLinkObjId());
        verticalFragment.setParentPageName(context.getResources().getString(R.string.home_1));
        verticalFragment.setPageType("0101");

        return verticalFragment;
    }

    @Override
    public int getCount() {


        return navbarBeans.size();
    }


    /**
     * Returns null for a position that getItem has not built yet, and for any position after
     * clear().
     */
    public BaseFragment getCurrentFragment(int position){
        return  fragmentMap.get(position);
    }

    /**
     * 根据adapter得到viewpage的某个item
     */
    public static Fragment getFragment(FragmentManager fragmentManager, int resId, FragmentPagerAdapter mAdapter,
                                       int position) {
        // Builds the tag FragmentPagerAdapter gives its pages, "android:switcher:" plus the pager
        // view id and the item id. It falls back to the raw position when no adapter is given, and
        // returns null when the manager is null.
        String fragmentTag;
        if (mAdapter != null) {
            fragmentTag = "android:switcher:" + resId + ":" + mAdapter.getItemId(position);
        } else {
            fragmentTag = "android:switcher:" + resId + ":" + position;
        }
        if (fragmentManager != null) {
            return fragmentManager.findFragmentByTag(fragmentTag);
        }
        return null;
    }


    /**
     * The pager only learns of the empty list once notifyDataSetChanged is called after this.
     */
    public void clear() {
        navbarBeans.clear();
        fragmentMap.clear();
    }


    /**
     * Returning null saves no page state, so after recreation the pages come again from getItem.
     */
    @Override
    public Parcelable saveState() {
        // 不要保存额外的东西
        return null;
    }

    /**
     * POSITION_NONE marks every existing page as removed on each notifyDataSetChanged, forcing
     * getItem to create fresh fragments for the current entries.
     */
    @Override
    public int getItemPosition(Object object) {

        return POSITION_NONE;
    }


}
