// Stand-in for the QMUI UI library 1.x (not served by any registry): the tab bar.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, each an icon over a word, drawn in the selected or normal icon and colour. A tap
 * selects the tab; setupWithViewPager keeps the selection and the pager's page in step.
 */
public class QMUITabSegment extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    private int selectedIndex = -1;
    private ViewPager viewPager;

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDefaultNormalColor(int color) {
        normalColor = color;
    }

    public void setDefaultSelectedColor(int color) {
        selectedColor = color;
    }

    public void addTab(Tab tab) {
        final int index = tabs.size();
        tabs.add(tab);
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER);
        tab.iconView = new ImageView(getContext());
        tab.textView = new TextView(getContext());
        tab.textView.setText(tab.text);
        item.addView(tab.iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        item.addView(tab.textView);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        showState(index);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    /**
     * Selects the pager's current page without telling the listeners, then follows page changes.
     * The tabs are the ones added, whatever the flag says.
     */
    public void setupWithViewPager(ViewPager pager, boolean useAdapterTitle) {
        viewPager = pager;
        selectedIndex = pager.getCurrentItem();
        for (int i = 0; i < tabs.size(); i++) {
            showState(i);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != selectedIndex) {
                    selectTab(position);
                }
            }
        });
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Tells the listeners: the old tab unselected, then the new one selected; the same tab again
     * is reselected.
     */
    public void selectTab(int index) {
        if (index == selectedIndex) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(index);
            }
            return;
        }
        int old = selectedIndex;
        selectedIndex = index;
        if (old >= 0 && old < tabs.size()) {
            showState(old);
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabUnselected(old);
            }
        }
        showState(index);
        if (viewPager != null) {
            viewPager.setCurrentItem(index, false);
        }
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(index);
        }
    }

    private void showState(int index) {
        Tab tab = tabs.get(index);
        boolean selected = index == selectedIndex;
        tab.iconView.setImageDrawable(selected ? tab.selectedIcon : tab.normalIcon);
        tab.textView.setTextColor(selected ? selectedColor : normalColor);
    }

    public static class Tab {
        private final Drawable normalIcon;
        private final Drawable selectedIcon;
        private final CharSequence text;
        private ImageView iconView;
        private TextView textView;

        /**
         * The icons are shown as they are: neither flag asks this stand-in to tint them.
         */
        public Tab(Drawable normalIcon, Drawable selectedIcon, CharSequence text, boolean tintIcon, boolean keepIconColor) {
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
            this.text = text;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        void onDoubleTap(int index);
    }
}
