/*
 * Abstract base for the message screens. It supplies a custom action bar with a back button, a
 * title and a delete tool, and the delete tool opens a confirmation dialog. On confirm the dialog
 * calls the abstract onClearDialogConfirmBtnClickListener, which subclasses use to clear their own
 * data. clearReplyOrLikeMsg sends a clear request to the comment server for a given type and
 * reports a numeric code back through OnClearMsgRequestListener.
 */
package com.soltalix.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.soltalix.comp.helper.AlertDialogHelper;
import com.soltalix.http.RequestManager;
import com.soltalix.util.PreferencesUtil;

import hk.renrofen.an.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageCenterBaseActivity extends BaseActivity {

    private static final String TAG = "MessageCenter";

    /**
     * Built once when the activity is created, so the userId is read from preferences at that
     * moment and is not refreshed later. The trailing %d is filled with the message type in
     * clearReplyOrLikeMsg.
     */
    private String clearMsgUrl = RequestManager.COMMENT_ROOT_URL + "/msg_clean?version=1&s=65&userId=" + PreferencesUtil.getString("userId") + "&type=%d";
    protected ImageView deleteTool;

    @Override
    public void initActionBar(String title) {
        final ActionBar supportActionBar = getSupportActionBar();
        // Inflating against a throwaway RelativeLayout with attachToRoot false gives the custom
        // view layout params without adding it to any parent.
        View view = LayoutInflater.from(this).inflate(R.layout.actionbar_nomal, new RelativeLayout(this), false);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = view.findViewById(R.id.title);
        titleView.setText(title);
        deleteTool = view.findViewById(R.id.delete_tool);
        deleteTool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealClearMsgProcess();
            }
        });
        // The custom view replaces the default bar content. setDisplayOptions with only
        // DISPLAY_SHOW_CUSTOM turns every other display option off.
        supportActionBar.setCustomView(view);
        supportActionBar.setHomeButtonEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(false);
        supportActionBar.setDisplayShowHomeEnabled(false);
        //关闭默认显示Title
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        supportActionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Returns without effect while deleteTool is null, that is, before initActionBar has run.
     */
    protected void setDeleteToolVisibility(int visibility) {
        if (deleteTool == null) {
            return;
        }
        deleteTool.setVisibility(visibility);
    }

    /**
     * Empty defaults, so subclasses override only the lifecycle steps they need.
     */
    @Override
    protected void initLayout() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initDates() {
    }

    public void clearReplyOrLikeMsg(int type, final OnClearMsgRequestListener listener) {
        // Example: type 2 makes the URL end in "&type=2".
        String clearUrl = String.format(clearMsgUrl, type);
        Log.e(TAG, "clearReplyOrLikeMsg:::clearUrl--->>>" + clearUrl);
        HttpRequest.proxy().url(clearUrl).callback(new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String response, ResponseExtra extra) {
                super.onSuccess(response, extra);
                Log.e(TAG, "clearReplyOrLikeMsg:::response--->>>" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt gives 0 when "code" is missing or not a number. A malformed body and
                    // a failed request both report -1 instead, and a null listener is allowed in
                    // every path.
                    int code = jsonObject.optInt("code");
                    if (listener != null) {
                        listener.onClearMsgResponse(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onClearMsgResponse(-1);
                    }
                }

            }

            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);
                if (listener != null) {
                    listener.onClearMsgResponse(-1);
                }
            }
        }).perform();
    }

    private void dealClearMsgProcess() {
        // Shows a confirm dialog sized from the dp_270 and dp_140 dimensions, with a #F8F8F8
        // background and cancel and confirm labels. Only the confirm button reaches the subclass
        // hook.
        AlertDialogHelper.createAlertDialog(this,
                getResources().getDimensionPixelSize(R.dimen.dp_270),
                getResources().getDimensionPixelSize(R.dimen.dp_140),
                "#F8F8F8", getResources().getDimensionPixelSize(R.dimen.dp_14),
                getResources().getString(R.string.clear_msg_tip),
                getResources().getString(R.string.cancel_clear_msg),
                getResources().getString(R.string.confirm_clear_msg), false,
                new AlertDialogHelper.OnCommonDialogListener() {
                    @Override
                    public void OnDialogConfirmBtnClickListener() {
                        super.OnDialogConfirmBtnClickListener();
                        //点击确认后直接清除消息，不看服务器端回馈
                        Log.e(TAG, "----clear msg----");
                        onClearDialogConfirmBtnClickListener();
                    }
                });
    }

    /**
     * Called on the UI thread after the user confirms clearing. Implementations remove their own
     * data and switch to the empty state.
     */
    public abstract void onClearDialogConfirmBtnClickListener();


    /**
     * This is a class, not an interface. onClearMsgResponse is package-private, so only subclasses
     * in com.soltalix.activity can override it; from other packages the empty body runs.
     */
    public static class OnClearMsgRequestListener {

        /**
         * The default body ignores the code, which is 0 or the server's code on success and -1 on
         * failure or a malformed response.
         */
        void onClearMsgResponse(int code) {
        }
    }
}
