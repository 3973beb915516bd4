/*
 * A dialog anchored to the bottom and built by BottomListSheetBuilder. Items are collected as
 * text, and build makes one centred 50 dp row per item in a vertical list. It then sets that list
 * as the dialog content and pins the window to the bottom at full width.
 */
package cn.dorderel.dcapp.index.views.sheet;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorderel.androidbase.utilities.ABPxUtility;
import cn.dorderel.dcapp.index.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog at the bottom of the screen listing items to pick from.
 */
public class DCBottomSheet extends Dialog {

    public DCBottomSheet(Context context) {
        super(context, R.style.QMUI_Dialog);
    }

    public static class BottomListSheetBuilder {
        private final Context context;
        private final List<String> items = new ArrayList<>();
        private OnSheetItemClickListener listener;

        public BottomListSheetBuilder(Context context) {
            this.context = context;
        }

        public BottomListSheetBuilder addItem(String text) {
            items.add(text);
            return this;
        }

        public BottomListSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each row tells the listener its position, with its text as the tag.
         */
        public DCBottomSheet build() {
            final DCBottomSheet sheet = new DCBottomSheet(context);
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < items.size(); i++) {
                // Copied to a final local so each click handler keeps its own index and not the
                // loop counter.
                final int position = i;
                final TextView row = new TextView(context);
                row.setText(items.get(i));
                row.setGravity(Gravity.CENTER);
                row.setTextColor(context.getResources().getColor(R.color.black));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so a listener set after build still
                        // takes effect. Rows do not dismiss the sheet themselves.
                        if (listener != null) {
                            listener.onClick(sheet, row, position, items.get(position));
                        }
                    }
                });
                // Each row is 50 dp tall: at density 3 that is 150 px.
                list.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ABPxUtility.dip2px(context, 50));
            }
            sheet.setContentView(list);
            Window window = sheet.getWindow();
            // Bottom gravity with full width and wrap-content height lays the sheet along the
            // bottom edge of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return sheet;
        }

        public interface OnSheetItemClickListener {
            void onClick(DCBottomSheet dialog, View itemView, int position, String tag);
        }
    }
}
