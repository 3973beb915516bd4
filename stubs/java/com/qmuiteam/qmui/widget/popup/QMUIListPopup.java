// Stand-in for the QMUI UI library 1.x (not served by any registry): the list popup.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A popup under its anchor listing the adapter's rows.
 */
public class QMUIListPopup extends PopupWindow {
    private final Context context;
    private final ListAdapter adapter;
    private int leftRightMinMargin = 0;

    /**
     * direction is where the popup opens: this stand-in always opens it below the anchor.
     */
    public QMUIListPopup(Context context, int direction, ListAdapter adapter) {
        super(context);
        this.context = context;
        this.adapter = adapter;
    }

    public void setPopupLeftRightMinMargin(int margin) {
        leftRightMinMargin = margin;
    }

    /**
     * The popup wraps its rows; maxHeight is not applied.
     */
    public void create(int width, int maxHeight, AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void show(View anchor) {
        showAsDropDown(anchor, leftRightMinMargin, 0);
    }
}
