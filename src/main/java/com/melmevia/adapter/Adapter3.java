/*
 * Supplies CoursePickAdapter with the subject rows. The base class does counting, view recycling
 * and highlighting, and this class only names each row.
 */
package com.melmevia.adapter;

import android.content.Context;

import com.melmevia.Bean.SortThree;

import java.util.List;

/**
 * Third column of the three-level course pick: the subjects of the picked course.
 */
public class Adapter3 extends CoursePickAdapter<SortThree> {

    public Adapter3(List<SortThree> list, Context context) {
        super(list, context);
    }

    @Override
    String label(SortThree item) {
        return item.getThreeString();
    }
}
