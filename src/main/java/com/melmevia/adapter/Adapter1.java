package com.melmevia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmevia.Bean.SortOneBean;

import java.util.List;

/**
 * First column of the three-level course pick: the course groups. The row picked last
 * (RelaPosition) is highlighted.
 */
public class Adapter1 extends BaseAdapter {

    private List<SortOneBean> list;
    private Context context;
    private int selectedPosition = -1;

    public Adapter1(List<SortOneBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /** Marks the row at position as the picked one. */
    public void RelaPosition(int position) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowView(context, convertView, list.get(position).getOnesort(), position == selectedPosition);
    }

    /** One row of a course pick column: a text, white and blue-lettered when picked. */
    static View rowView(Context context, View convertView, String text, boolean selected) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
        }
        textView.setText(text);
        textView.setTextColor(selected ? Color.parseColor("#22c1e3") : Color.BLACK);
        textView.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#f2f2f2"));
        return textView;
    }
}
