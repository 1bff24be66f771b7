/*
 * Sizes an image view as a fixed square whose side is a third of the screen width minus a spacing
 * dimension. Every constructor computes it once in init, and onMeasure applies it regardless of
 * the parent's constraints.
 */
package com.melmevia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melmevia.exclusiveteacher.teacherversion.R;

public class GridImageView extends ImageView {
    private Context mContext;
	private int width;
	private int height;
	/**
	 * 获取视图的宽度
	 */
	public int getViewWidth() {
		return width;
	}


	public GridImageView(Context context) {
		super(context);
		mContext = context;
		init(); 
	}

	public GridImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(); 
	}

	public GridImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(); 
	}
	
	
	public void init() {
		// For example, a 1080 px screen and 12 px spacing give 360 - 12 = 348 px. Integer division
		// drops any remainder.
		width = mContext.getResources().getDisplayMetrics().widthPixels / 3
				- mContext.getResources().getDimensionPixelSize(R.dimen.select_phone_item_grid_view_space);
		height = width; 
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);		 
	}
}
