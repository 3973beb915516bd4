// Stand-in for the QMUI UI library 1.x (not served by any registry): a dialog button.
package com.qmuiteam.qmui.widget.dialog;

/**
 * One button of a QMUIDialog; a negative one (ACTION_PROP_NEGATIVE) is drawn in red.
 */
public class QMUIDialogAction {
    public static final int ACTION_PROP_POSITIVE = 0;
    public static final int ACTION_PROP_NEGATIVE = 2;

    final String text;
    final int prop;
    final ActionListener listener;

    QMUIDialogAction(String text, int prop, ActionListener listener) {
        this.text = text;
        this.prop = prop;
        this.listener = listener;
    }

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
