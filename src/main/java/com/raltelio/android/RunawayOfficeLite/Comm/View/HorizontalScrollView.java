package com.raltelio.android.RunawayOfficeLite.Comm.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Platform horizontal scroller that opens the fling state its subclasses track themselves: the
 * velocity tracker and the maximum fling velocity, which the platform class keeps private.
 */
public class HorizontalScrollView extends android.widget.HorizontalScrollView {
	/**
	 * Never assigned in this class, so it stays null until a subclass sets it.
	 */
	protected VelocityTracker mVelocityTracker;
	protected int mMaximumVelocity;

	public HorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Taken from the context's ViewConfiguration, so the cap scales with screen density as the
		// platform's own does.
		mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
	}

	public HorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
	}

	public HorizontalScrollView(Context context) {
		super(context);
		mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
	}
}
