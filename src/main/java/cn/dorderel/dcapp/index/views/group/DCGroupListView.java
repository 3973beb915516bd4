/*
 * Builds grouped lists inside a vertical LinearLayout. A caller makes rows with createItemView and
 * collects them in a Section from newSection, with an optional title and icon size. The caller
 * then calls addTo, which appends the title, or a blank gap if there is none, followed by the
 * rows.
 */
package cn.dorderel.dcapp.index.views.group;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorderel.androidbase.utilities.ABPxUtility;
import cn.dorderel.dcapp.index.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of sections, each an optional title over rows of DCCommonListItemView.
 */
public class DCGroupListView extends LinearLayout {

    public DCGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static Section newSection(Context context) {
        return new Section(context);
    }

    public DCCommonListItemView createItemView(Drawable icon, String title, String detail, int orientation, int accessoryType) {
        DCCommonListItemView itemView = new DCCommonListItemView(getContext());
        itemView.setImageDrawable(icon);
        itemView.setText(title);
        itemView.setDetailText(detail);
        itemView.setOrientation(orientation);
        itemView.setAccessoryType(accessoryType);
        return itemView;
    }

    public static class Section {
        private final Context context;
        private String title;
        /**
         * Stays WRAP_CONTENT unless setLeftIconSize is called. In addTo it is applied to the icon
         * of every row.
         */
        private int iconWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int iconHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private final List<DCCommonListItemView> items = new ArrayList<>();

        Section(Context context) {
            this.context = context;
        }

        public Section setTitle(String title) {
            this.title = title;
            return this;
        }

        public Section setLeftIconSize(int width, int height) {
            iconWidth = width;
            iconHeight = height;
            return this;
        }

        /**
         * A null listener leaves the row without a click.
         */
        public Section addItemView(DCCommonListItemView itemView, OnClickListener listener) {
            if (listener != null) {
                itemView.setOnClickListener(listener);
            }
            items.add(itemView);
            return this;
        }

        public void addTo(DCGroupListView groupListView) {
            // 12 dp in pixels. It sets the title padding and the height of the gap that stands in
            // for a missing title.
            int gap = ABPxUtility.dip2px(context, 12);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                // The bottom padding is half the gap: at density 1.5 that is 18 px on the other
                // sides and 9 px below.
                titleView.setPadding(gap, gap, gap, gap / 2);
                groupListView.addView(titleView);
            } else {
                groupListView.addView(new View(context), LayoutParams.MATCH_PARENT, gap);
            }
            for (DCCommonListItemView item : items) {
                // This replaces the icon's layout params, so any margins set on the icon earlier
                // are lost.
                item.getImageView().setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconHeight));
                // Call addTo only once per section. A second call would add the same row views
                // again, and adding a view that already has a parent throws.
                groupListView.addView(item);
            }
        }
    }
}
