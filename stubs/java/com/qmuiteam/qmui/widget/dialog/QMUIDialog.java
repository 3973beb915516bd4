// Stand-in for the QMUI UI library 1.x (not served by any registry): dialogs with a title,
// a message or an edit field, and a row of buttons.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a platform Dialog from plain views, with no QMUI theme, in a vertical layout of 16dp
 * padding (half at the bottom): an optional title, then what the subclass adds in onCreateContent
 * (a message text or the builder's own EditText), then a right-aligned row of buttons coloured red
 * for negative and blue otherwise; a button only calls its listener, so the dialog stays open
 * until that listener dismisses it.
 */
public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builds the dialog: the title, the content the subclass adds, then the buttons left to right.
     * A button calls its listener with the dialog and its index.
     */
    public abstract static class Builder<T extends Builder> {
        protected final Context context;
        private String title;
        private final List<QMUIDialogAction> actions = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        public T setTitle(String title) {
            this.title = title;
            return (T) this;
        }

        public T addAction(String text, QMUIDialogAction.ActionListener listener) {
            return addAction(0, text, QMUIDialogAction.ACTION_PROP_POSITIVE, listener);
        }

        /**
         * iconRes is not drawn: the buttons are words only.
         */
        public T addAction(int iconRes, String text, int prop, QMUIDialogAction.ActionListener listener) {
            actions.add(new QMUIDialogAction(text, prop, listener));
            return (T) this;
        }

        protected abstract void onCreateContent(LinearLayout parent);

        public QMUIDialog create(int style) {
            final QMUIDialog dialog = new QMUIDialog(context, style);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding / 2);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                titleView.setTextColor(Color.BLACK);
                root.addView(titleView);
            }
            onCreateContent(root);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            for (int i = 0; i < actions.size(); i++) {
                final QMUIDialogAction action = actions.get(i);
                final int index = i;
                Button button = new Button(context);
                button.setText(action.text);
                button.setTextColor(action.prop == QMUIDialogAction.ACTION_PROP_NEGATIVE ? Color.RED : Color.BLUE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (action.listener != null) {
                            action.listener.onClick(dialog, index);
                        }
                    }
                });
                buttons.addView(button);
            }
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }
    }

    public static class MessageDialogBuilder extends Builder<MessageDialogBuilder> {
        private String message;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        @Override
        protected void onCreateContent(LinearLayout parent) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            parent.addView(messageView);
        }
    }

    public static class EditTextDialogBuilder extends Builder<EditTextDialogBuilder> {
        private final EditText editText;

        public EditTextDialogBuilder(Context context) {
            super(context);
            editText = new EditText(context);
        }

        public EditTextDialogBuilder setDefaultText(String text) {
            editText.setText(text);
            return this;
        }

        public EditTextDialogBuilder setInputType(int inputType) {
            editText.setInputType(inputType);
            return this;
        }

        public EditText getEditText() {
            return editText;
        }

        @Override
        protected void onCreateContent(LinearLayout parent) {
            parent.addView(editText);
        }
    }
}
