// Stand-in for the QMUI UI library 1.x (not served by any registry): the swipe-back manager.
package com.qmuiteam.qmui.arch;

import android.app.Application;

/**
 * Swiping back is not stood in for: no screen of the app uses it, so init has nothing to set up.
 * The open activities are kept by the base library's ABActivityUtility.
 */
public class QMUISwipeBackActivityManager {

    public static void init(Application application) {
    }
}
