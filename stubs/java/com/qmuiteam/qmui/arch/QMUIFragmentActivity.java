// Stand-in for the QMUI UI library 1.x (not served by any registry): the fragment activity.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

/**
 * A support FragmentActivity whose content is a container with the id getContextViewId(), for
 * fragments to be added to.
 */
public abstract class QMUIFragmentActivity extends FragmentActivity {

    protected abstract int getContextViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(getContextViewId());
        setContentView(container);
    }
}
