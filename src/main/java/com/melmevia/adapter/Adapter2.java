/*
 * Supplies CoursePickAdapter with the course rows. The base class does counting, view recycling
 * and highlighting, and this class only names each row.
 */
package com.melmevia.adapter;

import android.content.Context;

import com.melmevia.Bean.SortTwoBean;

import java.util.List;

/**
 * Second column of the three-level course pick: the courses of the picked group.
 */
public class Adapter2 extends CoursePickAdapter<SortTwoBean> {

    public Adapter2(List<SortTwoBean> list, Context context) {
        super(list, context);
    }

    @Override
    String label(SortTwoBean item) {
        return item.getTwoString();
    }
}
