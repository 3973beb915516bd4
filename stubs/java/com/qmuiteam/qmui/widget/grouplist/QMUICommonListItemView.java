// Stand-in for the QMUI UI library 1.x (not served by any registry): a list row.
package com.qmuiteam.qmui.widget.grouplist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row: an icon, the title with its detail text beside it (HORIZONTAL) or under it (VERTICAL),
 * and a chevron when the accessory type asks for one.
 */
public class QMUICommonListItemView extends FrameLayout {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    public static final int ACCESSORY_TYPE_NONE = 0;
    public static final int ACCESSORY_TYPE_CHEVRON = 1;

    protected ImageView mImageView;
    protected TextView mTextView;
    protected TextView mDetailTextView;
    private final LinearLayout textLayout;
    private final TextView accessoryView;

    public QMUICommonListItemView(Context context) {
        this(context, null);
    }

    public QMUICommonListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUICommonListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.setBackgroundColor(Color.WHITE);
        mImageView = new ImageView(context);
        mImageView.setAdjustViewBounds(true);
        textLayout = new LinearLayout(context);
        mTextView = new TextView(context);
        mDetailTextView = new TextView(context);
        mDetailTextView.setTextColor(Color.GRAY);
        textLayout.addView(mTextView);
        textLayout.addView(mDetailTextView);
        textLayout.setPadding(padding, 0, padding, 0);
        accessoryView = new TextView(context);
        accessoryView.setText("›");
        accessoryView.setTextColor(Color.GRAY);
        row.addView(mImageView);
        row.addView(textLayout, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(accessoryView);
        addView(row);
        setOrientation(HORIZONTAL);
        setAccessoryType(ACCESSORY_TYPE_NONE);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setImageDrawable(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
        mImageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setDetailText(CharSequence text) {
        mDetailTextView.setText(text);
        mDetailTextView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setOrientation(int orientation) {
        textLayout.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }

    /**
     * Only ACCESSORY_TYPE_CHEVRON shows an accessory in this stub, and any other value hides it;
     * QMUI itself also offers a switch accessory type, which shows a toggle at the row's end.
     */
    public void setAccessoryType(int type) {
        accessoryView.setVisibility(type == ACCESSORY_TYPE_CHEVRON ? VISIBLE : GONE);
    }
}
