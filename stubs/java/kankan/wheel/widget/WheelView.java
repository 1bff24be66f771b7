// Stand-in for the Android-wheel library: a vertical picker that draws its adapter's items around the current one, moved by dragging or tapping a row, and reports changes to its listeners.
package kankan.wheel.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends View {
	private ArrayWheelAdapter<?> mAdapter;
	private int mCurrentItem;
	private int mVisibleItems = 5;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Touch position the last drag step was counted from. */
	private float mLastY;
	private boolean mDragged;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		mAdapter = adapter;
		invalidate();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** Moves to index, kept within the adapter's items, and tells the listeners if it changed. */
	public void setCurrentItem(int index) {
		// An index out of range is clamped: 7 with 5 items gives 4. Android-wheel, when not
		// cyclic, ignores such an index instead.
		index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			invalidate();
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	private int rowHeight() {
		return (int) (mPaint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(mVisibleItems * rowHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mAdapter == null) {
			return;
		}
		int rowHeight = rowHeight();
		float centerY = getHeight() / 2f;
		float textOffset = -(mPaint.ascent() + mPaint.descent()) / 2;
		mPaint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - rowHeight / 2f, getWidth(), centerY - rowHeight / 2f, mPaint);
		canvas.drawLine(0, centerY + rowHeight / 2f, getWidth(), centerY + rowHeight / 2f, mPaint);
		for (int row = -mVisibleItems / 2; row <= mVisibleItems / 2; row++) {
			int index = mCurrentItem + row;
			if (index >= 0 && index < mAdapter.getItemsCount()) {
				mPaint.setColor(row == 0 ? Color.BLACK : Color.GRAY);
				canvas.drawText(mAdapter.getItemText(index), getWidth() / 2f, centerY + row * rowHeight + textOffset, mPaint);
			}
		}
	}

	/** Dragging moves one item per row height passed; a tap without a drag selects the tapped row. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int rowHeight = rowHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			mDragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			// The wheel moves in whole items as the finger passes each row height. Unlike
			// Android-wheel, there is no scroll animation and no fling.
			int steps = (int) ((mLastY - event.getY()) / rowHeight);
			if (steps != 0) {
				mDragged = true;
				mLastY -= steps * rowHeight;
				setCurrentItem(mCurrentItem + steps);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!mDragged) {
				setCurrentItem(mCurrentItem + Math.round((event.getY() - getHeight() / 2f) / rowHeight));
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
