/*
 * Lists the user's locally stored bookings in two tabs, upcoming and past, over a ViewPager.
 * initAdapter attaches the pager adapter, then initDates loads the bookings through
 * CalendarReminderUtils and splits them by time. Each page is a BookingFragment that gets one of
 * the two lists. Tab taps and page swipes are kept in step by two listeners, which restyle the
 * newly selected tab and the previous one and track the selected tab in currTab.
 */
package com.soltalix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soltalix.bean.BookingBean;
import com.soltalix.fragment.BookingFragment;
import com.soltalix.util.CalendarReminderUtils;

import hk.renrofen.an.R;

import java.util.ArrayList;

public class BookingActivity extends BaseActivity {

	private TabLayout tavlayout;
	private ViewPager viewpageer;
	private ProgramPageAdapter adapter;
	/**
	 * Holds both tab labels and also fixes the page count at two through getCount.
	 */
	private final String[] title = new String[]{"正在預約","預約歷史"};
	/**
	 * Tab last styled as selected; onPageSelected reads it to dim that tab before highlighting the
	 * new one.
	 */
	private TabLayout.Tab currTab;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar("我的預約");
		findViewById(R.id.actionbar_line).setVisibility(View.INVISIBLE);
	}

	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_my_booking);
	}

	@Override
	protected void initView() {
		tavlayout=(TabLayout) findViewById(R.id.tablayout);
		viewpageer=(ViewPager) findViewById(R.id.tab_viewpager);
		TabLayout.Tab tab_1=tavlayout.newTab();
		View customView_1 = View.inflate(this, R.layout.tab_item_hmvod_view, null);
		TextView textView_1=(TextView) customView_1.findViewById(R.id.tabText);
		textView_1.setText(title[0]);
		tab_1.setCustomView(customView_1);
		// The first tab starts in the selected style (18sp, highlight colour, underline shown),
		// while the second keeps the layout's default look until a tab change restyles it.
		textView_1.setTextSize(18);
		textView_1.setTextColor(getResources().getColor(R.color.color_ffd94763));
		LinearLayout bottomLine_1 = (LinearLayout) customView_1.findViewById(R.id.bottomLine);
		bottomLine_1.setVisibility(View.VISIBLE);
		tavlayout.addTab(tab_1);
		

		TabLayout.Tab tab_2=tavlayout.newTab();
		View customView_2 = View.inflate(this, R.layout.tab_item_hmvod_view, null);
		TextView textView_2=(TextView) customView_2.findViewById(R.id.tabText);
		textView_2.setText(title[1]);
		tab_2.setCustomView(customView_2);
		tavlayout.addTab(tab_2);
		
		currTab = tavlayout.getTabAt(0);
		// A limit of 2 exceeds the two pages, so neither page fragment is dropped while swiping.
		viewpageer.setOffscreenPageLimit(2);
	}


	@Override
	protected void initAdapter() {
		adapter = new ProgramPageAdapter(getSupportFragmentManager());
		viewpageer.setAdapter(adapter);
	}

	@Override
	protected void initDates() {
		// Uses adapter, so initAdapter has to run before this method.
		ArrayList<BookingBean> data=CalendarReminderUtils.queryLocalStorage();
		adapter.setData(data);
	}

	@Override
	protected void initListener() {
		tavlayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Moving the pager here also makes it fire onPageSelected below when the page
				// changes.
				viewpageer.setCurrentItem(tab.getPosition());
				View customView = tab.getCustomView();
				TextView tabText = (TextView) customView.findViewById(R.id.tabText);
				tabText.setTextColor(getResources().getColor(R.color.color_ffd94763));
				tabText.setTextSize(18);
				tabText.setAlpha(0.9f);
				LinearLayout bottomLine = (LinearLayout) customView.findViewById(R.id.bottomLine);
				bottomLine.setVisibility(View.VISIBLE);
				currTab = tab;
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				View customView = tab.getCustomView();
				TextView tabText = (TextView) customView.findViewById(R.id.tabText);
				tabText.setAlpha(0.5f);
				LinearLayout bottomLine = (LinearLayout) customView.findViewById(R.id.bottomLine);
				bottomLine.setVisibility(View.GONE);
				tabText.setTextColor(getResources().getColor(R.color.color_ff656d78));
				tabText.setTextSize(14);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		viewpageer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// currTab is dimmed, then the page's tab is highlighted and selected, so a later
				// tap on the previous tab selects it again.
				tavlayout.setScrollPosition(position, 0f, true);
				View customView = currTab.getCustomView();
				TextView tabText = (TextView) customView.findViewById(R.id.tabText);
				tabText.setAlpha(0.5f);
				LinearLayout bottomLine = (LinearLayout) customView.findViewById(R.id.bottomLine);
				bottomLine.setVisibility(View.GONE);
				tabText.setTextColor(getResources().getColor(R.color.color_ff656d78));
				tabText.setTextSize(14);
				currTab = tavlayout.getTabAt(position);
				View customView1 = currTab.getCustomView();
				TextView tabText1 = (TextView) customView1.findViewById(R.id.tabText);
				tabText1.setTextSize(18);
				LinearLayout bottomLine1 = (LinearLayout) customView1.findViewById(R.id.bottomLine);
				bottomLine1.setVisibility(View.VISIBLE);
				tabText1.setTextColor(getResources().getColor(R.color.color_ffd94763));
				tabText1.setAlpha(0.9f);
				currTab.select();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	
	private class ProgramPageAdapter extends FragmentStatePagerAdapter{


		/**
		 * Bookings whose time is now or already past.
		 */
		private ArrayList<BookingBean> hisBook=new ArrayList<>();

		/**
		 * Bookings whose time is still ahead.
		 */
		private ArrayList<BookingBean> curBook=new ArrayList<>();

		public ProgramPageAdapter(FragmentManager fm){
			super(fm);
		}
		
		/**
		 * Clears both lists and splits again against the current clock: with now at 1000, a
		 * booking at 1500 goes to curBook and one at exactly 1000 goes to hisBook. Booking times
		 * must use the same millisecond scale as System.currentTimeMillis.
		 */
		public void setData(ArrayList<BookingBean> data) {
			hisBook.clear();
			curBook.clear();
			long currentTimeMillis = System.currentTimeMillis();
			for(int i=0;i<data.size();i++){
				if(data.get(i).getTime()>currentTimeMillis)
					curBook.add(data.get(i));
				else
					hisBook.add(data.get(i));
			}

		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return title[position];
		}

		@Override
		public Fragment getItem(int position) {
			// Page 0 gets the upcoming bookings and any other position gets the history; the
			// position is also passed on to the fragment.
			ArrayList<BookingBean> data = null;
			if(position==0)
				data=curBook;
			else
				data=hisBook;
			return BookingFragment.newIntance(position, data);
		}

		@Override
		public int getCount() {
			return title.length;
		}
		
	}
}
