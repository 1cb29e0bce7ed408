/*
 * Lists the channels of one group and marks the one on air. The group and the channel to mark come
 * in the arguments, and the view is a bare RecyclerView over a channel list this fragment owns. A
 * catalogue request fills that list when it answers: each row is parsed into a channel bean, and a
 * bean whose id matches the given channel becomes the adapter's marked position. A tap passes the
 * tapped channel's url to the detail page opener.
 */
package com.soltalix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.adapter.EightTabAdapter;
import com.soltalix.bean.ChannelsBean;
import com.soltalix.bean.GroupsBean;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.CommonUtils;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import lanmerel.tv.json.JSON;

/**
 * One channel group of the live page: its channels (all channels for a group without a jsonUrl),
 * the one on air marked; a tap opens the channel.
 */
public class EightTabFragment extends BaseStatisticsFragment {
    /**
     * Read from the arguments in onCreateView, before the request that depends on its url is sent.
     */
    private GroupsBean groupsBean;
    private String channelId;
    /**
     * Handed to the adapter as its data, so clearing and refilling it in requestSuccess changes
     * what the list shows once the adapter is notified.
     */
    private final List<ChannelsBean> channels = new ArrayList<>();
    private EightTabAdapter adapter;

    public static EightTabFragment newIntance(GroupsBean groupsBean, String channelId, String channelName) {
        EightTabFragment fragment = new EightTabFragment();
        Bundle args = new Bundle();
        args.putParcelable("groupsBean", groupsBean);
        args.putString("channelId", channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        groupsBean = getArguments().getParcelable("groupsBean");
        channelId = getArguments().getString("channelId");
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new EightTabAdapter(getActivity(), R.layout.item_eight_tab, channels);
        // The click position indexes channels directly, which holds because the adapter was built
        // over this same list.
        adapter.setOnItemClickListener((a, view, position) -> CommonUtils.clickToDetailPage(getActivity(),
                channels.get(position).getJsonUrl(), "NT_App_Page_Detail_Live", "", ""));
        recyclerView.setAdapter(adapter);
        String url = groupsBean.getJsonUrl();
        // With no group url the catalogue action "mLiveChannels" is asked for; with one, that url
        // is posted as it is and the action is not used. The answer comes back tagged "channels".
        RequestManager.postEPGDS(new StringReqEntity(url, new HashMap<>()), this, TextUtils.isEmpty(url) ? "mLiveChannels" : "", "channels");
        return recyclerView;
    }

    @Override
    public void requestSuccess(String action, JSONObject jsonData) {
        super.requestSuccess(action, jsonData);
        JSONObject data = jsonData.optJSONObject("data");
        JSONArray array = data == null ? null : data.optJSONArray("channels");
        // Old rows go before new ones are added, so a second answer replaces the list instead of
        // extending it.
        channels.clear();
        // A missing data object or channels array leaves the list empty, and the empty list is
        // still redrawn below.
        for (int i = 0; array != null && i < array.length(); i++) {
            ChannelsBean bean = JSON.fromJson(array.optJSONObject(i).toString(), ChannelsBean.class);
            channels.add(bean);
            // TextUtils.equals is also true when both ids are null; if several rows match, the
            // last one becomes the marked position.
            if (TextUtils.equals(channelId, bean.getChannelId())) {
                adapter.setPosition(i);
            }
        }
        // Redraws the whole list once, after all rows and the mark are in place.
        adapter.notifyDataSetChanged();
    }
}
