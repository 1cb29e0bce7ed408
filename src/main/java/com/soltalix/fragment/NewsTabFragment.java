/*
 * Plays videos from a scrolling list of one comp's elements. The comp is passed straight into the
 * new fragment. The adapter builds the rows and shares a ScrollCalculatorHelper with the list's
 * scroll listener, which reports every move and state change so the helper can choose the row to
 * play. The fragment also keeps the cover video handed to it through setCoverVideo, for callers of
 * getCoverVideo.
 */
package com.soltalix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.soltalix.adapter.RecyclerNormalAdapter;
import com.soltalix.bean.CompsBean;
import com.soltalix.comp.SampleCoverVideo;
import com.soltalix.util.ScrollCalculatorHelper;

import hk.renrofen.an.R;

import java.util.ArrayList;

/**
 * One page of the News tab: the videos of one comp in a list whose centred cover video plays as
 * it settles (ScrollCalculatorHelper).
 */
public class NewsTabFragment extends BaseFragment {
    private CompsBean compsBean;
    private SampleCoverVideo coverVideo;

    public static NewsTabFragment newIntance(CompsBean compsBean) {
        NewsTabFragment fragment = new NewsTabFragment();
        // Kept in a field, not in the arguments, so it is lost when the system recreates the
        // fragment.
        fragment.compsBean = compsBean;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tab, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The play band spans 180 dp above and below the screen's vertical centre; on a 1920 px
        // screen at 3x density it runs from 960 − 540 = 420 px to 960 + 540 = 1500 px.
        int middle = CommonUtil.getScreenHeight(getActivity()) / 2;
        int range = CommonUtil.dip2px(getActivity(), 180);
        final ScrollCalculatorHelper helper = new ScrollCalculatorHelper(R.id.video_item_player, middle - range, middle + range, this);
        // A page the fragment manager restores on its own has no comp: it stays empty until the News tab
        // builds its pages anew.
        recyclerView.setAdapter(new RecyclerNormalAdapter(getActivity(), compsBean == null ? new ArrayList<>() : compsBean.getElements(), helper, recyclerView, this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Forwards each state change, so the helper sees when scrolling settles.
                helper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                // Passes the visible window; with rows 3 to 6 showing, the count is 6 − 3 + 1 = 4.
                helper.onScroll(recyclerView, first, last, last - first + 1);
            }
        });
        return view;
    }

    public SampleCoverVideo getCoverVideo() {
        return coverVideo;
    }

    public void setCoverVideo(GSYBaseVideoPlayer gsyBaseVideoPlayer) {
        // The cast holds only for a SampleCoverVideo; any other player type throws
        // ClassCastException here.
        this.coverVideo = (SampleCoverVideo) gsyBaseVideoPlayer;
    }
}
