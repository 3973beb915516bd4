/*
 * Shows a centered row of small dot buttons, one per page, and marks the selected page by swapping
 * background images. setPageSize rebuilds the whole row, so it must run before setCurrentPage,
 * which only restyles the buttons that already exist. Both methods read the resource ids in
 * pageControlBgids on every call: index 1 marks the current dot and index 0 the others. With a
 * size of zero the row is made INVISIBLE, so it still takes up layout space.
 */
package cn.dorderel.androidbase.widgets.pagecontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.dorderel.androidbase.R;
import cn.dorderel.androidbase.utilities.ABImageFactory;
import cn.dorderel.androidbase.utilities.ABPxUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面指示点控件
 * 
 * 
 */
public class ABPageControl extends LinearLayout {

	private Context context;
	private List<ImageButton> pageButtons = new ArrayList<ImageButton>();
	private int pageSize = 0;
	private int currentPage = 0;
	private int[] pageControlBgids = new int[]{
			R.mipmap.dian1, R.mipmap.dian2};
	private Bitmap[] topPageControlBitmap = new Bitmap[2];

	/**
	 * Takes effect on the next setPageSize or setCurrentPage call; the array needs at least two
	 * ids, at indexes 0 and 1.
	 */
	public void setPageControlDots(int[] _pageControlBgids){
		pageControlBgids = _pageControlBgids;
	}
	
	public ABPageControl(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public ABPageControl(Context context, AttributeSet attrs) {
		super(context,  attrs);
		this.context = context;
		initViews();
	}

	/**
	 * 初始化
	 */
	public void initViews() {
		this.setGravity(Gravity.CENTER);
		topPageControlBitmap[0] = ABImageFactory.getInstance().getBitmap(
				context, pageControlBgids[0]);
		topPageControlBitmap[1] = ABImageFactory.getInstance().getBitmap(
				context, pageControlBgids[1]);
	}
	
	/**
	 * 设置总共要显示的页面数，以便控制需要显示的小点
	 */
	public void setPageSize(int size) {
		this.pageSize = size;
		this.removeAllViews();
		pageButtons.clear();
		for (int i = 0; i < pageSize; i++) {
			ImageButton imageButton = new ImageButton(context);
			LayoutParams layoutParams = new LayoutParams(
					ABPxUtility.dip2px(context, 6), ABPxUtility.dip2px(
							context, 6));
			layoutParams.leftMargin = ABPxUtility.dip2px(context,
					8);
			// Only the last dot gets a right margin, and not when it is also the first, so a
			// single dot keeps just its left margin.
			if (i != 0) {
				if (i == pageSize - 1) {
					layoutParams.rightMargin = ABPxUtility.dip2px(context,8);
				}
			}
			// Every new dot starts with the index-1 image until setCurrentPage restyles the row.
			imageButton.setBackgroundDrawable(new BitmapDrawable(ABImageFactory
					.getInstance().getBitmap(
							context,pageControlBgids[1])));
			pageButtons.add(imageButton);
			this.addView(imageButton, layoutParams);
		}
		if(pageSize == 0)
			this.setVisibility(View.INVISIBLE);
		else
			this.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置当前页面序号
	 * 
	 * @param current
	 *            页面序号
	 */
	public void setCurrentPage(int current) {
		this.currentPage = current;
		// Clamps values that are too large: with 3 pages, 5 becomes 2. A negative value matches no
		// dot, so every dot gets the index-0 image.
		if (currentPage > pageSize - 1 && pageSize != 0) {
			currentPage = pageSize - 1;
		}
		for (int i = 0; i < pageButtons.size(); i++) {
			ImageButton button = pageButtons.get(i);
			if (i == currentPage) {
				button.setBackgroundDrawable(new BitmapDrawable(
						ABImageFactory.getInstance().getBitmap(
								context, pageControlBgids[1])));
			} else {
				button.setBackgroundDrawable(new BitmapDrawable(
						ABImageFactory.getInstance().getBitmap(
								context, pageControlBgids[0])));
			}
		}
	}
}
