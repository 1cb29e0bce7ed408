/*
 * Turns a bottom bar view into a comment, collect and share control, with all its clicks routed to
 * onClick on this object. A tap on the placeholder edit field or the comment-count area runs a
 * token check through BMSUtils. Only when the token is valid does it notify the listener and, 50
 * ms later, reveal the separate real input view, tag its edit field as a comment on the asset,
 * focus it and request the soft keyboard. Collect and share taps go straight to the listener. The
 * setters update counts, the collect icon and visibility, and each click is reported to
 * ClickStatistics through a join point.
 */
package com.soltalix.comp.helper.bottomInputHelper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.statistics.common.item.ClickStatistics;
import com.soltalix.bean.comment.EditTextTagBean;
import com.soltalix.util.BMSUtils;
import com.lanmerel.tv.framework.MainLooper;

import hk.renrofen.an.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BottomInputHelper implements View.OnClickListener {
    // common
    private View mView;
    private Context mContext;

    // comment
    private LinearLayout commentNumContainer;
    private TextView commentNum;

    // collect
    private LinearLayout collectContainer;
    private ImageView collectImg;
    private TextView collectNumTxt;
    private boolean isCollect;

    // share
    private LinearLayout shareContainer;
    private TextView shareNum;

    private OnBottomInputViewClickListener onBottomInputViewClickListener;

    /**
     * Separate input panel with its own R.id.editText; the edit field inside mView only acts as a
     * trigger that opens this panel.
     */
    private View mRealInputView;

    /**
     * initView runs here, so mView must already contain every id it looks up; a missing one leaves
     * a field null, and the setOnClickListener call after it throws.
     */
    public BottomInputHelper(Context mContext, View mView, View mRealInputView) {
        this.mContext = mContext;
        this.mView = mView;
        this.mRealInputView = mRealInputView;
        initView();
    }


    private void initView() {
        EditText editText = mView.findViewById(R.id.editText);

        // setCompoundDrawables draws with the drawable's own bounds, so they are set to a 24 dp
        // square first; without this the pen icon would have empty bounds.
        Drawable pen = mContext.getResources().getDrawable(R.mipmap.ic_pen);
        pen.setBounds(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_24), mContext.getResources().getDimensionPixelSize(R.dimen.dp_24));
        editText.setCompoundDrawables(pen, null, null, null);
        editText.setOnClickListener(this);

        // comment
        commentNumContainer = mView.findViewById(R.id.comment_num_container);
        commentNum = mView.findViewById(R.id.comment_num_txt);
        commentNumContainer.setOnClickListener(this);

        //collect
        collectContainer = mView.findViewById(R.id.collect_container);
        collectImg = mView.findViewById(R.id.collect_icon_img);
        collectNumTxt = mView.findViewById(R.id.collect_num_txt);
        collectContainer.setOnClickListener(this);

        //share
        shareContainer = mView.findViewById(R.id.share_container);
        shareNum = mView.findViewById(R.id.share_num_txt);
        shareContainer.setOnClickListener(this);
    }

    /**
     * Describes the execution of onClick; it is built once in the static initializer and combined
     * with this instance and the clicked view on every click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("BottomInputHelper.java", BottomInputHelper.class);
        //...Point,通过execution 表示
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick",
                "com.soltalix.comp.helper.bottomInputHelper.BottomInputHelper",
                "android.view.View",
                "v",
                "",
                "void"),
                66);
    }
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        try {
            // The edit field and the comment-count area share one path: both open the real input.
            switch (v.getId()) {
                case R.id.comment_num_container:
                case R.id.editText:
                    // onTokenIsInvalid is empty, so with an expired token this tap does nothing
                    // here beyond what the check itself does.
                    BMSUtils.checkTokenIsExpired(mContext, "11", true, new BMSUtils.OnCheckTokenExpiredListener() {
                        @Override
                        public void onTokenIsValid() {
                            if (onBottomInputViewClickListener != null) {
                                onBottomInputViewClickListener.onEditViewClick();
                            }
                            // Runs on the main looper 50 ms after the listener call; the GONE
                            // check means a tap while the panel is VISIBLE or INVISIBLE neither
                            // re-tags nor refocuses it.
                            MainLooper.postDelayed_(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRealInputView.getVisibility() == View.GONE) {
                                        mRealInputView.setVisibility(View.VISIBLE);
                                        EditText realEditText = mRealInputView.findViewById(R.id.editText);
                                        // The tag carries the comment type on the edit field
                                        // itself, so code that reads the field's tag gets
                                        // COMMENT_TYPE_TO_ASSET for this input.
                                        EditTextTagBean tagBean = new EditTextTagBean();
                                        tagBean.setType(RealInputCommentHelper.COMMENT_TYPE.COMMENT_TYPE_TO_ASSET);
                                        realEditText.setTag(tagBean);
                                        // Focus is requested before showSoftInput, which acts on
                                        // the focused view; SHOW_IMPLICIT lets the system decline
                                        // to show the keyboard.
                                        realEditText.requestFocus();
                                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.showSoftInput(realEditText, InputMethodManager.SHOW_IMPLICIT);
                                    }
                                }
                            }, 50);
                        }

                        @Override
                        public void onTokenIsInvalid() {
                        }
                    });

                    break;
                case R.id.collect_container:
                    if (onBottomInputViewClickListener != null) {
                        onBottomInputViewClickListener.onCollectViewClick();
                    }
                    break;
                case R.id.share_container://分享
                    if (onBottomInputViewClickListener != null) {
                        onBottomInputViewClickListener.onShareViewClick();
                    }
                    break;
            }
        } finally {
            // Runs even if a branch throws; on the edit path it fires when onClick returns,
            // whether or not the token check has answered by then.
            ClickStatistics.aspectOf().click(joinPoint);
        }
    }

    public void setCommentNum(String num){
        commentNum.setText(num);
    }
    public void setShareNum(String num){
        shareNum.setText(num);
    }

    /**
     * Toggles share and collect together; the comment area keeps its own visibility.
     */
    public void setViewVisible(int visible){
        shareContainer.setVisibility(visible);
        collectContainer.setVisibility(visible);
    }

    public void setShareViewVisibility(int visible){
        shareContainer.setVisibility(visible);
    }
    public void setCollectViewVisibility(int visible){
        collectContainer.setVisibility(visible);
    }

    public void setCommentViewVisibility(int visible){
        commentNumContainer.setVisibility(visible);
    }

    /**
     * isAdd picks the activated or plain icon and is stored in isCollect; a null or empty num
     * leaves the previous count text in place, so the icon can be switched without a count.
     */
    public void setCollectData(boolean isAdd, String num) {
        if (isAdd) {
            collectImg.setImageResource(R.mipmap.ic_collect_activated);
            isCollect = true;
        } else {
            collectImg.setImageResource(R.mipmap.ic_collect);
            isCollect = false;
        }

        if(!TextUtils.isEmpty(num)) {
            collectNumTxt.setText(num);
        }
    }

    /**
     * Only one listener is held; a later call replaces it, and with null the collect, share and
     * edit paths skip the callback.
     */
    public void setOnBottomInputViewClickListener(OnBottomInputViewClickListener onBottomInputViewClickListener) {
        this.onBottomInputViewClickListener = onBottomInputViewClickListener;
    }

    public interface OnBottomInputViewClickListener {
        void onEditViewClick();

        void onCommentViewClick();

        void onCollectViewClick();

        void onShareViewClick();
    }

}
