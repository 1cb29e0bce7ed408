/*
 * Binds one section per navbar item: a title and a horizontally scrolling RecyclerView inside a
 * SmartRefreshHorizontal that can load more but not refresh. Per-section state comes from the map
 * keyed by category id, which holds the child adapter, the page number and the refresh layout.
 * convert stores the row's refresh layout in that entry, attaches its child adapter and asks the
 * fragment for data. Each load-more adds one to the entry's page number and requests again with
 * the same entry.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.soltalix.bean.HmvodChildAdapterContainerBean;
import com.soltalix.bean.HmvodNavbarItemBean;
import com.soltalix.fragment.HmvodTabFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HmvodAdapter extends BaseQuickAdapter<HmvodNavbarItemBean, BaseViewHolder> {
    private Activity activity;
    /**
     * 根据categoryId去做垂直布局中  不同的recyleView里面 视图展现的字段
     */
    private Map<String, HmvodChildAdapterContainerBean> map = new HashMap<>();
    private HmvodTabFragment hmvodTabFragment;

    public HmvodAdapter(Activity activity, int layoutResId, List<HmvodNavbarItemBean> data
            , Map<String, HmvodChildAdapterContainerBean> map
            , HmvodTabFragment hmvodTabFragment) {
        super(layoutResId, data);
        this.activity = activity;
        // The given map replaces the empty default. It has to hold an entry for every category id
        // in the data before binding, since convert dereferences each lookup.
        this.map = map;
        this.hmvodTabFragment = hmvodTabFragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, HmvodNavbarItemBean item) {
        TextView title = helper.getView(R.id.title);
        title.setText(item.getTitle());
        SmartRefreshHorizontal mySmart = helper.getView(hk.renrofen.an.R.id.mySmart);
        mySmart.setEnableRefresh(false);
        mySmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //加载更多数据
                map.get(item.getCategoryId()).setPageNum(map.get(item.getCategoryId()).getPageNum() + 1);
                getSerchData(map.get(item.getCategoryId()));
            }
        });

        // Storing the refresh layout in the entry lets whoever handles the fetch end the load-more
        // on this row.
        map.get(item.getCategoryId()).setMySmart(mySmart);
        RecyclerView recyclerView = helper.getView(hk.renrofen.an.R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(map.get(item.getCategoryId()).getHmvodChildAdapter());
        // Every bind requests data for the section, including rebinds of a recycled row.
        getSerchData(map.get(item.getCategoryId()));
    }

    private void getSerchData(HmvodChildAdapterContainerBean pDatas) {
        // Without a fragment, data requests are skipped.
        if (hmvodTabFragment != null) {
            hmvodTabFragment.getSerchData(pDatas);
        }
    }
}
