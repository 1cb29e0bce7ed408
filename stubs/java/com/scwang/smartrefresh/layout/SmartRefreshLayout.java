// Stand-in for SmartRefreshLayout 1.x: SmartRefreshLayout (pull-to-refresh and load-more around one content view, spinner header and footer).
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private final boolean mHorizontal;
    private final int mSize;
    private final int mTouchSlop;
    private final ProgressBar mHeader;
    private final ProgressBar mFooter;
    private View mContent;
    private boolean mEnableRefresh = true;
    /**
     * Load-more starts enabled in this stub, whereas in the library it starts off and
     * setOnLoadMoreListener turns it on unless it was set by hand.
     */
    private boolean mEnableLoadMore = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private int mState = STATE_NONE;
    private float mOffset;
    private float mDownPos;
    private float mDownCross;
    private boolean mDragging;
    private boolean mPullDown;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null, false);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    protected SmartRefreshLayout(Context context, AttributeSet attrs, boolean horizontal) {
        super(context, attrs);
        mHorizontal = horizontal;
        mSize = (int) (48 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new ProgressBar(context);
        mFooter = new ProgressBar(context);
        addView(mHeader);
        addView(mFooter);
        moveTo(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child other than the two spinners becomes the content; further children
        // are never measured or laid out here, whereas the library takes up to three children as
        // header, content and footer.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                mContent = child;
                break;
            }
        }
        // Scrolling to the end starts load-more here only when the content is a RecyclerView.
        if (mContent instanceof RecyclerView) {
            ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if ((mHorizontal ? dx : dy) > 0 && !canScroll(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    /**
     * These setters return nothing in this stub; the library's return the RefreshLayout so calls
     * can be chained.
     */
    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void autoRefresh() {
        if (mState == STATE_NONE && mEnableRefresh && mRefreshListener != null) {
            startRefresh();
        }
    }

    public void finishRefresh() {
        if (mState == STATE_REFRESHING) {
            closeHeaderOrFooter();
        }
    }

    public void finishLoadMore() {
        if (mState == STATE_LOADING) {
            closeHeaderOrFooter();
        }
    }

    public void closeHeaderOrFooter() {
        mState = STATE_NONE;
        animateTo(0);
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        animateTo(mSize);
        mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (mState != STATE_NONE || !mEnableLoadMore || mLoadMoreListener == null) {
            return;
        }
        mState = STATE_LOADING;
        animateTo(-mSize);
        mLoadMoreListener.onLoadMore(this);
    }

    private boolean canScroll(int direction) {
        return mContent != null && (mHorizontal ? mContent.canScrollHorizontally(direction) : mContent.canScrollVertically(direction));
    }

    private void animateTo(float offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, offset).setDuration(250);
        mAnimator.addUpdateListener(animation -> moveTo((Float) animation.getAnimatedValue()));
        mAnimator.start();
    }

    private void moveTo(float offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            if (mHorizontal) {
                getChildAt(i).setTranslationX(offset);
            } else {
                getChildAt(i).setTranslationY(offset);
            }
        }
        mHeader.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mFooter.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownPos = mHorizontal ? ev.getX() : ev.getY();
            mDownCross = mHorizontal ? ev.getY() : ev.getX();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDrag(ev);
        }
        return mDragging;
    }

    private void checkDrag(MotionEvent ev) {
        float delta = (mHorizontal ? ev.getX() : ev.getY()) - mDownPos;
        float cross = (mHorizontal ? ev.getY() : ev.getX()) - mDownCross;
        if (!mDragging && mState == STATE_NONE && Math.abs(delta) > mTouchSlop && Math.abs(delta) > Math.abs(cross)) {
            mPullDown = delta > 0;
            mDragging = mPullDown ? mEnableRefresh && mRefreshListener != null && !canScroll(-1)
                    : mEnableLoadMore && mLoadMoreListener != null && !canScroll(1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                if (mDragging) {
                    // The content follows half the finger distance, capped at twice the spinner
                    // size (96 dp at most for 48 dp bars); the library uses its own drag rate and
                    // limits instead.
                    float delta = ((mHorizontal ? ev.getX() : ev.getY()) - mDownPos) / 2;
                    moveTo(mPullDown ? Math.max(0, Math.min(delta, mSize * 2)) : Math.min(0, Math.max(delta, -mSize * 2)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mOffset >= mSize) {
                        startRefresh();
                    } else if (mOffset <= -mSize) {
                        startLoadMore();
                    } else {
                        animateTo(0);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        if (mContent != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = mContent.getMeasuredHeight();
        }
        setMeasuredDimension(width, height);
        int full = MeasureSpec.makeMeasureSpec(mHorizontal ? height : width, MeasureSpec.EXACTLY);
        int edge = MeasureSpec.makeMeasureSpec(mSize, MeasureSpec.EXACTLY);
        for (View bar : new View[]{mHeader, mFooter}) {
            bar.measure(mHorizontal ? edge : full, mHorizontal ? full : edge);
        }
        if (mContent != null) {
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mContent != null) {
            mContent.layout(0, 0, width, height);
        }
        if (mHorizontal) {
            mHeader.layout(-mSize, 0, 0, height);
            mFooter.layout(width, 0, width + mSize, height);
        } else {
            mHeader.layout(0, -mSize, width, 0);
            mFooter.layout(0, height, width, height + mSize);
        }
    }
}
