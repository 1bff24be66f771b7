/*
 * Calls lazyLoad each time the ViewPager makes the page visible, after recording visibility in
 * isVisible.
 */
package com.melmevia.frames;

import android.support.v4.app.Fragment;

/**
 * Fragment that loads its data only once shown to the user (as a ViewPager page). Subclasses set
 * their own isPrepared flag when their views exist and call lazyLoad(); lazyLoad() checks both.
 */
public abstract class LazyFragment extends Fragment {

    /** True while the fragment is the page the user sees. */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is set before lazyLoad so the check inside it sees the new value. A false hint
        // only records invisibility.
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /** Loads the data if the views are ready and the fragment is visible. */
    protected abstract void lazyLoad();
}
