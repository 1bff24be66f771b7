package com.melmevia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melmevia.Bean.SortTwoBean;

import java.util.List;

/**
 * Second column of the three-level course pick: the courses of the picked group.
 */
public class Adapter2 extends BaseAdapter {

    private List<SortTwoBean> list;
    private Context context;
    private int selectedPosition = -1;

    public Adapter2(List<SortTwoBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /** Shows a new list; no row is picked in it yet. */
    public void setList(List<SortTwoBean> list) {
        this.list = list;
        selectedPosition = -1;
        notifyDataSetChanged();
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
        return Adapter1.rowView(context, convertView, list.get(position).getTwoString(), position == selectedPosition);
    }
}
