/*
 * Builds its children in code: a full-size ViewPager with a dot row laid over its bottom.
 * setImageResources copies the URL list, rebuilds the dots, installs a fresh adapter and jumps to
 * a page showing the first picture. A main-looper Handler then reposts mCycleTask every
 * CYCLE_DELAY ms to step one page forward. Page index modulo the picture count maps each page to a
 * picture, both for the dot highlight and for the image the adapter loads. Touches and leaving the
 * window pause the cycle.
 */
package com.melmevia.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Banner of pictures from URLs: a ViewPager that turns to the next picture every few seconds, with
 * a row of dots marking the current one. A tap on a picture is reported to the
 * {@link ImageCycleViewListener}.
 */
public class ImageCycleView extends FrameLayout {

    public interface ImageCycleViewListener {
        /** position is the picture's index in the list given to setImageResources. */
        void onImageClick(int position, View imageView);
    }

    private static final long CYCLE_DELAY = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ArrayList<String> mImageUrls = new ArrayList<String>();
    private ImageCycleViewListener mListener;
    /** Pages the pager holds; a multiple of the picture count lets it go round many times. */
    private int mNum;

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            // Steps forward only while a next page exists. On the last page it stays put but keeps
            // reposting itself, so the loop ends only through removeCallbacks.
            if (mViewPager.getAdapter() != null && mViewPager.getCurrentItem() + 1 < mViewPager.getAdapter().getCount()) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
            mHandler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // Added first, so the dot row added after it is drawn on top.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setGravity(Gravity.CENTER);
        int padding = dp(6);
        mIndicator.setPadding(0, padding, 0, padding);
        addView(mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the page back to a picture; for example, page 500 with 3 pictures lights
                // dot 2.
                selectDot(position % mImageUrls.size());
            }
        });
    }

    /** Number of pages; set before setImageResources. */
    public void setNum(int num) {
        mNum = num;
    }

    /**
     * Shows the pictures at imageUrls (loaded with Universal Image Loader) and starts cycling.
     * type 1: the list holds picture URLs, the only kind the app hands in.
     */
    public void setImageResources(ArrayList<String> imageUrls, ImageCycleViewListener listener, int type) {
        // A private copy, so later changes to the caller's list cannot alter the count the adapter
        // reports.
        mImageUrls = new ArrayList<String>(imageUrls);
        mListener = listener;
        // Cancelling first keeps a repeated call from leaving two cycle posts running at once.
        stopImageCycle();
        mIndicator.removeAllViews();
        for (int i = 0; i < mImageUrls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.setMargins(dp(3), 0, dp(3), 0);
            mIndicator.addView(dot, params);
        }
        // A new adapter each time makes the pager drop all old pages and ask getCount again.
        mViewPager.setAdapter(new ImageCycleAdapter());
        if (mImageUrls.isEmpty()) {
            return;
        }
        // Starts in the middle, on the first picture, so the user can swipe either way.
        int start = Math.max(mNum, mImageUrls.size()) / 2;
        // Example: mNum 1000 with 3 pictures gives 500, minus 500 % 3 = 2, so page 498, which maps
        // to picture 0. When mNum is not above the list size, the start is page 0 and there is no
        // room to swipe back.
        start -= start % mImageUrls.size();
        mViewPager.setCurrentItem(start);
        selectDot(0);
        if (mImageUrls.size() > 1) {
            // A single picture never gets a cycle post.
            mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
        }
    }

    private void stopImageCycle() {
        mHandler.removeCallbacks(mCycleTask);
    }

    private void selectDot(int index) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            // Every call gives each dot a new oval background: white for index, grey for all
            // others.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == index ? Color.WHITE : Color.GRAY);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Truncates; for example, 6 dp is 9 px at density 1.5 and 16 px at density 2.75 (16.5 cut
        // down).
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // No automatic turn while the user's finger is on the banner.
        int action = ev.getActionMasked();
        // Removing on every down, up and cancel, and reposting only on up or cancel, leaves at
        // most one pending post and none while a finger is down.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            stopImageCycle();
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mImageUrls.size() > 1) {
            mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the pending post would keep reposting and hold the view after it leaves
        // the window.
        stopImageCycle();
        super.onDetachedFromWindow();
    }

    private class ImageCycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Zero pages for an empty list. When mNum is not above the list size, there is one
            // page per picture and no wrap-around.
            return mImageUrls.isEmpty() ? 0 : Math.max(mNum, mImageUrls.size());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own ImageView, the object instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The click reports this picture index rather than the page position.
            final int index = position % mImageUrls.size();
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onImageClick(index, v);
                }
            });
            ImageLoader.getInstance().displayImage(mImageUrls.get(index), imageView, General.optionsetting());
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
