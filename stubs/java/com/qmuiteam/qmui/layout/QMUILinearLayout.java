// Stand-in for the QMUI UI library 1.x (not served by any registry): its LinearLayout.
package com.qmuiteam.qmui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class QMUILinearLayout extends LinearLayout {
    public QMUILinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
