/*
 * Shows one group's live programme list in a vertical RecyclerView and scrolls to a programme
 * whose status is "2". The GroupsBean and channel name come from the arguments. onCreateView
 * builds the list only once and sends the request, and requestSuccess fills the shared list from
 * data.programs. Calendar permission results are passed on to CalendarReminderUtils.
 */
package com.soltalix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.soltalix.adapter.LiveActivityTabAdapter;
import com.soltalix.bean.GroupsBean;
import com.soltalix.bean.LiveProgramBean;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.CalendarReminderUtils;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveActivityTabFragment extends BaseFragment {
    private View view;
    private GroupsBean groupsBean;
    /**
     * Backing list shared with the adapter and refilled in place by requestSuccess.
     */
    private List<LiveProgramBean> liveBeans = new ArrayList<LiveProgramBean>();
    private RecyclerView listView;
    private LiveActivityTabAdapter adapter;
    /**
     * Index of the last programme with status "2" in the most recent reply that had one.
     */
    private int position;
    private String channelName;

    public static LiveActivityTabFragment newIntance(GroupsBean groupsBean,String channelName) {
        LiveActivityTabFragment liveActivityTabFragment = new LiveActivityTabFragment();
        Bundle args = new Bundle();
        args.putParcelable("groupsBean", groupsBean);
        args.putString("channelName",channelName);
        liveActivityTabFragment.setArguments(args);
        return liveActivityTabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupsBean = bundle.getParcelable("groupsBean");
            channelName = bundle.getString("channelName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An already inflated view is reused: it is detached from its old parent and returned as
        // is, keeping the adapter and data and sending no new request.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.activity_live_tab, container, false);
        listView = view.findViewById(R.id.listView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        // Needs groupsBean from the arguments; the adapter also receives the group's url and the
        // channel name.
        adapter = new LiveActivityTabAdapter(getActivity(), R.layout.item_live_activity_tab, liveBeans,groupsBean.getUrl(),channelName);
        adapter.setEnableLoadMore(false);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        initData();
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the calendar permission request is handled here; results for other request codes go
        // only to super.
        if(requestCode==CalendarReminderUtils.CALENDARS_PERMISSION_CODE ){
            CalendarReminderUtils.checkPemission(getContext());
        }
    }

    private void initData() {
        // Requests the group's programmes with an empty parameter map and this fragment as
        // callback; the reply reaches requestSuccess.
        RequestManager.postEPGDS(new StringReqEntity(groupsBean.getJsonUrl(), new HashMap<>()), this, "", "mLivePrograms");
    }

    @Override
    public void requestSuccess(String requestUrl, JSONObject result) {
        super.requestSuccess(requestUrl, result);
        // A reply that arrives after the fragment is detached is ignored.
        if (getActivity() == null) {
            return;
        }
        JSONObject data = result.optJSONObject("data");
        JSONArray jsonArray = data == null ? null : data.optJSONArray("programs");
        // Without data.programs the previous list stays on screen.
        if (jsonArray != null) {
            liveBeans.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject pro = jsonArray.optJSONObject(i);
                // A new Gson is created for each item, and each programme object is mapped onto
                // LiveProgramBean.
                LiveProgramBean bean = new Gson().fromJson(pro.toString(), LiveProgramBean.class);
                liveBeans.add(bean);
            }
            adapter.notifyDataSetChanged();
            // Every status "2" item is scrolled to in turn, so the last one wins. For example,
            // statuses 1, 2, 2, 3 leave position at 2 and the list scrolled to index 2. If no item
            // matches, position keeps its old value and no scroll happens.
            for (int i = 0; i < liveBeans.size(); i++) {
                if(liveBeans.get(i).getStatus().equals("2")){
                    position = i;
                    listView.scrollToPosition(position);
                }
            }
        }
    }
}
