/*
 * Extends ViewPager with single-tap reporting and timed page advance. onTouchEvent remembers the
 * down point and, on release within the touch slop, calls the registered listener before letting
 * ViewPager handle the event. autoScroll and setTimeDelay restart a Runnable on the view's Handler
 * that steps to the next page and posts itself again. BannerPicAdapter pages through a list of
 * ImageViews.
 */
package com.landator.foodanddoctor.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Banner pager: reports single taps and, while auto-scroll is on, moves to the next page every
 * delay ms, wrapping around after the last.
 */
public class ChildViewPager extends ViewPager {

	private OnSingleTouchListener onSingleTouchListener;
	/**
	 * Down coordinates saved for comparison on release.
	 */
	private float downX, downY;
	private boolean autoScroll = false;
	/**
	 * Delay in milliseconds between automatic page moves.
	 */
	private int timeDelay = 3000;
	private Handler handler = new Handler();
	/**
	 * Runs on the Handler's thread; it re-posts itself only while autoScroll is on and the adapter
	 * has pages, so clearing the flag or emptying the adapter ends the chain.
	 */
	private Runnable next = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (autoScroll && adapter != null && adapter.getCount() > 0) {
				// With 3 pages, page 2 goes to (2+1)%3 = 0, wrapping to the first.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
				handler.postDelayed(this, timeDelay);
			}
		}
	};

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// A release counts as a tap only if both x and y moved less than the system touch slop
			// from the down point.
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop
					&& onSingleTouchListener != null) {
				onSingleTouchListener.onSingleTouch();
			}
		}
		// The event still goes to ViewPager, so taps do not stop swiping.
		return super.onTouchEvent(ev);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	public void autoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
		// Removing pending posts first keeps only one chain running when this is called
		// repeatedly.
		handler.removeCallbacks(next);
		if (autoScroll) {
			handler.postDelayed(next, timeDelay);
		}
	}

	/**
	 * Re-applies the current autoScroll state so the new delay takes effect at once.
	 */
	public void setTimeDelay(int timeDelay) {
		this.timeDelay = timeDelay;
		autoScroll(autoScroll);
	}

	public interface OnSingleTouchListener {
		public void onSingleTouch();
	}

	public static class BannerPicAdapter extends PagerAdapter {
		private List<ImageView> imgList;

		public BannerPicAdapter(List<ImageView> imgList) {
			this.imgList = imgList;
		}

		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the ImageViews themselves, so a view matches only the object returned for
			// it.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView img = imgList.get(position);
			// Each ImageView is added to the container when its page is created and must not
			// already have a parent.
			container.addView(img);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page's view so it can be added again later.
			container.removeView((View) object);
		}
	}
}
