/*
 * Shows text clipped to defaultLine lines with a toggle row, plus static helpers that count or
 * hard-wrap lines. setText fills the inner TextView and measures its line count, doing the
 * measuring by hand if no layout exists yet. It shows the toggle only when the text is longer than
 * defaultLine. A click flips isExpand, resizes the text, swaps the toggle's label and icon and
 * reports the state. The listener is called without a null check, so setOnStateChangeListener must
 * run before the first click or before setText(String) with non-empty text.
 */
package com.soltalix.comp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalix.App;
import com.soltalix.util.DensityUtil;

import hk.renrofen.an.R;

public class MyTextView extends FrameLayout {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.my_text_layout, this);
        openView = findViewById(R.id.openView);
        contentView = findViewById(R.id.content_text);
        tvOpen = findViewById(R.id.tvOpen);
        ivOpen = findViewById(R.id.ivOpen);
        // Expanding sizes the TextView to its layout's full line count, and collapsing goes back
        // to defaultLine.
        openView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpand = !isExpand;
                if (isExpand) {
                    contentView.setLines(contentView.getLineCount());
                    tvOpen.setText(R.string.video_22);
                    ivOpen.setBackgroundResource(R.mipmap.pic_42);
                } else {
                    contentView.setLines(defaultLine);
                    tvOpen.setText(R.string.video_21);
                    ivOpen.setBackgroundResource(R.mipmap.pic_29);
                }
                onStateChangeListener.onStateChange(isExpand);
            }
        });
    }

    /**
     * Starts collapsed, and every setText call with non-empty text resets it to false.
     */
    protected boolean isExpand = false;

    private int defaultLine = 2;//默认显示两行

    TextView contentView;

    View openView;

    TextView tvOpen;
    ImageView ivOpen;

    public void setText(String content) {
        contentView.setText(content);
        if (!TextUtils.isEmpty(content)) {

            int lines;
            // Before the first layout pass getLayout() is null, so the line count is measured
            // against the screen width instead.
            if (contentView.getLayout() == null) {
                //contentView.getLayout()为null时手动测量行数
                lines = getLineNumber(contentView);
            } else {
                lines = contentView.getLineCount();
            }
            // With defaultLine 2, a 5-line text is clipped to 2 lines and the toggle is shown,
            // while a 2-line text keeps its natural height and the toggle is hidden.
            if (lines > defaultLine) {//多于两行
                contentView.setLines(defaultLine);
                //展开
                openView.setVisibility(VISIBLE);
            } else {//不多于两行
                contentView.setMinLines(0);
                openView.setVisibility(GONE);
            }
            isExpand = false;
            tvOpen.setText(R.string.video_21);
            ivOpen.setBackgroundResource(R.mipmap.pic_29);
            onStateChangeListener.onStateChange(isExpand);
        } else {
            // Empty or null text only hides the toggle, leaving isExpand, the label, the icon and
            // the listener untouched.
            openView.setVisibility(GONE);
        }
    }
    /**
     * Same as setText(String), except it does not notify the
     * listener.
     */
    public void setText(Activity activity, String content) {
        contentView.setText(content);
        if (!TextUtils.isEmpty(content)) {

            int lines;
            if (contentView.getLayout() == null) {
                //contentView.getLayout()为null时手动测量行数
                lines = getLineNumber(contentView);
            } else {
                lines = contentView.getLineCount();
            }
            if (lines > defaultLine) {//多于两行
                contentView.setLines(defaultLine);
                //展开
                openView.setVisibility(VISIBLE);
            } else {//不多于两行
                contentView.setMinLines(0);
                openView.setVisibility(GONE);
            }
            isExpand = false;
            tvOpen.setText(R.string.video_21);
            ivOpen.setBackgroundResource(R.mipmap.pic_29);
        } else {
            openView.setVisibility(GONE);
        }
    }

    public static int getLineNumber(TextView textView) {
        // 按屏幕宽度测量后，用测量高度除以行高得到行数
        int width = ((WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // AT_MOST at the screen width wraps the text as if the view spanned the screen, and the
        // unspecified height lets every line count.
        textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int lineHeight = textView.getLineHeight();
        // Integer division truncates, so a measured height of 130 px with a 40 px line height
        // gives 3.
        int lineNum = textView.getMeasuredHeight() / lineHeight;
        return lineNum;
    }

    public OnStateChangeListener onStateChangeListener;

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public interface OnStateChangeListener {
        void onStateChange(boolean expand);
    }


    /**
     * 对Cjk语言文本进行断句处理。
     */
    public static String autoSplitText(Activity activity, final TextView textView) {
        // Returns a copy of the view's text with explicit breaks wherever a line would exceed the
        // available width; the TextView itself is not changed.
        final String rawText = textView.getText().toString(); //原始文本
        final Paint tvPaint = textView.getPaint(); //paint，包含字体等信息
        // Wrap width: the screen's width less 80 dp.
        final float tvWidth2 = DensityUtil.screenWidth(activity) - DensityUtil.dip2px(App.getContext(), 80);

        //将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth2) {
                //如果整行宽度在可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    if (lineWidth <= tvWidth2) {
                        sbNewText.append(ch);
                    } else {
                        // On overflow a break is written, and --cnt makes the loop measure the
                        // same character again at the start of the new line.
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }
            // split drops trailing empty strings, so one newline is added per kept line and the
            // last one is removed below unless the source ended with one; "ab\ncd" becomes
            // "ab\ncd\n" and then "ab\ncd", and empty text comes back empty.
            sbNewText.append("\n");
        }

        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length()-1);
        }

        return sbNewText.toString();
    }
}
