/*
 * Stand-in for the support library's ViewPager: a frame whose children are pages, one shown at a
 * time. A horizontal swipe shows the next or the previous page. Every page stays alive.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

	/**
	 * The support interface also declares onPageScrolled and onPageScrollStateChanged.
	 */
	public interface OnPageChangeListener {
		void onPageSelected(int position);
	}

	private int currentItem;
	private float downX;
	private OnPageChangeListener listener;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOffscreenPageLimit(int limit) {
		// Every page stays alive, whatever the limit.
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int item) {
		// Out-of-range items are ignored here; the support ViewPager clamps them to the first or
		// last page.
		if (item < 0 || item >= getChildCount()) {
			return;
		}
		boolean changed = item != currentItem;
		currentItem = item;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == item ? View.VISIBLE : View.INVISIBLE);
		}
		if (changed && listener != null) {
			listener.onPageSelected(item);
		}
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		child.setVisibility(indexOfChild(child) == currentItem ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledPagingTouchSlop()) {
				setCurrentItem(currentItem + (dx < 0 ? 1 : -1));
			}
		}
		super.dispatchTouchEvent(event);
		return true;
	}
}
