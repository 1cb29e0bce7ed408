/*
 * Shows the user's orders as tabs over a ViewPager. onCreate makes the status bar transparent with
 * content drawn under it. initDates posts product/orderlist with the platform code and the stored
 * language, user id and token. requestSuccess fills the product list that both the tab row and the
 * pager adapter read. initViewData then creates the tabs and wires taps and swipes to setTab,
 * which keeps the pager position, tab colors and indicators in step.
 */
package com.soltalix.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.soltalix.bean.ProductsDataBean;
import com.soltalix.fragment.OrderOneFragment;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.Constant;
import com.soltalix.util.PreferencesUtil;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订单
 */
public class OrderActivity extends BaseStatisticsActivity {

    private LinearLayout tabLayout;
    private ViewPager viewPager;
    private ProgramPageAdapter programPageAdapter;
    private ImageView backView;
    /**
     * Shared source for the tab views and for ProgramPageAdapter's count and pages. It is refilled
     * on each order-list response.
     */
    private List<ProductsDataBean> productsDataBeans = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int sdkVersion=Build.VERSION.SDK_INT;
        // Window setup runs after super.onCreate: the layout extends under the status bar, the
        // window draws the bar background itself, and translucent status is cleared. From Android
        // M on, the bar color is also set to transparent.
        StatusBarCompat.setTranslucent(getWindow(), true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (sdkVersion >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_order);
    }

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.tab_viewpager);
        backView = findViewById(R.id.backView);
    }

    private void initViewData() {
        LinearLayout.LayoutParams layoutParams;

        for (ProductsDataBean bean : productsDataBeans) {
            // One tab is inflated per product and shows that product's title. The root of
            // item_order_tab is later cast to RelativeLayout, so it must be one.
            View view = LayoutInflater.from(this).inflate(R.layout.item_order_tab, null, false);
            TextView tebText = view.findViewById(R.id.tebText);
            tebText.setText(bean.getTitle());
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tabLayout.addView(view, layoutParams);
        }


        for (int index = 0; index < tabLayout.getChildCount(); index++) {
            // Each tab captures its own index in a final copy, so a tap selects that page.
            final int pos = index;
            RelativeLayout rl = (RelativeLayout) tabLayout.getChildAt(index);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTab(pos);
                }
            });
        }
        //setting OffscreenPageLimit
        viewPager.setOffscreenPageLimit(tabLayout.getChildCount());
        // The offscreen limit set just above equals the tab count, so every order page stays alive
        // while swiping. The adapter reads productsDataBeans for its pages.
        programPageAdapter = new ProgramPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(programPageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to a page selects the matching tab, so the highlight follows the pager.
                setTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // After the tabs are built, the first page and tab are selected.
        setTab(0);
    }

    @Override
    protected void initDates() {
        // Request parameters: lang, userId and userToken come from preferences.
        Map<String, String> map = new HashMap<>();
        map.put("platformCode", Constant.platformCode);
        map.put("lang", PreferencesUtil.getString("LANG"));
        map.put("userId", PreferencesUtil.getString("userId"));
        map.put("userToken", PreferencesUtil.getString("userToken"));
        // The path also serves as the url that requestSuccess matches against.
        StringReqEntity entity = new StringReqEntity("product/orderlist", map);
        RequestManager.postBMS(entity, this);

    }

    @Override
    protected void initListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initAdapter() {

    }

    /**
     * State pager adapter over productsDataBeans. Each page is an OrderOneFragment built from that
     * product's result.
     */
    private class ProgramPageAdapter extends FragmentStatePagerAdapter {
        public ProgramPageAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setTabs() {
            notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets one title string, and every other position gets the second.
            if (position == 0) {
                return getResources().getString(R.string.hmvod_14);
            } else {
                return getResources().getString(R.string.hmvod_15);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // position must be below productsDataBeans.size(), which getCount reports.
            ProductsDataBean productsDataBean = productsDataBeans.get(position);
            return OrderOneFragment.newIntance(productsDataBean.getResult());


        }

        @Override
        public int getCount() {
            return productsDataBeans.size();
        }
    }

    /**
     * Called from tab taps and from page selection. The selected tab's text gets color_d89f35 and
     * its indicator is shown; the others get color_656D78 and their indicators are hidden.
     */
    private void setTab(int position) {
        viewPager.setCurrentItem(position);
        for (int index = 0; index < tabLayout.getChildCount(); index++) {
            RelativeLayout rl = (RelativeLayout) tabLayout.getChildAt(index);
            TextView txtView = (TextView) rl.findViewById(R.id.tebText);
            LinearLayout liner = (LinearLayout) rl.findViewById(R.id.liner);
            if (position == index) {
                txtView.setTextColor(getResources().getColor(R.color.color_d89f35));
                liner.setVisibility(View.VISIBLE);
            } else {
                txtView.setTextColor(getResources().getColor(R.color.color_656D78));
                liner.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void requestSuccess(String url, JSONObject response) {
        super.requestSuccess(url, response);
        // Only the order-list reply is handled. The list is cleared first so the products from an
        // earlier reply do not remain.
        if (TextUtils.equals("product/orderlist", url)) {
            productsDataBeans.clear();
            JSONArray jsonArray = response.optJSONArray("data");
            // Only the first element of the data array is read, so one reply yields at most one
            // product and one tab. A null first element leaves the list empty.
            JSONObject object = jsonArray.optJSONObject(0);
            if (object != null) {
                ProductsDataBean productsDataBean = new Gson().fromJson(object.toString(), ProductsDataBean.class);
                productsDataBeans.add(productsDataBean);
            }
            // Tabs and pager are built only after this data arrives.
            initViewData();
        }

    }
}
