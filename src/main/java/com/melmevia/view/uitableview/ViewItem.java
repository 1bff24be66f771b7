/*
 * Holds the view for one UITableView row. UITableView.commit() attaches its click handler and
 * layout params to that view.
 */
package com.melmevia.view.uitableview;

import android.view.View;

/**
 * One row of a {@link UITableView}: wraps the row's view.
 */
public class ViewItem {

    private final View mView;

    public ViewItem(View view) {
        mView = view;
    }

    public View getView() {
        return mView;
    }
}
