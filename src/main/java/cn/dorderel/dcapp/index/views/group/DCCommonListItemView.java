/*
 * Subclass of the QMUI list item row whose only addition is setTitleColor, which recolours the
 * inherited title text view; all three constructors pass straight to the parent.
 */
package cn.dorderel.dcapp.index.views.group;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

public class DCCommonListItemView extends QMUICommonListItemView {
    public DCCommonListItemView(Context context) {
        super(context);
    }

    public DCCommonListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DCCommonListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitleColor(int color){
        mTextView.setTextColor(color);
    }
}
