// Stand-in for the QMUI UI library 1.x (not served by any registry): the top bar.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A bar with its title centred.
 */
public class QMUITopBarLayout extends FrameLayout {
    private final TextView titleView;

    public QMUITopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TextView setTitle(String title) {
        titleView.setText(title);
        return titleView;
    }
}
