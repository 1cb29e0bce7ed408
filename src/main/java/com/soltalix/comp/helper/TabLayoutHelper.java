/*
 * Builds the tabs of a TabLayout and shows one fragment per tab in a container view, pairing tab i
 * with the i-th fragment passed in. The first tab is selected and its fragment shown while the
 * tabs are added. After that, a selection listener restyles the tabs and swaps fragments by hiding
 * the current one and adding or showing the target, so fragments stay alive between switches.
 * currentFragment is the state shared by the switch method and the listener, and tabList keeps the
 * created tabs so a caller can select the second one later.
 */
package com.soltalix.comp.helper;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.soltalix.fragment.TabCommentFragment;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.List;

public class TabLayoutHelper {
    //当前Fragment
    private Fragment currentFragment;
    private List<TabLayout.Tab> tabList = new ArrayList<>();
    private TabLayout mTabLayout;
    private AppCompatActivity mContext;
    /**
     * Id of the container view that fragments are added into.
     */
    private int mContentLayoutResourceId;

    public TabLayoutHelper(AppCompatActivity context, TabLayout tabLayout, int contentLayoutResourceId) {
        mContext = context;
        mTabLayout = tabLayout;
        mContentLayoutResourceId = contentLayoutResourceId;
    }

    /**
     * 动态创建TabLayout，并关联fragment
     */
    public void createTabTitle(List<String> tabItemData, final Fragment... fragments) {
        // fragments needs at least as many entries as tabItemData, because the position of a
        // selected tab indexes the array directly.
        if (mTabLayout == null || mContext == null) {
            Log.e("TabLayoutHelper", "------mTabLayout or mContext is null,return------");
            return;
        }
        if(tabItemData == null || tabItemData.size() == 0){
            Log.e("TabLayoutHelper", "------tabItemData is null,return------");
            return;
        }
        if(fragments == null || fragments.length == 0){
            Log.e("TabLayoutHelper", "------fragments is null,return------");
            return;
        }

        for (int i = 0; i < tabItemData.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(getTabView(i, tabItemData));
            tabList.add(tab);
            if (i == 0) {
                // The first tab is inserted and selected before the listener is registered below,
                // so no onTabSelected fires for it. That is why its style and its fragment are set
                // by hand here.
                mTabLayout.addTab(tab, 0, true);
                changeTabItemStyle(tab, true);

                //显示第一个fragment
                switchFragment(fragments[0]);
            } else {
                mTabLayout.addTab(tab);
            }
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("TabLayout", "-------onTabSelected-------");
                changeTabItemStyle(tab, true);
                // Tab positions follow tabItemData order, since each tab after the first is
                // appended in that order.
                Fragment fragment = fragments[tab.getPosition()];
                switchFragment(fragment);

                // The comment callback fires only for a TabCommentFragment, and only after that
                // fragment has been switched in.
                if(fragment instanceof TabCommentFragment){
                    if(onCommentFragmentSelectedListener != null)
                        onCommentFragmentSelectedListener.commentFragmentSelected(tab);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.e("TabLayout", "-------onTabUnselected-------");
                changeTabItemStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.e("TabLayout", "-------onTabReselected-------");
            }
        });
    }

    /**
     * 获取tab集合
     */
    public List<TabLayout.Tab> getTabList(){
        return tabList;
    }

    /**
     * 设置评论选项选中状态
     */
    public void setDefaultSelectCommentItem(){
        // Needs at least two tabs. Selecting one fires onTabSelected, which restyles it, switches
        // to its fragment and, for a TabCommentFragment, notifies the listener.
        if(tabList == null || tabList.size() <= 1)
            return;
        mTabLayout.selectTab(tabList.get(1));
    }

    /**
     * 创建Tab标签布局
     */
    private View getTabView(int position, List<String> tabItemData) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_tab_item, null);
        TextView textView = view.findViewById(R.id.tab_item_txt);
        textView.setText(tabItemData.get(position));
        return view;
    }

    public void changeTabItemStyle(TabLayout.Tab tab, boolean isSelect) {
        if (tab == null || tab.getCustomView() == null) {
            Log.e("TabLayout", "tab.getCustomView() is null, return");
            return;
        }
        // The custom view is cast to TextView, so the root of layout_tab_item must itself be a
        // TextView.
        if (isSelect) {
            ((TextView) tab.getCustomView()).setTextAppearance(mContext, R.style.TabLayoutBoldTextSize);
        } else {
            ((TextView) tab.getCustomView()).setTextAppearance(mContext, R.style.TabLayoutNormalTextSize);
        }
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * 切换Fragment
     */
    public void switchFragment(Fragment targetFragment) {
        FragmentTransaction ft = mContext.getSupportFragmentManager().beginTransaction();
        // A fragment not yet added goes into the container with its simple class name as tag, and
        // the old one is hidden rather than removed; a fragment already added is simply shown
        // again. commitAllowingStateLoss lets the switch go ahead even after the activity state
        // has been saved.
        if (!targetFragment.isAdded()) {
            //隐藏当前的Fragment
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            //添加Fragment
            ft.add(mContentLayoutResourceId, targetFragment, targetFragment.getClass().getSimpleName()).commitAllowingStateLoss();
        } else {
            //隐藏当前的Fragment，显示下一个
            ft.hide(currentFragment).show(targetFragment).commitAllowingStateLoss();
        }
        // Updated right away even though the transaction commits asynchronously, so the next
        // switch hides this fragment.
        currentFragment = targetFragment;
    }

    /********************************tab标签选中回调********************************/


    public interface OnCommentFragmentSelectedListener {

        void commentFragmentSelected(TabLayout.Tab tab);
    }

    /**
     * May stay null; then selecting a comment tab only switches fragments.
     */
    private OnCommentFragmentSelectedListener onCommentFragmentSelectedListener;

    public void setOnCommentFragmentSelectedListener(OnCommentFragmentSelectedListener onCommentFragmentSelectedListener) {
        this.onCommentFragmentSelectedListener = onCommentFragmentSelectedListener;
    }
}
