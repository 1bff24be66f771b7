/*
 * Supplies CoursePickAdapter with the group rows. The base class does counting, view recycling and
 * highlighting, and this class only names each row.
 */
package com.melmevia.adapter;

import android.content.Context;

import com.melmevia.Bean.SortOneBean;

import java.util.List;

/**
 * First column of the three-level course pick: the course groups.
 */
public class Adapter1 extends CoursePickAdapter<SortOneBean> {

    public Adapter1(List<SortOneBean> list, Context context) {
        super(list, context);
    }

    @Override
    String label(SortOneBean item) {
        return item.getOnesort();
    }
}
