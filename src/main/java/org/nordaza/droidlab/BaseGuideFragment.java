package org.nordaza.droidlab;

import android.support.v4.app.Fragment;

/**
 * Base class for all guide fragments.
 *
 */
public abstract class BaseGuideFragment extends Fragment {

    /**
     * Concrete subclasses must supply this id.
     */
    public abstract int getRootViewId();

    /**
     * Concrete subclasses must supply this array.
     */
    public abstract int[] getChildViewIds();



}
