/*
 * Pages horizontally scrolled content one screen width at a time, turning touch gestures into page
 * changes and listener callbacks. Touch input arrives by two routes. onInterceptTouchEvent feeds
 * screenScrollOntouch, which tracks movement and reports taps. onTouchEvent tracks the same totals
 * plus the last move step, and on release picks a flick, a half-screen drag, a tap or a snap back.
 * Page changes go through turnPage, turnTo or turn, which post a smoothScrollTo to the current
 * thread's handler, update or announce currentPage and inform the listener.
 */
package cn.dorderel.androidbase.widgets.scrollview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import cn.dorderel.androidbase.utilities.ABCommonUtility;

import java.lang.reflect.Method;

/**
 * 水平滚动控件 <br/>
 * 
 */
public class ABHorizontalScrollView extends HorizontalScrollView {

	/**
	 * 水平滚动单条选择回调
	 * 
	 *
	 */
	public interface ABHorizontalScrollViewListener {
		/**
		 * 滚动到某个条目回调
		 * 
		 * @param scrollView
		 * @param i
		 */
		void horizontalScrollViewOnItemSelected(ABHorizontalScrollView scrollView, int i);

		/**
		 * 滚动过程中滚动回调
		 * 
		 * @param scrollView
		 * @param i
		 */
		void horizontalScrollViewOnMove(ABHorizontalScrollView scrollView, int i);

		/**
		 * 触发单击事件
		 * 
		 * @param scrollView
		 * @param i
		 */
        void horizontalScrollViewOnTap(ABHorizontalScrollView scrollView, int i);

        /***
         * 触发Scroll的手指从屏幕上离开的事件
         * 
         * @param scrollView
         * @param i
         */
        void horizontalScrollViewOnUp(ABHorizontalScrollView scrollView, int i);
    }

	/**
	 * 滚动条目回调适配器
	 * 
	 *
	 */
	public static class DCHorizontalScrollViewAdapter implements ABHorizontalScrollViewListener {

		/**
		 * Empty bodies let a subclass override only the callbacks it needs.
		 */
		@Override
		public void horizontalScrollViewOnItemSelected(
				ABHorizontalScrollView scrollView, int i) {

		}

		@Override
		public void horizontalScrollViewOnTap(ABHorizontalScrollView scrollView,
				int i) {

		}

		@Override
		public void horizontalScrollViewOnMove(ABHorizontalScrollView scrollView,
				int i) {

		}

        @Override
        public void horizontalScrollViewOnUp(
                ABHorizontalScrollView scrollView, int i) {
        }
    }

	/**
	 * Set in every constructor from ABCommonUtility, and every page-to-offset conversion
	 * multiplies or divides by it, so a value of zero would make resetPosition and calPosition
	 * throw ArithmeticException.
	 */
	int DIS = 0;// 屏幕宽度，即每页的宽度

	/**
	 * X of the touch point before the latest move step; onTouchEvent compares it with mTouchStartX
	 * on release to measure the last step as flick speed.
	 */
	float previousX = 0;
	// 滚动事件回调
	private ABHorizontalScrollViewListener listener;
	private float mTouchStartX;// 落点X位置
	private float mTouchStartY;// 落点Y位置

	/**
	 * 累计X轴的位移
	 */
	int totalX = 0;
	int totalY = 0;

	boolean dragged = false;
	private boolean isScroll = true;// 是否可以滚动

	/**
	 * Index of the page shown; page n starts at scroll X n * DIS.
	 */
	int currentPage = 0;
	int previousPage = 0;
	/**
	 * Number of pages; while it is 0, turnPage applies no upper bound.
	 */
	int totalSize = 0;

	public ABHorizontalScrollView(Context context) {
		super(context);
		DIS = ABCommonUtility.getScreenWidth(context);

		// getMethod finds the public setOverScrollMode through the class hierarchy; if it is
		// missing, the exception is caught and printed and the default over-scroll mode stays.
		try {
			Method m = this.getClass().getMethod("setOverScrollMode",
					new Class[] { int.class });
			// disable over scroll mode
			if (m != null) {
				m.invoke(this, View.OVER_SCROLL_NEVER);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ABHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DIS = ABCommonUtility.getScreenWidth(context);

		try {
			Method m = this.getClass().getMethod("setOverScrollMode",
					new Class[] { int.class });
			// disable over scroll mode
			if (m != null) {
				m.invoke(this, View.OVER_SCROLL_NEVER);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ABHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		DIS = ABCommonUtility.getScreenWidth(context);
		try {
			Method m = this.getClass().getMethod("setOverScrollMode",
					new Class[] { int.class });
			// disable over scroll mode
			if (m != null) {
				m.invoke(this, View.OVER_SCROLL_NEVER);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置是否可以滚动
	 * 
	 * @param isScroll
	 */
	public void setScroll(boolean isScroll) {
		// When false, onTouchEvent returns false without tracking or paging, while
		// onInterceptTouchEvent still runs screenScrollOntouch, so taps can still be reported.
		this.isScroll = isScroll;
	}

	/**
	 * 触摸函数
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Runs for events on their way to child views too, so taps on a child still update the
		// page and reach the listener; only the super result decides interception.
		screenScrollOntouch(ev);
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 滚屏时的单击事件
	 * 
	 * @param ev
	 */
	private void screenScrollOntouch(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			totalX = 0;
			totalY = 0;
			mTouchStartX = ev.getX();
			mTouchStartY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// 计算手指移动的距离
			float touchDistanceX = ev.getX() - mTouchStartX;
			// As in onTouchEvent, the start point moves with each step, so the totals add up the
			// steps and not each move's full offset from the down point.
			float touchDistanceY = ev.getY() - mTouchStartY;
			// 累计手指移动的距离
			totalX += touchDistanceX;
			// The compound += casts each float step to int, dropping its fractional part, so many
			// sub-pixel steps can leave the totals near zero.
			totalY += touchDistanceY;
			mTouchStartX = ev.getX();
			mTouchStartY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// 计算当前数据的位置信息
			resetPosition();
			// 单击手指
			if (Math.abs(totalX) < 5 && Math.abs(totalY) < 5) {
				// A tap means under 5 pixels of accumulated movement on both axes; the page
				// reported is the nearest one, as just computed by resetPosition.
				if (listener != null) {
					listener.horizontalScrollViewOnTap(ABHorizontalScrollView.this,
							currentPage);
				}
			}
		}
	}

	/**
	 * 重置当前索引
	 */
	public void reset() {
		currentPage = 0;
		// Jumps without animation and, unlike turnTo, does not notify the listener.
		scrollTo(currentPage * DIS, 0);
	}

	/**
	 * 通知开始展示
	 */
	public void startShow() {
		if (listener != null) {
			listener.horizontalScrollViewOnItemSelected(
					ABHorizontalScrollView.this, currentPage);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isScroll) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				totalX = 0;
				totalY = 0;
				mTouchStartX = ev.getX();
				mTouchStartY = ev.getY();
				// A tap with no move in between then measures no flick.
				previousX = mTouchStartX;
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				int width = ABCommonUtility.getScreenWidth(getContext());

				// Positive when the last move step went right. Example: previousX 300 and
				// mTouchStartX 310 give 10, above 7, so the view goes to the previous page
				// whatever the total distance; flicks are checked before the half-width drag
				// tests.
				float scrollFast = mTouchStartX - previousX;
				if (scrollFast > 7) {
					turnPage(true);
				} else if (totalX > (width / 2)) {
					turnPage(true);
				} else if (scrollFast < -7) {
					turnPage(false);
				} else if (totalX < -(width / 2)) {
					turnPage(false);
				} else {
					// 手指抬起后滚轴恢复
					calPosition();
					// 单击手指
					if (Math.abs(totalX) < 5 && Math.abs(totalY) < 5) {
						if (listener != null) {
							listener.horizontalScrollViewOnTap(
									ABHorizontalScrollView.this, currentPage);
						}
					} else {
						// Too short to turn a page, so the view snaps back to the nearest page:
						// with DIS 1080 and scroll X 1400, (1400 + 540) / 1080 = 1, and it settles
						// at 1080.
						resetPosition();
						turnTo(currentPage);
					}
				}
				// Runs before the Runnable posted by turnPage, so after a page turn it reports the
				// page held before the turn.
				if (listener != null) {
					listener.horizontalScrollViewOnUp(ABHorizontalScrollView.this, currentPage);
				}
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				// 计算手指移动的距离
				float touchDistanceX = ev.getX() - mTouchStartX;
				float touchDistanceY = ev.getY() - mTouchStartY;
				// 累计手指移动的距离
				totalX += touchDistanceX;
				totalY += touchDistanceY;
				// 移动的相对位置
				previousX = mTouchStartX;
				// 存储手指落点位置，和当前位置
				mTouchStartX = ev.getX();
				mTouchStartY = ev.getY();
				// currentPage is not recomputed during a move, so this reports the page held
				// before the drag.
				if (listener != null) {
					listener.horizontalScrollViewOnMove(
							ABHorizontalScrollView.this, currentPage);
				}
			}
			// Passing the event on keeps the base class scrolling the content with the finger; the
			// code above only adds paging on release.
			return super.onTouchEvent(ev);
		} else {
			// Returning false declines the gesture, so its later events are not delivered here.
			return false;
		}
	}

	/**
	 * 重新计算索引
	 */
	public void resetPosition() {
		// Adding half a page before the integer division rounds to the nearest page instead of
		// truncating, e.g. DIS 1080 and scroll X 1700 give 2240 / 1080 = 2.
		int index = this.getScrollX() + (DIS / 2);
		int pageCounts = index / DIS;
		currentPage = pageCounts;
		previousPage = currentPage;
	}

	/**
	 * 确定滚动点
	 * 
	 * @param page
	 */
	public void resetScrollViewPosition(final int page) {
		// Only records and announces the page; the caller does the scroll, as turnPage does.
		currentPage = page;
		previousPage = currentPage;
		if (listener != null) {
			listener.horizontalScrollViewOnItemSelected(
					ABHorizontalScrollView.this, currentPage);
		}
	}

	/**
	 * 根据当前滚动位置计算页码
	 */
	public void calPosition() {
		int index = this.getScrollX() + (DIS / 2);
		int pageCounts = index / DIS;
		currentPage = pageCounts;
		previousPage = currentPage;
	}

	/**
	 * 有效移动后进行滚轴设定
	 * 
	 * @param previous
	 */
	public void turn(boolean previous) {
		// Captures the page now, so the posted scroll targets it even if currentPage changes
		// first.
		final int page = currentPage;
		if (listener != null) {
			listener.horizontalScrollViewOnItemSelected(
					ABHorizontalScrollView.this, page);
		}
		// A zero delay still defers the scroll to a later message on this thread's looper, after
		// the current event is handled.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				smoothScrollTo(page * DIS, 0);
			}
		}, 0);
	}

	/**
	 * 左右滚动
	 * 
	 * @param previous
	 */
	public void turnPage(boolean previous) {
		int page = currentPage;
		if (previous) {
			page--;
			// Going back clamps at page 0; going forward clamps at totalSize - 1 only when
			// totalSize was set, e.g. totalSize 3 keeps page 2 at 2.
			if (page <= 0) {
				page = 0;
			}
		} else {
			page++;
			if (page > totalSize - 1 && totalSize > 0) {
				page = totalSize - 1;
			}
		}
		final int targetPage = page;
		// The new page is recorded only when the Runnable runs, so currentPage keeps its old value
		// until then.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				smoothScrollTo(targetPage * DIS, 0);
				resetScrollViewPosition(targetPage);
			}
		}, 0);
	}

	public void turnTo(int page) {
		currentPage = page;
		if (listener != null) {
			listener.horizontalScrollViewOnItemSelected(
					ABHorizontalScrollView.this, currentPage);
		}
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Reads currentPage when the Runnable runs, not when it was posted.
				smoothScrollTo(currentPage * DIS, 0);
			}
		}, 0);
	}

	/**
	 * 设置总的条目
	 * 
	 * @param i
	 */
	public void setTotalSize(int i) {
		totalSize = i;
	}

	/**
	 * 设置监听事件
	 * 
	 * @param listener
	 */
	public void setListener(ABHorizontalScrollViewListener listener) {
		this.listener = listener;
	}
}
