/*
 * Hosts the three-tab main screen. initView fills a FragmentTabHost with home, live and mine
 * fragments, and each tab change runs updateTabHost, which recolors the labels, slides the arc
 * background, sets the status bar color and shows or closes the hover window. onCreate styles the
 * window, then either shows MainDialog or asks for runtime permissions and starts push handling.
 * It also registers a ScreenObserver whose callbacks pause and resume the floating video player.
 * onNewIntent returns to the first tab, and onDestroy stops the observer and releases the static
 * tab host.
 */
package com.soltalix.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.githang.statusbar.StatusBarCompat;
import com.soltalix.App;
import com.soltalix.comp.ArcTabHostView;
import com.soltalix.comp.FloatPlayerView;
import com.soltalix.comp.hover.HoverWindowHelper;
import com.soltalix.dialog.MainDialog;
import com.soltalix.fragment.HomeFragment;
import com.soltalix.fragment.LiveNewFragment;
import com.soltalix.fragment.MineFragment;
import com.soltalix.util.ActivityUtils;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.ScreenObserver;
import com.soltalix.util.floatUtil.FloatWindow;
import com.soltalix.util.umeng.UMConfigHelper;

import hk.renrofen.an.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements ScreenObserver.ScreenStateListener {

    private LayoutInflater layoutInflater;
    /**
     * Static so other code can switch tabs. It stays null until initView assigns it, so any
     * setCurrentTab call before that throws; the screen that assigned it clears it when destroyed.
     */
    public static FragmentTabHost tabHost;
    /**
     * titles and imgs are parallel arrays indexed by tab position, and their length of three sets
     * how many tabs initView builds.
     */
    private int[] titles = {R.string.home_1, R.string.home_2, R.string.home_4};
    private int[] imgs = {R.drawable.tab_home_item, R.drawable.tab_hot_item, R.drawable.tab_mine_item};

    /**
     * Holds the fragment classes in tab order; index i pairs with titles[i] and imgs[i].
     */
    private List<Class> fragmentList;
    private File file;
    private ScreenObserver screenObserver;
    private ArcTabHostView arcTabHostView;

    private static final int REQUEST_ACCESS_FINE_LOCATION = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout-fullscreen lets content draw under the status bar, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint that bar itself, so the color
        // set below and in updateTabHost is the one shown.
        StatusBarCompat.setTranslucent(getWindow(), true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bg_color), true);
        }

        // Reads the boolean stored under the key "true". When it is set only the dialog is shown,
        // and permission requests and push setup are skipped on this launch.
        if(PreferencesUtil.getBoolean("true")){
            dialog();
        }else{
            // Runtime permission requests exist only from API 23, so older devices go straight to
            // push setup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                mayRequestLocation();
            UMConfigHelper.initUMeng(App.getContext());
            UMConfigHelper.dealPushMessage(App.getContext());
        }

        // The observer is started here and stopped in onDestroy; between the two, screen events
        // reach onScreenOff and onUserPresent.
        screenObserver = new ScreenObserver(this);
        screenObserver.startObserver(this);

        ActivityUtils.finishActivity();
        // A "changeLang" extra equal to "1" opens tab index 2, the MineFragment tab. This uses the
        // static tabHost, so it depends on initView having assigned it.
        String s = getIntent().getStringExtra("changeLang");
        if(!TextUtils.isEmpty(s) && TextUtils.equals("1", s)){
            tabHost.setCurrentTab(2);
        }
    }

    public void dialog() {
        MainDialog dialog = new MainDialog(this);
        dialog.show();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        layoutInflater = LayoutInflater.from(this);
        arcTabHostView = (ArcTabHostView) findViewById(R.id.arc_tab_view);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab, because it binds the host to the fragment manager and
        // to the realtabcontent container that holds the fragments.
        tabHost.invalidate();
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        fragmentList = new ArrayList<>();
        // Maps positions 0, 1 and 2 to their fragment classes. Any index past 2 would add nothing,
        // which would leave fragmentList shorter than titles.
        for (int i = 0; i < titles.length; i++) {
            if (i == 0) {
                fragmentList.add(HomeFragment.class);
            } else if (i == 1) {
                fragmentList.add(LiveNewFragment.class);
            } else if (i == 2) {
                fragmentList.add(MineFragment.class);
            }
        }
        int size = fragmentList.size();
        for (int i = 0; i < size; i++) {
            // Each tab's tag is its localized title string, and its indicator is the view inflated
            // by getTabItemView.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(getResources().getString(titles[i])).setIndicator(getTabItemView(i));
            tabHost.addTab(tabSpec, fragmentList.get(i), null);
        }
        // The listener is attached only after the tabs exist, so the first tab becoming current
        // during addTab does not reach it. The initial look is applied by the direct updateTabHost
        // call below.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                updateTabHost();
            }
        });
        tabHost.setCurrentTab(0);
        updateTabHost();

    }

    /**
     * Runs on every tab change. Colors are applied to all labels first, and then only the branch
     * for the current tab moves the arc view. Each branch returns early when the arc is already at
     * that position, so reselecting a tab skips the hover window, status bar and animation work.
     */
    private void updateTabHost() {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.textview);
            ImageView img = (ImageView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.imageview);
            if (tabHost.getCurrentTab() == i) {
                tv.setTextColor(this.getResources().getColor(R.color.colorControlNormal));
            } else {
                // Unselected labels get a fixed ARGB color literal rather than a resource.
                tv.setTextColor(0xA5474D64);
            }
        }
        if (tabHost.getCurrentTab() == 0) {
            if (arcTabHostView.isFirst()) {
                return;
            }
            // The home and live tabs show the hover window, and only the mine tab closes it.
            HoverWindowHelper.getInstance().show();
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bg_color), true);
            arcTabHostView.moveLeft();

        } else if (tabHost.getCurrentTab() == 1) { //直播
            if (arcTabHostView.isCenter()) {
                return;
            }
            HoverWindowHelper.getInstance().show();
            arcTabHostView.moveCenter();
            // Only the live tab lifts its icon, using a 650 ms upward slide that is kept at its
            // end position.
            imageViewUp((ImageView) tabHost.getTabWidget().getChildTabViewAt(1).findViewById(R.id.imageview));
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.transparent), true);
        } else {
            if (arcTabHostView.isRight()) {
                return;
            }
            HoverWindowHelper.getInstance().close();
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.transparent), true);
            arcTabHostView.moveRight();
        }
    }

    /**
     * Inflates one tab indicator and fills its icon and label from imgs[index] and titles[index],
     * so index must be 0 to 2.
     */
    private View getTabItemView(int index) {
        View view = layoutInflater.inflate(R.layout.tab_item_view, null);
        ImageView img = (ImageView) view.findViewById(R.id.imageview);
        img.setImageResource(imgs[index]);
        TextView tv = (TextView) view.findViewById(R.id.textview);
        tv.setText(getResources().getString(titles[index]));
        return view;
    }

    private void tabBgShow(ImageView view) {
        view.setVisibility(View.VISIBLE);
        Animation aa = AnimationUtils.loadAnimation(this, R.anim.text_scale);
        aa.setFillAfter(true);
        view.setAnimation(aa);
    }

    private void tabBgHide(ImageView view) {
        Animation aa = AnimationUtils.loadAnimation(this, R.anim.text_scale2);
        aa.setFillAfter(true);
        view.setAnimation(aa);
        view.setVisibility(View.INVISIBLE);
    }

    private void imageViewUp(ImageView img) {
        // Moves the view 30 px up along Y over 650 ms. setFillAfter keeps it raised after the
        // animation ends, and imageViewDown plays the reverse from -30 back to 0.
        TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -30);
        ta.setDuration(650);
        ta.setFillEnabled(true);
        ta.setFillAfter(true);
        img.setAnimation(ta);
        ta.startNow();
    }

    private void imageViewDown(ImageView img) {
        TranslateAnimation ta = new TranslateAnimation(0, 0, -30, 0);
        ta.setDuration(650);
        ta.setFillEnabled(true);
        ta.setFillAfter(true);
        img.setAnimation(ta);
        ta.startNow();
    }


    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initDates() {
        // Stores the decor view's current system UI visibility flags under the "flags" preference
        // key, after onCreate has added SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.
        int flags = getWindow().getDecorView().getSystemUiVisibility();   // get current flag
        PreferencesUtil.saveInt("flags", flags);      // save to preference
    }


    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window alpha runs from 0.0 (fully transparent) to 1.0 (opaque), and setAttributes is
        // required for the change to take effect.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Opens the system page where the user can let this package write system settings, and
            // only when that permission is missing.
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    @TargetApi(23)
    private void mayRequestLocation() {
        // toBeGranted collects every permission not yet held. needGranted gets a description
        // whenever addPermission returns false, meaning it is missing and no rationale should be
        // shown. Either branch below sends the same request with code
        // REQUEST_ACCESS_FINE_LOCATION.
        List<String> toBeGranted = new ArrayList<>();
        List<String> needGranted = new ArrayList<>();
        if (!addPermission(toBeGranted, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            needGranted.add("修改或删除您的SD卡中的内容");
        }
        if (!addPermission(toBeGranted, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            needGranted.add("读取您的SD卡中的内容");
        }
        if (!addPermission(toBeGranted, Manifest.permission.CAMERA)) {
            needGranted.add("使用您的相机");
        }
        if (!addPermission(toBeGranted, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            needGranted.add("读取您的位置");
        }
        if (toBeGranted.size() > 0) {
            if (needGranted.size() > 0) {
                String desc = "此应用需要获取" + needGranted.get(0) + "的权限";
                for (int i = 1, size = needGranted.size(); i < size; i++) {
                    desc += ", " + needGranted.get(i);
                }
                requestPermissions(toBeGranted.toArray(new String[toBeGranted.size()]), REQUEST_ACCESS_FINE_LOCATION);
            } else {
                requestPermissions(toBeGranted.toArray(new String[toBeGranted.size()]), REQUEST_ACCESS_FINE_LOCATION);
            }
        }
    }

    @TargetApi(23)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_ACCESS_FINE_LOCATION) {
            // Every checked permission is preset as granted and then overwritten with the real
            // results. Permissions left out of this request therefore count as granted. For
            // example, if only CAMERA was asked for and it was denied, just CAMERA fails the check
            // below.
            Map<String, Integer> perms = new HashMap<>();
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }
            if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                perms.get(Manifest.permission.CALL_PHONE).intValue();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onScreenOn() {

    }

    @Override
    public void onScreenOff() {
        // FloatWindow.get() is null when no floating window exists. Otherwise its view is cast to
        // FloatPlayerView, and the video pauses when the screen turns off.
        if (FloatWindow.get() != null){
            FloatPlayerView playerView = (FloatPlayerView) FloatWindow.get().getView();
            playerView.getVideoPlayer().onVideoPause();
        }
    }

    @Override
    public void onUserPresent() {
        // Resumes the floating video only once the user unlocks the device; onScreenOn alone does
        // nothing.
        if (FloatWindow.get() != null){
            FloatPlayerView playerView = (FloatPlayerView) FloatWindow.get().getView();
            playerView.getVideoPlayer().onVideoResume();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any new intent delivered to this existing instance resets the UI to the home tab.
        tabHost.setCurrentTab(0);
    }

    @Override
    protected void onDestroy() {
        screenObserver.stopObserver();
        // The static field is cleared only when it still points at this activity's own tab host,
        // so a newer MainActivity that has already reassigned it keeps its reference.
        if (tabHost == findViewById(android.R.id.tabhost)) {
            tabHost = null;
        }
        super.onDestroy();
    }
}
