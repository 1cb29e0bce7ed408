/*
 * Feeds the News tab's pager with one NewsTabFragment for each comp. Fragments are created on
 * demand by getItem, then recorded by position in instantiateItem and dropped in destroyItem, so
 * the SparseArray holds only the pages the pager has live. getCurrentFragment reads from that map.
 */
package com.soltalix.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.soltalix.bean.CompsBean;
import com.soltalix.fragment.BaseFragment;
import com.soltalix.fragment.NewsTabFragment;

import java.util.List;

/**
 * One NewsTabFragment per comp of the News tab; keeps the live pages so the tab can reach the
 * current one's cover video.
 */
public class NewsPageAdapter extends FragmentStatePagerAdapter {
    private final List<CompsBean> compsBeans;
    private final SparseArray<BaseFragment> fragments = new SparseArray<>();

    public NewsPageAdapter(FragmentManager fm, List<CompsBean> compsBeans) {
        super(fm);
        this.compsBeans = compsBeans;
    }

    @Override
    public Fragment getItem(int position) {
        // Called by the pager only when it has no saved fragment for the position; instantiateItem
        // below sees both new and restored ones.
        return NewsTabFragment.newIntance(compsBeans.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
        // Recording here rather than in getItem also catches fragments the state pager restores
        // itself.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removed before the superclass destroys the page, so the map never hands out a page the
        // pager has let go.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return compsBeans.size();
    }

    public BaseFragment getCurrentFragment(int position) {
        // Returns null for positions whose page is not live, for example one far from the current
        // page.
        return fragments.get(position);
    }
}
