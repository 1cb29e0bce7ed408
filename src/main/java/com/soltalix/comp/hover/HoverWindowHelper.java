/*
 * Manages one draggable floating image window per process, anchored bottom-right of an activity,
 * and opens a detail screen when the image is tapped. A lazily created singleton holds the
 * float-window manager; buildHoverWindow creates it only when it is null, so callers chain
 * buildHoverWindow(...).show(). Tapping the image first checks the login token, then jumpDetail
 * downloads JSON from the given URL, takes the first element of the first component and starts the
 * detail or live activity that matches its layout name. The back key closes the window, drops the
 * manager so the next build starts fresh, and finishes the activity.
 */
package com.soltalix.comp.hover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.soltalix.activity.hover.HoverDetailActivity;
import com.soltalix.activity.hover.HoverLiveActivity;
import com.soltalix.bean.HoverWindowBean;
import com.soltalix.util.BMSUtils;
import com.lanmerel.tv.framework.executor.Task;
import com.lanmerel.tv.framework.executor.impl.ReactTaskChain;
import com.lanmerel.tv.framework.window.FloatWindow;
import com.lanmerel.tv.framework.window.FloatWindowManager;
import com.lanmerel.tv.framework.window.FloatWindowParams;
import com.lanmerel.tv.framework.window.IWindow;

import hk.renrofen.an.R;

import java.util.List;

import lanmerel.tv.json.JSON;

public class HoverWindowHelper {
    /**
     * Shared instance created on first getInstance call; buildHoverWindow returns this field
     * rather than this.
     */
    private static HoverWindowHelper windowHelper;

    public static final String KEY_HOVER_WINDOW_DATA = "key_hover_window_data";

    /**
     * Null means no window has been built yet or it was cleared; show and close do nothing while
     * it is null.
     */
    private FloatWindowManager floatWindowManager;

    public static HoverWindowHelper getInstance() {
        if (windowHelper == null) {
            synchronized (HoverWindowHelper.class) {
                if (windowHelper == null) {
                    windowHelper = new HoverWindowHelper();
                }
            }
        }

        return windowHelper;
    }

    /**
     * Builds the window only if none exists, so a second call with other URLs keeps the first
     * window, image and link until the back key or clear resets the manager.
     */
    public HoverWindowHelper buildHoverWindow(Activity activity, String imageUrl, String jsonUrl) {
        if (floatWindowManager == null) {
            // Sub-panel window type tied to the activity's window; width, height and the x/y
            // offsets are dimension resources measured from the bottom-end corner.
            floatWindowManager = FloatWindowManager.build(
                    activity,
                    new FloatWindowParams(
                            FloatWindowParams.Mode.WRAP_CONTENT_TOUCHABLE,
                            false,
                            WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL)
                            .setGravity(Gravity.BOTTOM | Gravity.END)
                            .setWidth(activity.getResources().getDimensionPixelSize(R.dimen.dp_100))
                            .setHeight(activity.getResources().getDimensionPixelSize(R.dimen.dp_70))
                            .setX(activity.getResources().getDimensionPixelSize(R.dimen.dp_20))
                            .setY(activity.getResources().getDimensionPixelSize(R.dimen.dp_186)))
                    .setDragEnable(true)
                    .setView(LayoutInflater.from(activity).inflate(R.layout.layout_hover_window_view, null, false))
                    .setOnWindowListener(new IWindow.OnWindowListener() {
                        @Override
                        public void onShow(FloatWindow window) {
                            // Runs on every show, so the image is reloaded and the click listener
                            // set again each time the window appears.
                            ImageView imageView = (ImageView) window.findViewById(R.id.hover_content_img);
                            Glide.with(activity).load(imageUrl).into(imageView);

                            // The image opens details only when the token check reports a valid
                            // token; the literal arguments are passed through unchanged.
                            imageView.setOnClickListener(v -> BMSUtils.checkTokenIsExpired(
                                    activity,
                                    "14",
                                    true,
                                    new BMSUtils.OnCheckTokenExpiredListener() {
                                        @Override
                                        public void onTokenIsValid() {
                                            jumpDetail(activity, jsonUrl);
                                        }

                                        // An invalid token leaves the window as it is and opens
                                        // nothing.
                                        @Override
                                        public void onTokenIsInvalid() {

                                        }
                                    })
                            );
                        }

                        @Override
                        public void onClose(FloatWindow window) {

                        }
                    })
                    .setOnDispatchKeyListener(event -> {
                        // Only the down event is handled; the up event returns false.
                        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            windowHelper.close();
                            // Reset so the next buildHoverWindow call creates a new manager for
                            // whatever activity it is given.
                            floatWindowManager = null;
                            activity.finish();
                            return true;
                        }

                        return false;
                    });
        }

        return windowHelper;
    }

    public void show() {
        if (floatWindowManager != null && !floatWindowManager.isWindowShow()) {
            floatWindowManager.show();
        }
    }

    public void close() {
        if (floatWindowManager != null && floatWindowManager.isWindowShow()) {
            floatWindowManager.close();
        }
    }

    /**
     * Drops the manager without closing it, so a window still on screen is no longer reachable
     * through show or close.
     */
    public void clear() {
        if (floatWindowManager != null) {
            floatWindowManager = null;
        }
    }

    /**
     * Runs a one-task chain: the task fetches and parses the JSON and stores one element under
     * KEY_HOVER_WINDOW_DATA, then onFinish reads that element and picks the screen to open.
     */
    public void jumpDetail(Context context, String jsonUrl) {
        ReactTaskChain.from(0)
                .add(new Task() {
                    @Override
                    public void execute(int position, Chain chain, Chain.Callback callback) {
                        HttpRequest.proxy()
                                .url(jsonUrl)
                                .callback(new HttpRequest.HttpCallback<String>() {
                                    @Override
                                    public void onSuccess(String s, ResponseExtra extra) {
                                        super.onSuccess(s, extra);
                                        HoverWindowBean hoverWindowBean = JSON.fromJson(
                                                s,
                                                HoverWindowBean.class
                                        );

                                        // Only the first component and its first element are used;
                                        // any others are ignored.
                                        List<HoverWindowBean.DataBean.CompsBean<HoverWindowBean.DataBean.CompsBean.ElementsBean>> compsBeans = hoverWindowBean.getData().getComps();
                                        // With no components or no elements the chain is never
                                        // advanced, so nothing is opened.
                                        if (compsBeans != null && compsBeans.size() != 0) {
                                            List<HoverWindowBean.DataBean.CompsBean.ElementsBean> elementsBeans = compsBeans.get(0).getElements();
                                            if (elementsBeans != null && elementsBeans.size() != 0) {
                                                callback.put(KEY_HOVER_WINDOW_DATA, elementsBeans.get(0));
                                                chain.proceed(callback);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFail(int i, String s) {
                                        super.onFail(i, s);
                                    }
                                })
                                .perform();
                    }
                })
                .proceed(new Task.Chain.SubCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        HoverWindowBean.DataBean.CompsBean.ElementsBean elementsBean =
                                (HoverWindowBean.DataBean.CompsBean.ElementsBean) get(KEY_HOVER_WINDOW_DATA);
                        // Guards against the key never having been set.
                        if (elementsBean == null) return;

                        // Layouts other than these two values open nothing.
                        switch (elementsBean.getLayout()) {
                            case "NT_Activity_Detail_Image":
                                Intent it1 = new Intent(context, HoverDetailActivity.class);
                                it1.putExtra(KEY_HOVER_WINDOW_DATA, elementsBean);
                                context.startActivity(it1);
                                break;

                            case "NT_Activity_Live":
                                Intent it2 = new Intent(context, HoverLiveActivity.class);
                                it2.putExtra(KEY_HOVER_WINDOW_DATA, elementsBean);
                                context.startActivity(it2);
                                break;

                        }
                    }
                });
    }
}
