package com.soltalix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.soltalix.http.RequestListener;
import com.soltalix.util.CommonUtils;

import org.json.JSONObject;

/**
 * Base of the app's fragments: screen width, the selected state of a tab page, network changes
 * and the default handling of request errors (CommonUtils.requestError).
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, RequestListener {
    protected int sceenWidth;
    /** Told of every network change: ConnectivityManager.TYPE_* of the network, -1 none. */
    protected NetChangeListener listener;
    private boolean selected;

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener == null) return;
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            listener.onChangeListener(info != null && info.isConnected() ? info.getType() : -1);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sceenWidth = getResources().getDisplayMetrics().widthPixels;
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            requireContext().registerReceiver(netReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(netReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        requireContext().unregisterReceiver(netReceiver);
        super.onDestroy();
    }

    /** Set by the pager that shows this fragment as a tab page. */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getSelected() {
        return selected;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void requestStart(String action) {

    }

    @Override
    public void requestFinish(String action) {

    }

    @Override
    public void requestSuccess(String action, JSONObject jsonData) {

    }

    @Override
    public void requestXmlSuccess(String action, String jsonData) {

    }

    @Override
    public void requestError(String action, int retCode, String errorCode, String errorMsg) {
        // An answer that arrives after the fragment has left its activity is dropped.
        if (getActivity() != null) {
            CommonUtils.requestError(action, retCode, getActivity(), this);
        }
    }

    public interface NetChangeListener {
        void onChangeListener(int flag);
    }
}
