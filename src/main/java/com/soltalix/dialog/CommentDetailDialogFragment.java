/*
 * A bottom-anchored dialog fragment that shows a single comment's details over a list area and a
 * stub text field. Its style is set in onCreate and its window is resized in onStart to full width
 * and a height derived from screen size. Tapping the stub field reveals a separate input view
 * supplied by the host, focuses that view's own EditText and opens the soft keyboard; the close
 * button dismisses the fragment. Both clicks go through one onClick that records the click with
 * ClickStatistics afterwards.
 */
package com.soltalix.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.statistics.common.item.ClickStatistics;
import com.soltalix.comp.expandadbleTextView.ExpandableTextView;
import com.soltalix.comp.helper.bottomInputHelper.RealInputCommentHelper;
import com.soltalix.util.DensityUtil;

import hk.renrofen.an.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CommentDetailDialogFragment extends DialogFragment implements View.OnClickListener {
    /** Static join point of onClick, used for click statistics. */
    private static final JoinPoint.StaticPart CLICK_PART;

    static {
        Factory factory = new Factory("CommentDetailDialogFragment.java", CommentDetailDialogFragment.class);
        CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.soltalix.dialog.CommentDetailDialogFragment", "android.view.View",
                        "v", "", "void"), 105);
    }

    private Context mContext;
    /**
     * A host-owned input view that this fragment only shows and focuses; null when the no-argument
     * constructor was used, in which case taps on the stub field do nothing.
     */
    private View mRealInputView;
    private EditText editText;
    private RoundedImageView userHeadImg;
    private TextView userNameTxt;
    private TextView dateTxt;
    private TextView timeTxt;
    private TextView likeNumTxt;
    private ExpandableTextView contentTxt;
    private ImageView likeImg;

    /** Used by the framework when it recreates the fragment. */
    public CommentDetailDialogFragment() {
    }

    public CommentDetailDialogFragment(Context mContext, View mRealInputView) {
        this.mContext = mContext;
        this.mRealInputView = mRealInputView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps a context passed to the two-argument constructor and falls back to the attaching
        // context otherwise, so mContext is set before onStart uses it.
        if (mContext == null) {
            mContext = context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is in onCreate and not
        // in a later callback.
        setStyle(STYLE_NO_FRAME, R.style.CommentInputDialog);
    }

    /**
     * 载入DialogFragment的UI视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_comment_detail_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView replyDetailNumTxt = view.findViewById(R.id.reply_detail_num_txt);
        ImageView closeBtn = view.findViewById(R.id.reply_detail_close_btn);
        userHeadImg = view.findViewById(R.id.comment_item_user_head_img);
        userNameTxt = view.findViewById(R.id.comment_item_user_name_txt);
        dateTxt = view.findViewById(R.id.comment_item_date_txt);
        timeTxt = view.findViewById(R.id.comment_item_time_txt);
        likeNumTxt = view.findViewById(R.id.comment_item_like_num_txt);
        contentTxt = view.findViewById(R.id.comment_item_content_txt);
        likeImg = view.findViewById(R.id.comment_item_like_img);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        // Only editText and closeBtn get listeners; the other views are looked up and kept without
        // being filled here.
        editText = view.findViewById(R.id.editText);
        editText.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    /**
     * 在这里我们去设置dialog的宽高 也就实现了 全屏的功能 、 展示在底部啊等等功能
     * 这个方法在onCreateView之后也就是 dialog显示之前调用
     */
    @Override
    public void onStart() {
        // The window only exists after the dialog has been created, so sizing is done here and not
        // in onCreateView.
        super.onStart();
        //获取对话框当前的参数值
        Window window = getDialog().getWindow();
        //设置背景为透明
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is screen height minus 214dp plus the status bar; for example, with a 2000px
        // screen, 214dp converting to 642px and a 75px status bar, it is 2000 - 642 + 75 = 1433px.
        // The cast requires mContext to be an AppCompatActivity.
        lp.height = DensityUtil.screenHeight((AppCompatActivity) mContext) - DensityUtil.dip2px(mContext, 214) + DensityUtil.getStatusBarHeight(mContext);
        window.setAttributes(lp);
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(CLICK_PART, this, this, v);
        try {
            switch (v.getId()) {
                case R.id.reply_detail_close_btn:
                    // Dismisses without throwing even if the host's state has already been saved.
                    dismissAllowingStateLoss();
                    break;
                case R.id.editText:
                    // Acts only when the host's input view is hidden, so repeated taps while it is
                    // visible do not re-tag or refocus it.
                    if (mRealInputView != null && mRealInputView.getVisibility() == View.GONE) {
                        mRealInputView.setVisibility(View.VISIBLE);
                        // This looks up R.id.editText inside the host's input view, not the stub
                        // field of the same id in this fragment.
                        EditText inputEditText = (EditText) mRealInputView.findViewById(R.id.editText);
                        // The tag marks the text typed in the input as a comment of type
                        // COMMENT_TYPE_TO_ASSET for RealInputCommentHelper.
                        inputEditText.setTag(RealInputCommentHelper.COMMENT_TYPE.COMMENT_TYPE_TO_ASSET);
                        inputEditText.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // SHOW_IMPLICIT asks for the keyboard as an implicit request, and the
                        // field must already have focus for it to open.
                        inputManager.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                    break;
                default:
                    break;
            }
        } finally {
            ClickStatistics.aspectOf().click(joinPoint);
        }
    }

}
