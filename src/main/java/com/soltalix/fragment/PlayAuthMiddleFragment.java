/*
 * Decides whether content may play. Members go straight to playVideo; for anyone else, a
 * "busi/auth" check goes through PlayAuthProxy, with this fragment receiving the reply. A code of
 * 200 leads to playVideo. Every error leads to playCharge, and error 3001 also keeps the error
 * JSON so that showPayDialog can feed it to a HmvodPayDialog. Without stored JSON, showPayDialog
 * opens the login screen instead. A successful payment closes the dialog and plays.
 */
package com.soltalix.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.soltalix.activity.LoginActivity;
import com.soltalix.dialog.HmvodPayDialog;
import com.soltalix.util.PlayAuthProxy;

import org.json.JSONObject;

//检权鉴权 专门用来处理检权
public class PlayAuthMiddleFragment extends BaseFragment implements HmvodPayDialog.OnPayListener {
    private HmvodPayDialog hmvodPayDialog;
    private String assetName;
    private String contentCode;
    private String type;
    private String payJson;


    /**
     * Keeps the name, code and converted type. showPayDialog later passes them to the pay dialog,
     * so playAuth must run before it.
     */
    public void playAuth(String type, String assetId, String contentCode, String assetName, boolean isMember) {
        this.assetName = assetName;
        this.contentCode = contentCode;
        this.type = PlayAuthProxy.getInstance().convertType(type);
        if (isMember) {
            playVideo();
        } else {
            //检权
            PlayAuthProxy.getInstance().playAuth(this.type, assetId, contentCode, this);
        }
    }

    @Override
    public void requestSuccess(String method, JSONObject response) {
        super.requestSuccess(method, response);
        if (TextUtils.equals("busi/auth", method)) {
            //检权可以播放
            if (response.optInt("code") == 200) {
                playVideo();
            }
        }
    }

    @Override
    public void requestError(String method, int errorCode, String errorMessage, String json) {
        super.requestError(method, errorCode, errorMessage, json);
        if (TextUtils.equals("busi/auth", method)) {
            // Only code 3001 stores the JSON. Other errors leave any earlier payJson in place.
            if (errorCode == 3001) {
                payJson = json;
            }
            playCharge();
        }
    }

    public void playVideo() {

    }

    public void playCharge() {

    }

    public void showPayDialog(Context context) {
        if (!TextUtils.isEmpty(payJson)) {
            // Stops a second dialog from being stacked while one is showing. A dialog that was
            // dismissed is replaced with a new one.
            if (hmvodPayDialog == null || !hmvodPayDialog.isShowing()) {
                hmvodPayDialog = new HmvodPayDialog(getActivity());
                hmvodPayDialog.setOnPayListener(this);
                hmvodPayDialog.show();
                hmvodPayDialog.setContentCode(contentCode);
                hmvodPayDialog.setContentType(type);
                hmvodPayDialog.setContentName(assetName);
                hmvodPayDialog.setSelfData(payJson);
            }
        } else {
            // Without pay data, the user is sent to log in, with type "4" and directBack set.
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("type", "4");
            intent.putExtra("directBack", true);
            context.startActivity(intent);
        }
    }

    public boolean isPayDialogShowing() {
        if (hmvodPayDialog == null) {
            return false;
        } else {
            return hmvodPayDialog.isShowing();
        }
    }

    @Override
    public void onPayResult(boolean isSuccess, boolean isCloseDialog) {
        // A failed result is ignored, and the dialog stays as it is.
        if (isSuccess) {
            if (hmvodPayDialog != null && hmvodPayDialog.isShowing()) {
                hmvodPayDialog.dismiss();
            }
            playVideo();
        }
    }
}
