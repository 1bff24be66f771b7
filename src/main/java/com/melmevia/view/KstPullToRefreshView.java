/*
 * onInterceptTouchEvent and onTouchEvent work as a pair. Intercept records where a gesture began
 * and takes it over once it passes the touch slop in a direction the child cannot scroll.
 * onTouchEvent then updates the header or footer text on each move and decides on release. mPull
 * holds the gesture's direction from start to end. mHeaderRefreshing and mFooterLoading block new
 * pulls until the matching finish call hides the row again. Header and footer are Indicator rows
 * added around the layout's child once inflation ends.
 */
package com.melmevia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh container around the list or scroll view given as its child in the layout.
 * Pulling down while the child is at its top shows the header and, once released past the
 * threshold, calls {@link OnHeaderRefreshListener}; pulling up at the bottom does the same with the
 * footer and {@link OnFooterLoadListener}. The caller ends each with onHeaderRefreshFinish() /
 * onFooterLoadFinish().
 */
public class KstPullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(KstPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(KstPullToRefreshView view);
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final HeaderView mHeaderView;
    private final FooterView mFooterView;
    /** The child from the layout, whose scroll position decides whether a pull may start. */
    private View mContentView;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterLoadListener mOnFooterLoadListener;
    /**
     * Only the footer pull checks this flag; pulling down stays possible.
     */
    private boolean mLoadMoreEnable = true;
    /**
     * Set when a refresh starts and cleared only by onHeaderRefreshFinish. While this or
     * mFooterLoading is set, no pull of any kind can start.
     */
    private boolean mHeaderRefreshing;
    private boolean mFooterLoading;
    private final int mTouchSlop;
    /** Distance in px a pull must pass before release starts a refresh or load. */
    private final int mThreshold;
    /**
     * Y of the last ACTION_DOWN, which onInterceptTouchEvent sees before this view's onTouchEvent;
     * every dy is measured from it.
     */
    private float mDownY;
    /**
     * PULL_NONE, PULL_DOWN or PULL_UP. Once chosen, it stays fixed for the rest of the gesture and
     * is reset on the next down and after each release.
     */
    private int mPull = PULL_NONE;

    public KstPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp, for example 120 px at density 2.
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderView = new HeaderView(context);
        mFooterView = new FooterView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before header and footer are added, so child 0 is still the view from the layout.
        mContentView = getChildAt(0);
        if (mContentView != null) {
            // The child takes the room left by header and footer, so the footer stays on screen.
            mContentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        // Index 0 places the header above the child; the footer is appended last.
        addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        mOnFooterLoadListener = listener;
    }

    /** false turns pulling up (load more) off. */
    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public HeaderView getHeaderView() {
        return mHeaderView;
    }

    public FooterView getFooterView() {
        return mFooterView;
    }

    public void onHeaderRefreshFinish() {
        mHeaderRefreshing = false;
        // GONE rather than INVISIBLE, so the row gives its height back to the child.
        mHeaderView.setVisibility(GONE);
    }

    public void onFooterLoadFinish() {
        mFooterLoading = false;
        mFooterView.setVisibility(GONE);
    }

    /** Which pull a vertical move of dy starts, given the child's position and the listeners. */
    private int pullDirection(float dy) {
        if (mContentView == null || mHeaderRefreshing || mFooterLoading) {
            return PULL_NONE;
        }
        // canScrollVertically(-1) being false means the child is at its top. For example, with a
        // 16 px slop, a 10 px move starts nothing and a 20 px downward one starts PULL_DOWN.
        if (dy > mTouchSlop && mOnHeaderRefreshListener != null && !mContentView.canScrollVertically(-1)) {
            return PULL_DOWN;
        }
        if (dy < -mTouchSlop && mLoadMoreEnable && mOnFooterLoadListener != null
                && !mContentView.canScrollVertically(1)) {
            return PULL_UP;
        }
        return PULL_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                mPull = pullDirection(ev.getY() - mDownY);
                // Returning true takes the gesture from the child, which receives ACTION_CANCEL;
                // the remaining events come to onTouchEvent.
                return mPull != PULL_NONE;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down matters when no child takes it, such as a touch on the header
                // row, so that later moves arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPull == PULL_NONE) {
                    // Covers gestures that reach this view without being intercepted, for example
                    // ones starting outside the child.
                    mPull = pullDirection(dy);
                }
                if (mPull == PULL_DOWN) {
                    // Only the text follows the finger; no view moves, and moving back across the
                    // threshold switches the text back.
                    mHeaderView.pull(dy > mThreshold);
                } else if (mPull == PULL_UP) {
                    mFooterView.pull(-dy > mThreshold);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_CANCEL never starts work; it only hides the row.
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (mPull == PULL_DOWN) {
                    if (release && dy > mThreshold) {
                        mHeaderRefreshing = true;
                        mHeaderView.working();
                        // The listener is non-null here, since pullDirection returns PULL_DOWN
                        // only when one is set.
                        mOnHeaderRefreshListener.onHeaderRefresh(this);
                    } else {
                        mHeaderView.setVisibility(GONE);
                    }
                } else if (mPull == PULL_UP) {
                    if (release && -dy > mThreshold) {
                        mFooterLoading = true;
                        mFooterView.working();
                        mOnFooterLoadListener.onFooterLoad(this);
                    } else {
                        mFooterView.setVisibility(GONE);
                    }
                }
                mPull = PULL_NONE;
                return true;
        }
        // Other actions, such as extra pointers going down or up, get LinearLayout's default
        // handling.
        return super.onTouchEvent(ev);
    }

    /** A row with a spinner and a text, hidden until a pull starts. */
    public static class Indicator extends LinearLayout {
        private final ProgressBar mProgressBar;
        private final TextView mTextView;
        /** Texts while pulling, past the threshold, and while working. */
        private final String[] mTexts;

        /**
         * texts must hold at least three strings, since pull and working read indexes 0, 1 and 2.
         */
        Indicator(Context context, String... texts) {
            super(context);
            mTexts = texts;
            setGravity(Gravity.CENTER);
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            setPadding(0, padding, 0, padding);
            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mTextView = new TextView(context);
            mTextView.setPadding(padding, 0, 0, 0);
            addView(mProgressBar);
            addView(mTextView);
            // Starts GONE, so the row takes no space until a pull or working shows it.
            setVisibility(GONE);
        }

        void pull(boolean pastThreshold) {
            // The spinner shows only while working; during a pull, only the text is visible.
            mProgressBar.setVisibility(GONE);
            mTextView.setText(mTexts[pastThreshold ? 1 : 0]);
            setVisibility(VISIBLE);
        }

        void working() {
            mProgressBar.setVisibility(VISIBLE);
            mTextView.setText(mTexts[2]);
            setVisibility(VISIBLE);
        }

        void setProgressDrawable(Drawable drawable) {
            // Replaces the spinner's indeterminate drawable, the one that animates while working.
            mProgressBar.setIndeterminateDrawable(drawable);
        }
    }

    public static class HeaderView extends Indicator {
        HeaderView(Context context) {
            // Texts for pulling, past the threshold and refreshing, in the order Indicator indexes
            // them.
            super(context, "下拉刷新", "松开刷新", "正在刷新...");
        }

        public void setHeaderProgressBarDrawable(Drawable drawable) {
            setProgressDrawable(drawable);
        }
    }

    public static class FooterView extends Indicator {
        FooterView(Context context) {
            // Same order as the header texts, here for the load-more row.
            super(context, "上拉加载更多", "松开加载更多", "正在加载...");
        }

        public void setFooterProgressBarDrawable(Drawable drawable) {
            setProgressDrawable(drawable);
        }
    }
}
