// Stand-in for the QMUI UI library 1.x (not served by any registry): the page layout.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class QMUIWindowInsetLayout extends FrameLayout {
    public QMUIWindowInsetLayout(Context context) {
        super(context);
    }
}
