/*
 * Shows a live channel screen: a video player with a two-hour time-shift seek bar, and below it a
 * tab strip with a pager of channel groups. When there is no URL yet, onResume or a visible hint
 * calls initData to request the live home data. requestSuccess then fills the channel fields,
 * picks a play URL (directly, or through a second MCN request) and rebuilds the tabs. playUrl runs
 * the base class's playAuth check; the playVideo and playCharge overrides either open videoUrl in
 * ArcMediaPlayerHelper or show the pay mask. Player callbacks and taps drive the loading spinner,
 * the error tip and the auto-hiding control bar. While a FloatWindow exists, a play image is shown
 * instead of inline playback, and onPause leaves the player running.
 */
package com.soltalix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.arcvideo.MediaPlayer.ArcMediaPlayer;
import com.arcvideo.vrkit.VRVideoView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.soltalix.activity.MainActivity;
import com.soltalix.activity.SerchActivity;
import com.soltalix.activity.WatchRecordsActivity;
import com.soltalix.activity.vr.VrLiveVideoActivity;
import com.soltalix.adapter.LiveFragmentAdapter;
import com.soltalix.bean.GroupsBean;
import com.soltalix.bean.LivePlayurlsBean;
import com.soltalix.bean.PlayingBean;
import com.soltalix.bean.PlayingWinBean;
import com.soltalix.comp.MyLoadingView;
import com.soltalix.comp.RecoderSeekBar;
import com.soltalix.comp.StatisticsArcMediaPlayer;
import com.soltalix.comp.helper.gesture.GestureHelper;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.ArcMediaPlayerHelper;
import com.soltalix.util.DensityUtil;
import com.soltalix.util.floatUtil.FloatWindow;
import com.lanmerel.tv.framework.MainLooper;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanmerel.tv.json.JSON;

/**
 * Registers itself for seven ArcMediaPlayerHelper callbacks and for GestureHelper gestures; the
 * empty overrides near the end do nothing for those events. playAuth, showPayDialog and the
 * request callbacks it extends are inherited.
 */
public class LiveFragment extends PlayAuthMiddleFragment implements ArcMediaPlayerHelper.OnArcVideoPreparedListener,
        ArcMediaPlayerHelper.OnArcVideoInfoListener,
        ArcMediaPlayerHelper.OnArcVideoBufferingUpdateListener,
        ArcMediaPlayerHelper.OnArcVideoSeekCompleteListener,
        ArcMediaPlayerHelper.OnArcVideoCompletionListener,
        ArcMediaPlayerHelper.OnArcVideoErrorListener, GestureHelper.OnGestureDetectListener,
        ArcMediaPlayerHelper.OnArcVideoSizeChangedListener {

    private static final String TAG = "LiveFragment";
    /**
     * Parsed playingWin object from the last live home response; it stays null until one arrives,
     * so the fullscreen button does nothing before then.
     */
    private PlayingWinBean playingWinBean;
    private TabLayout tabLayout;
    private TabLayout.Tab currTab;
    private View view;
    private LiveFragmentAdapter adapter;
    private String channelId;
    private String channelName;
    private String serviceCodes;
    private String customerId;
    private String contentId;
    /**
     * Base stream URL for the channel, from the first livePlayurls entry or from the MCN response.
     * Each time shift is built from this value, so repeated drags replace the shift instead of
     * stacking it. While it is empty, onResume and setUserVisibleHint call initData.
     */
    private String mUrl;
    /**
     * URL last passed to playUrl, which is the one playVideo opens; it can carry a timeshift query
     * that mUrl lacks.
     */
    private String videoUrl;
    /**
     * Gate for playback and response handling: set by onResume, onPause and setUserVisibleHint,
     * and checked in requestSuccess so data arriving while hidden is dropped.
     */
    private boolean isVisibleToUser = false;
    /**
     * True when the channel fee is empty or "0"; onResume uses it to reopen the stream directly,
     * and playUrl passes it to playAuth.
     */
    private boolean isFreeFee;
    /**
     * Kept index-aligned with the tabs: entry 0 is a placeholder for the fixed first tab, so group
     * i matches tab i.
     */
    private List<GroupsBean> groupsBeans = new ArrayList<>();
    private TextView channelNameView; //频道名称
    private TextView titleView; //直播节目名称
    private TextView living; // 直播中
    private int encryptType;
    private ViewPager viewPager;
    private MainActivity activity;
    private RelativeLayout netError, serverError;
    private int seekBarProgress;
    /**
     * mProgress mirrors the seek bar progress in milliseconds, from 0 to mDuration.
     */
    private int mTempProgress, mProgress;
    /**
     * Whether the bottom control bar is showing; switchControlUI toggles it and the auto-hide
     * runnable clears it.
     */
    private boolean mShowControlUI;
    private MyLoadingView videoLoadingView;
    private ImageView mPlayImg;
    private TextView playErrorTip;
    private View chargeRoot;

    private FrameLayout video_surface_frame;

    /**
     * 底部控制条部分
     */
    private RelativeLayout controlContainer;
    private ImageView mPlayBtn;
    private ImageView mVolumeBtn;
    private ImageView mFullScreenBtn;
    private ArcMediaPlayerHelper mediaPlayerHelper;
    /**
     * Player taken from mediaPlayerHelper; used here to tag the channel and the LIVE or SHIFT play
     * type.
     */
    private StatisticsArcMediaPlayer mediaPlayer;
    private boolean isMute;
    private VRVideoView mVideoView;
    private RecoderSeekBar seekBar;
    private int mDuration = 7200000;//录播时移时间（毫秒）
    private boolean isTracked = false; //判断seekBar是否被拖动
    private int trackTime;
    /**
     * Set when the provider code is MIGUMCN; such streams are not time-shifted, so releasing the
     * seek bar snaps it back.
     */
    private boolean isMCN = false;
    private boolean isVr = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is MainActivity; the reference is used for the status bar
        // height, the pay dialog and starting the fullscreen activity.
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view recreation. A View can have only one parent, so
        // it is detached from its old container before being returned; otherwise adding it again
        // would throw IllegalStateException.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }

        view = inflater.inflate(R.layout.fragment_live, container, false);

        LinearLayout head = (LinearLayout) view.findViewById(R.id.head);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top margin is the status bar height plus dp_5, so the header starts below the status
        // bar.
        int status_height = DensityUtil.getStatusBarHeight(activity) + getResources().getDimensionPixelSize(R.dimen.dp_5);
        layoutParams.topMargin = status_height;
        head.setLayoutParams(layoutParams);

        LinearLayout container_top = (LinearLayout) view.findViewById(R.id.container);
        RelativeLayout.LayoutParams layoutParams_top = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The tab container is offset the same way, by the status bar height plus dp_252.
        int height = DensityUtil.getStatusBarHeight(activity) + getResources().getDimensionPixelSize(R.dimen.dp_252);
        layoutParams_top.topMargin = height;
        container_top.setLayoutParams(layoutParams_top);

        view.findViewById(R.id.serchView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SerchActivity.class);
                getActivity().startActivity(intent);
            }
        });

        view.findViewById(R.id.history_img).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), WatchRecordsActivity.class));
            }
        });

        // Pay mask shown by playCharge; its button opens the pay dialog, and playVideo hides the
        // mask again.
        chargeRoot = view.findViewById(R.id.player_mask_charge_root);
        view.findViewById(R.id.player_mask_charge_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPayDialog(activity);
            }
        });

        video_surface_frame = (FrameLayout) view.findViewById(R.id.video_surface_frame);
        controlContainer = (RelativeLayout) view.findViewById(R.id.control_container);
        mPlayBtn = (ImageView) view.findViewById(R.id.start);
        mPlayBtn.setOnClickListener(this);
        mVolumeBtn = (ImageView) view.findViewById(R.id.mVolume);
        mVolumeBtn.setOnClickListener(this);
        mFullScreenBtn = (ImageView) view.findViewById(R.id.fullscreen);
        mFullScreenBtn.setOnClickListener(this);
        videoLoadingView = (MyLoadingView) view.findViewById(R.id.video_loading_view);
        playErrorTip = (TextView) view.findViewById(R.id.play_error_tip);
        mPlayImg = (ImageView) view.findViewById(R.id.play_img);
        mPlayImg.setOnClickListener(this);
        /*
          seekBar控制条部分
         */
        seekBar = (RecoderSeekBar) view.findViewById(R.id.seekBar);
        //设置seekBar的最大值,直播与录播播放时长一样都是两个小时，转换为毫秒
        seekBar.setMax(mDuration);
        /*
         * 视频View
         */
        mVideoView = (VRVideoView) view.findViewById(R.id.textureView);
        // ArcMediaPlayerHelper wraps mVideoView with the gesture helper; each player event reaches
        // this fragment through the listeners set below.
        GestureHelper gestureHelper = new GestureHelper(getContext(), this);
        mediaPlayerHelper = new ArcMediaPlayerHelper(getContext(), mVideoView, gestureHelper);
        mediaPlayerHelper.setOnArcVideoPreparedListener(this);
        mediaPlayerHelper.setOnArcVideoInfoListener(this);
        mediaPlayerHelper.setOnArcVideoBufferingUpdateListener(this);
        mediaPlayerHelper.setOnArcVideoSeekCompleteListener(this);
        mediaPlayerHelper.setOnArcVideoCompletionListener(this);
        mediaPlayerHelper.setOnArcVideoErrorListener(this);
        mediaPlayerHelper.setOnArcVideoSizeChangedListener(this);
        mediaPlayer = mediaPlayerHelper.getMediaPlayer();
        serverError = (RelativeLayout) view.findViewById(R.id.serverError);
        netError = (RelativeLayout) view.findViewById(R.id.netError);
        channelNameView = (TextView) view.findViewById(R.id.channelNameView);
        channelNameView.setSelected(true);
        titleView = (TextView) view.findViewById(R.id.titleView);
        living = (TextView) view.findViewById(R.id.living);
        tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        viewPager = (ViewPager) view.findViewById(R.id.tab_viewpager);
        // Keeps up to ten pages on each side of the current one alive, so switching groups does
        // not recreate their fragments.
        viewPager.setOffscreenPageLimit(10);
        adapter = new LiveFragmentAdapter(getChildFragmentManager(), getContext());

        viewPager.setAdapter(adapter);

        // initTab adds the fixed first tab before any data exists; requestSuccess keeps it and
        // appends the group tabs after it.
        initTab();
        initListener();
        return view;
    }

    private void initListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only non-MCN streams are time-shifted; for MCN the else branch puts the bar back
                // at the current time of day.
                if (!isMCN) {
                    isTracked = true;
                    String url = mUrl;
                    //直播拖动,单位(秒)
                    int timeShift = 7200 - mProgress / 1000;
                    if (timeShift != 0) {
                        // An existing timeshift parameter is rewritten in place: the regex matches
                        // ?timeshift=- and everything up to the next &, so later parameters
                        // survive. Without one, the parameter is appended.
                        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("timeshift")) {
                            url = mUrl.replaceAll("\\?timeshift=-[^&]*", "?timeshift=-" + timeShift);
                        } else {
                            url = mUrl + "?timeshift=-" + timeShift;
                        }
                        // The type is SHIFT while watching a past point and LIVE once back at the
                        // end.
                        mediaPlayer.setPLAYER_TYPE("SHIFT");
                    } else {
                        // A release at the right end (shift 0) strips any timeshift parameter and
                        // returns to the live edge.
                        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("timeshift")) {
                            url = mUrl.replaceAll("\\?timeshift=-[^&]*", "");
                        }
                        mediaPlayer.setPLAYER_TYPE("LIVE");
                    }
                    // Goes through playUrl, so each seek repeats the playAuth check.
                    playUrl(url);
                } else {
                    isTracked = false;
                    // After 02:00, getTodayTimeMillis exceeds the 7,200,000 max, and ProgressBar
                    // clamps progress to its max, so the bar then rests at the live end.
                    seekBar.setProgress(getTodayTimeMillis());
                }
            }
        });
    }

    /**
     * Builds the fixed first tab from the shared tab layout in the unselected grey; requestSuccess
     * never removes it.
     */
    private void initTab() {
        TabLayout.Tab tab = tabLayout.newTab(); //获取tab
        View view = View.inflate(getActivity(), R.layout.tab_live_item_top_view, null);
        TextView tabText = (TextView) view.findViewById(R.id.tabText);
        tabText.setText(R.string.video_24);
        tabText.setTextColor(getResources().getColor(R.color.color_ff656d78));
        tab.setCustomView(view);
        tabLayout.addTab(tab);
    }


    /**
     * Starts a fresh load. It tags the player as LIVE with the current channel fields, which are
     * null on the first run, and posts the live home request with an empty body under the
     * LIVE_HOME tag. It also hides both error panes, so a retry clears the old message.
     */
    private void initData() {
        mediaPlayer.setPLAYER_TYPE("LIVE");
        mediaPlayer.setChannelId(channelId);
        mediaPlayer.setChannelName(channelName);
        HashMap<String, String> requestContent = new HashMap<String, String>();
        RequestManager.postEPGDS(new StringReqEntity(RequestManager.EPGDS_live_URL, requestContent), this, LIVE_HOME, LIVE_HOME);
        netError.setVisibility(View.GONE);
        serverError.setVisibility(View.GONE);
    }

    /**
     * Request tags; requestSuccess routes each response by them.
     */
    private final static String LIVE_HOME = "mLiveHome";
    private final static String MCN_CHANNEL = "mMCNChannel";

    @Override
    public void requestSuccess(String tag, JSONObject json) {
        super.requestSuccess(tag, json);
        // Responses that arrive after the fragment has lost its activity or been hidden are
        // dropped; if mUrl is still empty, the next onResume or visible hint requests again.
        if (getActivity() == null) {
            return;
        }
        if (!isVisibleToUser) {
            return;
        }
        if (TextUtils.equals(LIVE_HOME, tag)) {
            JSONObject dataObj = json.optJSONObject("data");
            JSONObject obj = dataObj.optJSONObject("playingWin");
            JSONArray arr = dataObj.optJSONArray("groups");
            // Unless both playingWin and groups are present, nothing is applied, not even the
            // tabs.
            if (obj == null || arr == null) {
                return;
            }
            playingWinBean = JSON.fromJson(obj.toString(), PlayingWinBean.class);
            if (playingWinBean != null) {
                channelId = playingWinBean.getChannelId();
                channelName = playingWinBean.getChannelName();
                mediaPlayer.setChannelId(channelId);
                mediaPlayer.setChannelName(channelName);

                serviceCodes = playingWinBean.getServiceCodes();

                if (TextUtils.isEmpty(playingWinBean.getFee()) || "0".equals(playingWinBean.getFee())) {
                    isFreeFee = true;
                } else {
                    isFreeFee = false;
                }
                adapter.setChannelId(channelId, channelName);
                //判断是否为MCN节目
                if ("MIGUMCN".equals(playingWinBean.getProviderCode())) {
                    isMCN = true;
                    List<LivePlayurlsBean> mcnPlayurls = playingWinBean.getLivePlayurls();
                    // URL of the first livePlayurls entry, or null when the list is missing or
                    // empty; in that case no MCN request is made and nothing plays.
                    String playurl = (mcnPlayurls == null || mcnPlayurls.isEmpty()) ? null : ((LivePlayurlsBean) mcnPlayurls.get(0)).getPlayurl();
                    if (!TextUtils.isEmpty(playurl)) {
                        // playId is everything after the first '=': a URL ending in ?id=123 gives
                        // 123. With no '=', indexOf returns -1, so the whole URL is used. The
                        // playable URL comes back in the MCN_CHANNEL response.
                        String playId = playurl.substring(playurl.indexOf("=") + 1);
                        RequestManager.getMCN(new StringReqEntity("", new HashMap<String, String>()), this, playId, MCN_CHANNEL);
                    }
                } else {
                    // Other providers play the first livePlayurls entry directly; its customerId
                    // and contentId, plus encryptType, are kept for openArcVideo.
                    List<LivePlayurlsBean> mLivePlayurls = playingWinBean.getLivePlayurls();
                    if (mLivePlayurls != null && mLivePlayurls.size() > 0) {
                        mUrl = mLivePlayurls.get(0).getPlayurl();
                        encryptType = playingWinBean.getEncryptType();
                        customerId = mLivePlayurls.get(0).getCustomerId();
                        contentId = mLivePlayurls.get(0).getContentId();
                        if (isVisibleToUser) {
                            playUrl(mUrl);
                        }
                    }
                }
                channelNameView.setText(playingWinBean.getChannelName());
                PlayingBean playingBean = playingWinBean.getPlaying();
                if (playingBean != null) {
                    titleView.setText(playingBean.getProgramName());
                }

            }
            // Listeners are cleared and extra tabs removed before rebuilding, so a repeated
            // response does not stack duplicate listeners or tabs. Index 0 is kept because it is
            // the fixed tab from initTab.
            tabLayout.clearOnTabSelectedListeners();
            viewPager.clearOnPageChangeListeners();
            while (tabLayout.getTabCount() > 1) {
                tabLayout.removeTabAt(1);
            }
            groupsBeans.clear();
            // A placeholder group holding only the fixed tab's name keeps groupsBeans aligned with
            // tab positions.
            GroupsBean groupsBean = new GroupsBean();
            groupsBean.setGroupName(getResources().getString(R.string.video_24));
            groupsBeans.add(groupsBean);
            for (int i = 0; i < arr.length(); i++) {
                // Each group gets a tab built like the fixed one, added in response order.
                GroupsBean bean = new Gson().fromJson(arr.optJSONObject(i).toString(), GroupsBean.class);
                TabLayout.Tab tab = tabLayout.newTab(); //获取tab
                View view = View.inflate(getActivity(), R.layout.tab_live_item_top_view, null);
                TextView tabText = (TextView) view.findViewById(R.id.tabText);
                tabText.setText(bean.getGroupName());
                tabText.setTextColor(getResources().getColor(R.color.color_ff656d78));
                tab.setCustomView(view);
                tabLayout.addTab(tab);
                groupsBeans.add(bean);
            }
            // The first tab is styled as selected by hand because the selection listener is
            // attached only afterwards. currTab must be set here, since onPageSelected reads it to
            // restyle the previous tab.
            currTab = tabLayout.getTabAt(0);

            View customView = currTab.getCustomView();
            TextView textView = (TextView) customView.findViewById(R.id.tabText);
            // Selected style is 17sp, color_ffd94763 and a visible tabLine; unselected is 14sp,
            // color_ff656d78 and tabLine gone.
            textView.setTextSize(17);
            textView.setTextColor(getResources().getColor(R.color.color_ffd94763));
            ImageView tabLine = (ImageView) customView.findViewById(R.id.tabLine);
            tabLine.setVisibility(View.VISIBLE);

            adapter.setTabs(groupsBeans);

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    Log.e("LiveFragment", "----onTabSelected----");
                    // A tab tap moves the pager; restyling the new tab here pairs with
                    // onTabUnselected restyling the old one.
                    viewPager.setCurrentItem(tab.getPosition());

                    currTab = tab;
                    View customView = currTab.getCustomView();
                    ImageView tabLine = (ImageView) customView.findViewById(R.id.tabLine);
                    tabLine.setVisibility(View.VISIBLE);
                    TextView textView = (TextView) customView.findViewById(R.id.tabText);
                    textView.setTextSize(17);
                    textView.setTextColor(getResources().getColor(R.color.color_ffd94763));
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    Log.e("LiveFragment", "----onTabUnselected----");
                    View customView = tab.getCustomView();
                    TextView textView = (TextView) customView.findViewById(R.id.tabText);
                    textView.setTextSize(14);
                    textView.setTextColor(getResources().getColor(R.color.color_ff656d78));
                    ImageView tabLine = (ImageView) customView.findViewById(R.id.tabLine);
                    tabLine.setVisibility(View.GONE);

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    Log.e("LiveFragment", "----onTabReselected----");
                    viewPager.setCurrentItem(tab.getPosition());

                    currTab = tab;
                    View customView = currTab.getCustomView();
                    ImageView tabLine = (ImageView) customView.findViewById(R.id.tabLine);
                    tabLine.setVisibility(View.VISIBLE);
                    TextView textView = (TextView) customView.findViewById(R.id.tabText);
                    textView.setTextSize(17);
                    textView.setTextColor(getResources().getColor(R.color.color_ffd94763));
                }
            });

            // Keeps the tab strip in step with swipes: it restyles the tab in currTab as
            // unselected, moves currTab to the new position and styles that tab as selected.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    Log.e("LiveFragment", "----onPageSelected----" + position);
                    tabLayout.setScrollPosition(position, 0.0f, true);

                    View customView_ = currTab.getCustomView();
                    ImageView tabLine_ = (ImageView) customView_.findViewById(R.id.tabLine);
                    tabLine_.setVisibility(View.GONE);
                    TextView textView_ = (TextView) customView_.findViewById(R.id.tabText);
                    textView_.setTextSize(14);
                    textView_.setTextColor(getResources().getColor(R.color.color_ff656d78));

                    currTab = tabLayout.getTabAt(position);
                    View customView = currTab.getCustomView();
                    ImageView tabLine = (ImageView) customView.findViewById(R.id.tabLine);
                    tabLine.setVisibility(View.VISIBLE);
                    TextView textView = (TextView) customView.findViewById(R.id.tabText);
                    textView.setTextSize(17);
                    textView.setTextColor(getResources().getColor(R.color.color_ffd94763));
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } else if (TextUtils.equals(MCN_CHANNEL, tag)) {
            // body.urlInfo.url becomes mUrl and is played; if the url key is missing, getString
            // throws, the exception is printed and nothing plays.
            JSONObject obj = json.optJSONObject("body").optJSONObject("urlInfo");
            try {
                mUrl = obj.getString("url");
                playUrl(mUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void requestError(String tag, int status, String server,
                             String msgException) {
        super.requestError(tag, status, server, msgException);
        // Status -1 counts as a network failure: the net error pane appears, and a tap on it
        // reruns initData, which hides it. Statuses 404 and 500 show the server error pane; other
        // statuses show nothing here.
        if (status == -1) {
//            给网络异常时的提示语句
            netError.setVisibility(View.VISIBLE);
            netError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initData();
                }
            });
        } else if (status == 404 || status == 500) {
//            给服务器异常时的提示语句
            serverError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "--------------onResume------------");
        // Keeps the screen on while resumed; onPause clears the flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isVisibleToUser = true;
        // No URL means no data yet, so a load starts; otherwise the stream is reopened, because
        // onPause stopped it and removed the video view.
        if (TextUtils.isEmpty(mUrl)) {
            initData();
        } else {
            if (playErrorTip.getVisibility() == View.VISIBLE) {
                playErrorTip.setVisibility(View.GONE);
            }
            // onPause and the fullscreen button remove mVideoView from the frame; it is added back
            // only when the frame is empty, since a view cannot be added twice.
            if (video_surface_frame != null && video_surface_frame.getChildCount() == 0) {
                video_surface_frame.addView(mVideoView);
            }
            // Free channels reopen straight from mUrl without playAuth, so any time shift is
            // dropped. mProgress is reset so onArcVideoPrepared puts the bar at the time of day.
            // Paid channels are not reopened here.
            if (isFreeFee) {
                if (FloatWindow.get() == null) {
                    mPlayImg.setVisibility(View.GONE);
                    showVideoLoadingView();
                    mProgress = 0;
                    mediaPlayer.setPLAYER_TYPE("LIVE");
                    mediaPlayerHelper.openArcVideo(mUrl, encryptType, customerId, contentId);
                } else {
                    mPlayImg.setVisibility(View.VISIBLE);
                    if (controlContainer.getVisibility() == View.VISIBLE) {
                        controlContainer.setVisibility(View.GONE);
                        mShowControlUI = false;
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isVisibleToUser = false;
        dismissVideoLoadingView();
        // With a FloatWindow open, the player is left alone; otherwise it is stopped and the video
        // view detached, which onResume undoes.
        if (FloatWindow.get() == null) {
            mediaPlayerHelper.stopArcVideo();
            video_surface_frame.removeAllViews();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // The hint can arrive before onCreateView or while detached; the flag is stored, but
        // nothing else runs until both the activity and the view exist.
        if (getActivity() == null || view == null) {
            return;
        }
        if (isVisibleToUser) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (TextUtils.isEmpty(mUrl)) {
                initData();
            } else {
                // A known URL replays through playUrl and the adapter is refreshed. Hiding both
                // stops and releases the player, whereas onPause only stops it.
                playUrl(mUrl);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (mediaPlayerHelper != null) {
                mediaPlayerHelper.stopArcVideo();
                mediaPlayerHelper.releaseArcVideo();
            }
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * The parameter shadows the field: the given URL, possibly time-shifted, goes into videoUrl
     * and mUrl is unchanged. playAuth receives serviceCodes, channelId and channelName, so these
     * must already be set by requestSuccess.
     */
    private void playUrl(String mUrl) {
        videoUrl = mUrl;
        playAuth("Channel", serviceCodes, channelId, channelName, isFreeFee);
        mediaPlayer.setChannelId(channelId);
        mediaPlayer.setChannelName(channelName);
    }

    @Override
    public void playVideo() {
        super.playVideo();
        // An open FloatWindow blocks inline playback and only the play image appears; tapping it
        // destroys the window and calls this method again.
        if (FloatWindow.get() != null) {
            mPlayImg.setVisibility(View.VISIBLE);
        } else {
            mPlayImg.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the mask's layout space; playCharge makes it
            // VISIBLE again.
            chargeRoot.setVisibility(View.INVISIBLE);
            playErrorTip.setVisibility(View.GONE);
            showVideoLoadingView();
            if (!TextUtils.isEmpty(videoUrl) && videoUrl.startsWith("vr://")) {
                isVr = true;
            } else {
                isVr = false;
            }
            mediaPlayerHelper.openArcVideo(videoUrl, encryptType, customerId, contentId);
        }
    }

    @Override
    public void playCharge() {
        super.playCharge();
        chargeRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_img:
                // The FloatWindow is destroyed first because playVideo checks FloatWindow.get()
                // before opening the stream.
                if (FloatWindow.get() != null) {
                    FloatWindow.destroy();
                }
                playVideo();
                break;
            case R.id.start:
                onClickPlayButton();
                break;
            case R.id.mVolume:
                onClickVolumeButton();
                break;
            case R.id.fullscreen:
                // Needs loaded channel data for the jsonUrl extra.
                if(playingWinBean==null){
                    return;
                }
                Intent intent = new Intent(activity, VrLiveVideoActivity.class);
                intent.putExtra("isFull", true);
                intent.putExtra("url", playingWinBean.getJsonUrl());
                intent.putExtra("channelId", channelId);
                intent.putExtra("channelName", channelName);
                activity.startActivity(intent);
                // The video view is detached from this fragment; onResume re-adds it when the
                // frame is empty.
                video_surface_frame.removeAllViews();
                break;
        }
    }

    private void onClickPlayButton() {
        // Toggles only between STARTED and PAUSED; any other player state is ignored.
        ArcMediaPlayerHelper.AMMF_STATE playerState = mediaPlayerHelper.getPlayerState();
        switch (playerState) {
            case STARTED:
                // Pausing cancels the pending auto-hide so the bar stays up; resuming calls
                // onrResume on the player and schedules the bar to hide after 2000 ms.
                mediaPlayerHelper.pauseArcVideo();
                mPlayBtn.setImageResource(R.mipmap.pic_94);
                MainLooper.removeCallbacks_(runnable);
                break;
            case PAUSED:
                mediaPlayerHelper.startArcVideo();
                mediaPlayer.onrResume();
                mPlayBtn.setImageResource(R.mipmap.pic_103);
                MainLooper.postDelayed_(runnable, 2000);
                break;
            default:
                break;
        }
    }

    private void onClickVolumeButton() {
        // Volume 0,0 silences left and right, 1,1 restores full volume, and the icon follows
        // isMute.
        isMute = !isMute;
        if (isMute) {
            mediaPlayerHelper.setArcVideoVolume(0, 0);
            mVolumeBtn.setImageResource(R.mipmap.ic_volume_mute);
        } else {
            mediaPlayerHelper.setArcVideoVolume(1, 1);
            mVolumeBtn.setImageResource(R.mipmap.ic_volume_normal);
        }
    }

    private void showVideoLoadingView() {
        // A second call while the view is visible does not restart the animation. The control bar
        // is hidden because switchControlUI ignores taps while loading.
        if (videoLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (controlContainer.getVisibility() == View.VISIBLE) {
            controlContainer.setVisibility(View.GONE);
        }
        videoLoadingView.setVisibility(View.VISIBLE);
        videoLoadingView.startPlay();
    }

    private void dismissVideoLoadingView() {
        videoLoadingView.stopPlay();
        videoLoadingView.setVisibility(View.GONE);
    }


    private void switchControlUI() {
        // Taps are ignored while loading. When the bar is shown during playback, the runnable
        // hides it after 2000 ms; hiding it by hand cancels that pending runnable so it cannot
        // fire later. A paused player keeps the bar up.
        if (videoLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        mShowControlUI = !mShowControlUI;
        if (mShowControlUI) {
            controlContainer.setVisibility(View.VISIBLE);
            if (mediaPlayerHelper.getPlayerState() == ArcMediaPlayerHelper.AMMF_STATE.STARTED)
                MainLooper.postDelayed_(runnable, 2000);
        } else {
            controlContainer.setVisibility(View.GONE);
            MainLooper.removeCallbacks_(runnable);
        }
    }

    /**
     * Auto-hide task posted on MainLooper by switchControlUI and onClickPlayButton.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            controlContainer.setVisibility(View.GONE);
            mShowControlUI = false;
        }
    };

    //获取今天已过去的毫秒数
    private int getTodayTimeMillis() {
        long currTime = System.currentTimeMillis();
        // Adding the raw zone offset, truncating to a whole day and subtracting the offset again
        // gives local midnight. Daylight saving is not counted. Example at UTC+8, 10:00 local (02:00
        // UTC): local midnight is 16:00 UTC the previous day, so the result is 10 h = 36,000,000.
        long rawOffset = TimeZone.getDefault().getRawOffset();
        long nowTime = (currTime + rawOffset) / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24) - rawOffset;
        // The difference is below 86,400,000 ms, so the int cast cannot overflow.
        return (int) (currTime - nowTime);
    }

    //视频播放器一系列事件监听
    @Override
    public void onArcVideoPrepared(ArcMediaPlayer arcMediaPlayer) {
        // Starts as soon as the stream is ready and shows the pic_103 icon used for the playing
        // state.
        mediaPlayerHelper.startArcVideo();
        mPlayBtn.setImageResource(R.mipmap.pic_103);

        // A progress of 0 (a fresh open from onResume) or mDuration (a release at the live end)
        // puts the bar at the time of day; any other value restores the dragged position after a
        // time-shift reopen.
        if (mProgress == 0 || mProgress == mDuration) {
            seekBar.setProgress(getTodayTimeMillis());
        } else {
            seekBar.setProgress(mProgress);
        }

    }

    @Override
    public void onArcVideoSeekComplete(ArcMediaPlayer arcMediaPlayer) {

    }

    @Override
    public void onArcVideoBufferingStart(ArcMediaPlayer arcMediaPlayer) {
        showVideoLoadingView();
    }

    @Override
    public void onArcVideoRenderingStart(ArcMediaPlayer arcMediaPlayer) {
        // Loading is dismissed before switchControlUI because that method returns early while the
        // loading view is visible; the first frame therefore toggles the control bar.
        dismissVideoLoadingView();
        switchControlUI();
    }

    @Override
    public void onArcVideoBufferingEnd(ArcMediaPlayer arcMediaPlayer) {
        dismissVideoLoadingView();
    }

    @Override
    public void onArcVideoBufferingUpdate(ArcMediaPlayer arcMediaPlayer, int i) {

    }

    @Override
    public void onArcVideoCompletion(ArcMediaPlayer arcMediaPlayer) {

    }

    @Override
    public void onArcVideoNotSeekable(ArcMediaPlayer arcMediaPlayer) {

    }

    /**
     * playError
     */
    @Override
    public void onArcVideoError(ArcMediaPlayer arcMediaPlayer, int what, int extra) {
        // Shows the error tip. A tap then retries through onSingleClickUpEvent when the player
        // state is PLAY_ERROR, and onResume hides the tip.
        dismissVideoLoadingView();
        playErrorTip.setVisibility(View.VISIBLE);
    }

    /**
     * 视频分辨率改变
     */
    @Override
    public void onArcVideoSizeChanged(ArcMediaPlayer arcMediaPlayer, int width, int height) {
        Log.e(TAG, "--------------onArcVideoSizeChanged------------");
        // Only VR streams get a projection size. Pixels divided by dpi give inches, and times
        // 0.0254 give meters: a sceenWidth of 1080 px at 420 xdpi is about 2.571 in, or 0.0653 m.
        // The dp_214 size is converted the same way with ydpi.
        if (isVr) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            float heightInMeter = sceenWidth / dm.xdpi * 0.0254f;
            float widthInMeter = (getResources().getDimensionPixelSize(R.dimen.dp_214)) / dm.ydpi * 0.0254f;
            Log.e(TAG, "onArcVideoSizeChanged:::mVrVideoView.getMeasuredWidth()--->>>" + heightInMeter
                    + ":::mVrVideoView.getMeasuredHeight()--->>>" + widthInMeter);
            // 投影屏幕的宽高（米）
            mVideoView.setScreenSize(heightInMeter, widthInMeter);
        }
    }


    // 以下为手势回调
    @Override
    public void onSingleClickUpEvent() {
        // Taps do nothing while the pay mask or the play image is showing.
        if (chargeRoot.getVisibility() == View.VISIBLE || mPlayImg.getVisibility() == View.VISIBLE) {
            return;
        }
        // A tap on a failed player retries playVideo with the same videoUrl; otherwise it toggles
        // the control bar.
        if (mediaPlayerHelper != null && mediaPlayerHelper.getPlayerState() == ArcMediaPlayerHelper.AMMF_STATE.PLAY_ERROR) {
            Log.e(TAG, "player current state is error, click try again");
            playErrorTip.setVisibility(View.GONE);
            playVideo();
        } else {
            switchControlUI();
        }
    }

    @Override
    public void onActionUp(MotionEvent motionEvent) {

    }

    @Override
    public void onRight(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

    }

    @Override
    public void onLeft(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

    }

    @Override
    public void onUp(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

    }

    @Override
    public void onDown(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

    }

}
