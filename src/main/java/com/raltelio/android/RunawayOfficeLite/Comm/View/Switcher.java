/*
 * A horizontal scroller that pages between items held in one inner LinearLayout, with paddings
 * that center an item on the screen. setPadding must run before initItem, because initItem copies
 * the padding fields into the new layout, and addItem returns false until initItem has run. A drag
 * scrolls with the finger; on release the view moves one item left or right or snaps back to the
 * current one. Each of these moves goes through switchToItem, which scrolls and notifies the
 * listener. Touches are ignored until setSwitchEnable(true) is called.
 */
package com.raltelio.android.RunawayOfficeLite.Comm.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class Switcher extends HorizontalScrollView {
	/*****************************************************************************
	 * The Variables
	 *****************************************************************************/

	private int mWidth;

	private int mItemHeight;
	private int mItemWidth;

	/**
	 * Last X seen during a drag; onTouchMove scrolls by its difference from the new X.
	 */
	private float mLastMotion;
	/**
	 * X at ACTION_DOWN, compared with X at ACTION_UP to get the total drag distance.
	 */
	private float mStartX;
	private boolean isSwitchEnable;
	private int mCurrentItem;
	/**
	 * Distance a drag must exceed to switch when there is no fling speed; 0 means not yet
	 * computed, and the first ACTION_UP sets it to 60% of the view width.
	 */
	private float mThreshold;

	private int mLeftPadding;
	private int mRightPadding;
	private int mTopPadding;
	private int mBottomPadding;

	private OnSwitchedListener switchedListener;
	private LinearLayout mInnerView;
	View mEmptyView;

	/*****************************************************************************
	 * The Constructor
	 ****************************************************************************/

	public Switcher(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Switcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager wm = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
		// Only this constructor reads the screen width; the other two leave mWidth at 0 until
		// setmWidth is called, and switchToItem multiplies by it.
		mWidth = wm.getDefaultDisplay().getWidth();
	}

	public Switcher(Context context) {
		super(context);

	}

	/**
	 * Initialize inner View.
	 * 
	 * @Note The parent of any view added to the HorizontalScrollView consists of exactly one
	 *       child View. like followed:
	 * @Note ScrollView --> Layout --> Views
	 * */
	public void initItem() {
		mInnerView = new LinearLayout(getContext());
		mInnerView.setPadding(mLeftPadding, mTopPadding, mRightPadding, mBottomPadding);

		// The inner layout becomes the scroller's single child; moveToRight reads it back through
		// getChildAt(0).
		addView(mInnerView);

	}

	/*****************************************************************************
	 * The Methods
	 ****************************************************************************/

	/**
	 * "여백"<br>
	 * Compute the paddings of the inner view so that an item stands in the center of the screen.
	 * <p>padding = screen/2 - item/2
	 * */
	public void setPadding() {
		WindowManager wm = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// Example: a 1080-pixel screen and a 400-pixel item give 540 - 200 = 340 on each side;
		// integer division rounds each half down. These fields only take effect when initItem
		// applies them.
		mLeftPadding = width / 2 - mItemWidth / 2;
		mRightPadding = width / 2 - mItemWidth / 2;
		mTopPadding = height / 2 - mItemHeight / 2;
		mBottomPadding = height / 2 - mItemHeight / 2;
	}

	/**
	 * Add a view to this unit.
	 * 
	 * @param view item to add
	 */
	public boolean addItem(View view) {
		if (mInnerView == null) {
			return false;
		} else {
			mInnerView.addView(view);
			return true;
		}
	}

	// //////////
	// Scroll ////
	// //////////

	/**
	 * 按上次触摸位置与当前位置之差滚动.
	 * 
	 * @param x
	 *            当前触摸的X坐标
	 * */
	public void onTouchMove(float x) {
		// The Scrolling is handled in here.
		int gap = (int) (mLastMotion - x);
		// A finger moving left lowers x and gives a positive gap: going from 300 to 280 scrolls
		// right by 20.
		mLastMotion = x;
		scrollBy(gap, 0);
	}

	/**
	 * 滑动超过阀值或有滑动速度时 滑到新屏<br>
	 * 否则回到原屏<br>
	 * */

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isSwitchEnable)
			return false;

		final float x = event.getX();

		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotion = mStartX = x;
			// Records the item shown when the drag starts; both the snap-back and the one-step
			// moves count from it.
			mCurrentItem = getCurrentItem();

			break;
		case MotionEvent.ACTION_UP:
			if (mThreshold == 0)
				mThreshold = getWidth() * 0.6F; // 滑屏阀值

			final VelocityTracker velocityTracker = mVelocityTracker;
			final float dis = mStartX - x;

			// Velocity in pixels per second, capped at mMaximumVelocity.
			velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
			int initialVelocity = (int) velocityTracker.getXVelocity();// 获取X轴方向的滑动速度

			// Any nonzero horizontal speed counts as a fling, however small; without speed, the
			// drag must pass the threshold.
			if (initialVelocity != 0 || (Math.abs(dis) > mThreshold)) {

				// A negative velocity means the finger moved left, which shows the item to the
				// right. With no velocity the sign of the distance decides: start 500 and end 100
				// give a distance of 400, so the view moves right.
				boolean isRight = initialVelocity < 0;
				if (initialVelocity == 0) {
					isRight = dis > 0 ? true : false;
				}
				if (isRight) {
					moveToRight(null);

				} else {
					moveToLeft(null);
				}
			} else {
				switchToItem(mCurrentItem);
			}
			if (mVelocityTracker != null) {
				// The tracker is released after each gesture and obtained again on the next touch
				// event.
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Scrolling
			onTouchMove(x);
			break;
		}
		return true;
	}

	/**
	 * Snap to center item.(current item)
	 * */
	public void switchToCenter() {
		// Fixes the current index at 1 and scrolls by one view width without going through
		// switchToItem, so the listener is not called.
		mCurrentItem = 1;
		scrollTo(mCurrentItem * getWidth(), 0);
	}

	/**
	 * switch to left item .
	 * */
	public void moveToLeft(View v) {
		int minItemNum = 0;
		int to_item = mCurrentItem - 1;
		// Clamps at the first item, so moving left from item 0 re-scrolls to item 0 and still
		// notifies the listener.
		if (minItemNum > to_item)
			to_item = minItemNum;

		switchToItem(to_item);
	}

	/**
	 * switch to right item .
	 * */
	public void moveToRight(View v) {
		LinearLayout group = (LinearLayout) getChildAt(0);
		int maxItemNum = group.getChildCount() - 1;
		int to_item = mCurrentItem + 1;
		// Clamps at the last child, so moving right from the last item scrolls back to it and
		// still notifies the listener.
		if (maxItemNum < to_item)
			to_item = maxItemNum;

		switchToItem(to_item);
	}

	/**
	 * 切换到指定item<br>
	 * 
	 * @param which
	 *            item索引号
	 * */
	public void switchToItem(int which) {
		if (which < 0)
			which = 0;
		mCurrentItem = which;

		// Target offset is the index times mWidth minus both paddings: with mWidth 1080 and
		// paddings of 340, item 2 scrolls to 2160 - 680 = 1480.
		smoothScrollTo(mWidth * which - (mLeftPadding + mRightPadding), 0);
		
		// Runs on every switch, including a snap back to the same item.
		if (switchedListener != null)
			switchedListener.onSwitched(this);
	}

	/**
	 * Clear all items of this unit.
	 * */
	public void clearAllItems() {

		if (mInnerView == null || mInnerView.getChildCount() == 0)
			return;

		mInnerView.removeAllViews();
	}

	/*****************************************************************************
	 * Getter and Setter
	 ****************************************************************************/
	public void setOnSwitchedListener(OnSwitchedListener listener) {
		switchedListener = listener;
	}

	public void setSwitchEnable(boolean enable) {
		this.isSwitchEnable = enable;
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public void setmItemHeight(int mItemHeight) {
		this.mItemHeight = mItemHeight;
	}

	public void setmItemWidth(int mItemWidth) {
		this.mItemWidth = mItemWidth;
	}

	public int getCount() {
		// Needs initItem to have run first, since mInnerView is null until then.
		return mInnerView.getChildCount();
	}

	/****************************************************************************
	 * The Interfaces
	 ****************************************************************************/

	public interface OnSwitchedListener {
		public void onSwitched(View v);
	}

	public interface OnNoItemClickListener {
		public void onNoItemClicked(View v);
	}
}
