/*
 * Builds a vertical list of rows from ViewItem objects. addViewItem only queues an item, and
 * nothing appears until commit() rebuilds the children from the queue, with a 1 px light-grey
 * divider between neighbouring rows and each row's click wired to the listener with its position.
 * The listener is read when a row is clicked, so it may be set after commit(). mItemHeight is read
 * only during commit(), so changing it needs another commit().
 */
package com.melmevia.view.uitableview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical table of rows: rows are added with addViewItem and laid out by commit(), one under the
 * other with a thin divider. A tap on a row reports the row's index to the {@link ClickListener}.
 */
public class UITableView extends LinearLayout {

    public interface ClickListener {
        void onClick(int index);
    }

    /**
     * Items stay in this list across commits and nothing here removes them, so every commit()
     * shows every item added so far.
     */
    private final List<ViewItem> mItems = new ArrayList<ViewItem>();
    private ClickListener mClickListener;
    /** Row height in px; 0 lets each row take its own height. */
    private int mItemHeight;

    public UITableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    public void setItemHeight(int height) {
        mItemHeight = height;
    }

    public void addViewItem(ViewItem item) {
        mItems.add(item);
    }

    /** Shows the rows added so far, in the order they were added. */
    public void commit() {
        // Clearing first keeps a second commit() from adding the same rows again below the first
        // set.
        removeAllViews();
        for (int i = 0; i < mItems.size(); i++) {
            // Dividers go only between rows. Three items give five children: row, divider, row,
            // divider, row.
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(Color.LTGRAY);
                addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            }
            // The index is the position in mItems, not the child index that dividers shift. The
            // third row is child 4 but reports 2.
            final int index = i;
            View row = mItems.get(i).getView();
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at click time, so a listener set or cleared after commit()
                    // still applies.
                    if (mClickListener != null) {
                        mClickListener.onClick(index);
                    }
                }
            });
            // Any height of 0 or below, including negative values, falls back to WRAP_CONTENT.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT,
                    mItemHeight > 0 ? mItemHeight : LayoutParams.WRAP_CONTENT));
        }
    }
}
