/*
 * Shows the local program items of a TV detail bean either as a vertical list or as a six-column
 * grid. Both adapters are built on the same programLocal list, so setHmvodTvDetailBean refills
 * that one list and notifies both views. setType chooses which view is visible, and the close
 * image switches back to list mode.
 */
package com.soltalix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.activity.HmvodTvActivity;
import com.soltalix.adapter.HmvodTvGridAdapter;
import com.soltalix.adapter.HmvodTvListAdapter;
import com.soltalix.bean.HmvodTvDetailBean;
import com.soltalix.bean.HmvodTvProgramItemBean;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.List;

public class HmvodTvNumSelFragment extends BaseFragment {
    private HmvodTvDetailBean hmvodTvDetailBean;
    private View view;
    private ImageView closeImg;
    private RecyclerView recyclerViewList, recyclerViewGrid;
    /**
     * A single list backs both adapters; it is cleared and refilled in place so the adapters keep
     * a valid reference.
     */
    private List<HmvodTvProgramItemBean> programLocal = new ArrayList<>();
    private HmvodTvListAdapter hmvodTvListAdapter;
    private HmvodTvGridAdapter hmvodTvGridAdapter;

    public static HmvodTvNumSelFragment newIntance() {
        HmvodTvNumSelFragment fragment = new HmvodTvNumSelFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hmvod_tv_numsel, container, false);
        closeImg = view.findViewById(R.id.closeImg);
        // The close image is visible only in grid mode, and clicking it returns to list mode.
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setType("list");
            }
        });

        recyclerViewList = view.findViewById(R.id.recyclerViewList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewList.setLayoutManager(linearLayoutManager);
        // Both adapters take the host cast to HmvodTvActivity, so this fragment works only inside
        // that activity; any other host makes the cast throw ClassCastException.
        hmvodTvListAdapter = new HmvodTvListAdapter((HmvodTvActivity) getActivity(), R.layout.item_hmovd_tv_1, programLocal);
        hmvodTvListAdapter.setEnableLoadMore(false);
        recyclerViewList.setAdapter(hmvodTvListAdapter);

        recyclerViewGrid = view.findViewById(R.id.recyclerViewGrid);
        // Six items per row in grid mode: for example, 14 items fill two full rows plus a third
        // row holding 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 6);
        recyclerViewGrid.setLayoutManager(gridLayoutManager);
        hmvodTvGridAdapter = new HmvodTvGridAdapter((HmvodTvActivity) getActivity(), R.layout.item_hmovd_tv_2, programLocal);
        hmvodTvGridAdapter.setEnableLoadMore(false);
        recyclerViewGrid.setAdapter(hmvodTvGridAdapter);
        return view;
    }

    /**
     * Call only after onCreateView, since the adapters are created there. The previous items are
     * discarded before the bean's local program list is copied in.
     */
    public void setHmvodTvDetailBean(HmvodTvDetailBean hmvodTvDetailBean) {
        this.hmvodTvDetailBean = hmvodTvDetailBean;
        programLocal.clear();
        programLocal.addAll(hmvodTvDetailBean.getProgramListLocal().getProgramLocal());
        hmvodTvListAdapter.notifyDataSetChanged();
        hmvodTvGridAdapter.notifyDataSetChanged();
    }

    /**
     * Only the exact tag "list" selects list mode; any other tag, including null, selects grid
     * mode with the close image shown.
     */
    public void setType(String tag) {
        if (TextUtils.equals("list", tag)) {
            closeImg.setVisibility(View.GONE);
            recyclerViewList.setVisibility(View.VISIBLE);
            recyclerViewGrid.setVisibility(View.GONE);
        } else {
            closeImg.setVisibility(View.VISIBLE);
            recyclerViewList.setVisibility(View.GONE);
            recyclerViewGrid.setVisibility(View.VISIBLE);
        }
    }
}
