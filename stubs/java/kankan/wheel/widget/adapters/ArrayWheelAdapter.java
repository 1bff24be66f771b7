// Stand-in for the Android-wheel library: the items of a WheelView, taken from an array.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
	private final T[] mItems;

	/** The context is part of the library's signature only: the wheel draws the text itself. */
	public ArrayWheelAdapter(Context context, T[] items) {
		mItems = items;
	}

	public int getItemsCount() {
		return mItems.length;
	}

	public String getItemText(int index) {
		return String.valueOf(mItems[index]);
	}
}
