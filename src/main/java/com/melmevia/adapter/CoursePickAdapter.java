/*
 * Shared list adapter for one pick column: subclasses provide only label(), and this class builds
 * a padded TextView for each row and colours the picked one. setList swaps the rows and clears the
 * pick, and setSelectedPosition moves the pick. Both redraw the column.
 */
package com.melmevia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One column of the three-level course pick (Adapter1-3): a text a row, the row picked last
 * (setSelectedPosition) white and blue-lettered.
 */
abstract class CoursePickAdapter<T> extends BaseAdapter {

    private List<T> list;
    private Context context;
    /**
     * -1 matches no row position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    CoursePickAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /** The text of a row. */
    abstract String label(T item);

    /** Shows a new list; no row is picked in it yet. */
    public void setList(List<T> list) {
        this.list = list;
        // The old position belongs to the previous list, so keeping it would highlight an
        // unrelated row of the new one.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /** Marks the row at position as the picked one. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across setList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every view this adapter creates is a TextView.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            // 12dp is converted to pixels for the screen, e.g. 24px at density 2. Padding is set
            // only once, when the view is first created.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
        }
        boolean selected = position == selectedPosition;
        textView.setText(label(list.get(position)));
        // Both colours are set on every call because recycled views arrive still coloured for
        // their previous row.
        textView.setTextColor(selected ? Color.parseColor("#22c1e3") : Color.BLACK);
        textView.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#f2f2f2"));
        return textView;
    }
}
