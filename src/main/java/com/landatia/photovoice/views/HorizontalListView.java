/*
 * Everything is driven from onLayout. It turns the pending scroll position nextX into a shift of
 * displayOffset, moves views that left the screen into the recycler, fills new items on the right
 * and then on the left through obtainView, and finally places them. Touch handling only changes
 * nextX, directly while dragging or through the Scroller after a fling, and then requests a
 * layout; while the scroller runs, each layout posts the next one. A data change or a size change
 * drops every child and rebuilds from item 0 at the same nextX.
 */
package com.landatia.photovoice.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Lays an adapter's views out left to right and scrolls them horizontally by drag and fling.
 * Only the views in sight are attached; the others go back to a recycler, one queue per view
 * type, and are handed to the adapter as convertView. Clicks go to the item views themselves.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Indexed by getItemViewType and rebuilt with getViewTypeCount queues whenever the adapter is
	 * replaced, so types outside that range are never queued.
	 */
	private final ArrayList<LinkedList<View>> recycler = new ArrayList<LinkedList<View>>();
	// Adapter position just left of the first attached view; the attached views follow it in order.
	private int leftIndex = -1;
	// Left edge of the first attached view, or of the next view to attach when none is.
	private int displayOffset = 0;
	// Scroll position laid out now, the one to lay out next, and the largest one (known once the
	// last item has been measured).
	private int currentX = 0;
	private int nextX = 0;
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Set by the observer; the next onLayout then throws every child away, since attached views
	 * may show stale positions.
	 */
	private boolean dataChanged = false;
	// Height of the first item as it wants to be, for a list without a fixed height; -1 = unknown.
	private int itemHeight = -1;
	/**
	 * Size the children were last laid out for; a change forces the same rebuild as a data change,
	 * because item sizes were measured against the old size.
	 */
	private int laidOutWidth;
	private int laidOutHeight;
	private final Scroller scroller;
	/**
	 * Created on the first tracked event and recycled when onTouchEvent ends a gesture.
	 */
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int maxFlingVelocity;
	/**
	 * True once a move passes the slop sideways, or when a down lands during a fling; while true,
	 * the list takes the moves.
	 */
	private boolean dragging;
	private float downX;
	private float downY;
	private float lastX;

	/**
	 * Both onMeasure and onLayout start over for the new data: the cached height is forgotten and
	 * the layout is marked stale.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			itemHeight = -1;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	/**
	 * Posted by onLayout while the scroller still runs, so every frame lays out again at the
	 * scroller's next position.
	 */
	private final Runnable layoutRunnable = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		removeAllViewsInLayout();
		recycler.clear();
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
			for (int i = 0; i < adapter.getViewTypeCount(); i++) {
				recycler.add(new LinkedList<View>());
			}
		}
		// Otherwise a running fling would keep moving nextX through positions that belong to the
		// old data.
		scroller.forceFinished(true);
		leftIndex = -1;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		dataChanged = false;
		itemHeight = -1;
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		// This list has no selection.
		return null;
	}

	@Override
	public void setSelection(int position) {
		// This list has no selection.
	}

	/**
	 * Scrolls so that the content's x offset px sits at the left edge, as far as the content
	 * reaches.
	 */
	public void scrollToOffset(int px) {
		scroller.forceFinished(true);
		nextX = px;
		requestLayout();
	}

	private static class ItemParams extends ViewGroup.LayoutParams {
		int viewType;

		ItemParams(ViewGroup.LayoutParams source, int viewType) {
			super(source);
			this.viewType = viewType;
		}
	}

	/**
	 * Hands the adapter a queued view of the same type, if there is one, and wraps its params in
	 * ItemParams so that recycle can find its queue again. An item with no params is given
	 * wrap-content width and full height.
	 */
	private View obtainView(int position) {
		int type = adapter.getItemViewType(position);
		// A type outside 0 to getViewTypeCount()-1, such as a negative one, gets no convertView.
		View convertView = type >= 0 && type < recycler.size() ? recycler.get(type).poll() : null;
		View child = adapter.getView(position, convertView, this);
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		child.setLayoutParams(new ItemParams(params, type));
		return child;
	}

	/**
	 * Only views made by obtainView may come here, because the cast needs ItemParams; a view of
	 * unknown type is dropped, not queued.
	 */
	private void recycle(View child) {
		int type = ((ItemParams) child.getLayoutParams()).viewType;
		if (type >= 0 && type < recycler.size()) {
			recycler.get(type).offer(child);
		}
	}

	/**
	 * A fixed size is used exactly, MATCH_PARENT takes the whole given size, and wrap-content may
	 * take up to it. For example, width 300 with WRAP_CONTENT gives AT_MOST 300.
	 */
	private void measureItem(View child, int width, int height) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: params.width == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
		int heightSpec = params.height >= 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: params.height == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super sets both dimensions from the specs; below, only the height is replaced.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Without a fixed height, the list is as tall as its first item.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
			if (itemHeight < 0) {
				// Measured once per data set; the view then goes to the recycler for the layout.
				View first = obtainView(0);
				first.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = first.getMeasuredHeight();
				recycle(first);
			}
			// For example, itemHeight 120 with padding 8 top and 8 bottom gives 136; under AT_MOST
			// 100 it becomes 100.
			int height = itemHeight + getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged || getWidth() != laidOutWidth || getHeight() != laidOutHeight) {
			// Start again from the first item; nextX keeps the scroll position.
			laidOutWidth = getWidth();
			laidOutHeight = getHeight();
			// Children go to the recycler before removal, so the rebuild below can reuse them.
			for (int i = 0; i < getChildCount(); i++) {
				recycle(getChildAt(i));
			}
			removeAllViewsInLayout();
			leftIndex = -1;
			displayOffset = 0;
			currentX = 0;
			maxX = Integer.MAX_VALUE;
			dataChanged = false;
		}
		// During a fling the scroller, not touch, supplies the next position.
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		// Twice at most: the first pass may find the end of the content and clamp nextX.
		for (int pass = 0; pass < 2; pass++) {
			if (nextX > maxX) {
				nextX = maxX;
				scroller.forceFinished(true);
			}
			if (nextX < 0) {
				nextX = 0;
				scroller.forceFinished(true);
			}
			// Scrolling forward shifts the attached views left. For example, currentX 0 and nextX
			// 50 move displayOffset from 0 to -50.
			displayOffset += currentX - nextX;
			currentX = nextX;
			// Hidden views go first, so fillRight counts from the true right edge and leftIndex.
			removeHiddenViews();
			fillRight();
			removeHiddenViews();
			fillLeft();
			// If fillRight has just found a maxX below nextX, the loop runs again, so the clamp
			// and the shift use the real end.
			if (nextX <= maxX) {
				break;
			}
		}
		positionViews();
		// Layout keeps repeating each frame until the fling ends.
		if (!scroller.isFinished()) {
			post(layoutRunnable);
		}
	}

	/**
	 * Right edge of the last attached view: displayOffset plus all attached widths, or
	 * displayOffset alone when none are attached.
	 */
	private int rightEdge() {
		int edge = displayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			edge += getChildAt(i).getMeasuredWidth();
		}
		return edge;
	}

	/**
	 * On the left it drops views whose right edge is at or left of 0, advancing displayOffset and
	 * leftIndex so the rest keep their place. On the right it drops views whose left edge is at or
	 * past the width. For example, displayOffset -250 with a first child 200 wide gives -50 <= 0,
	 * so that child goes and displayOffset becomes -50.
	 */
	private void removeHiddenViews() {
		while (getChildCount() > 0 && displayOffset + getChildAt(0).getMeasuredWidth() <= 0) {
			View child = getChildAt(0);
			displayOffset += child.getMeasuredWidth();
			recycle(child);
			removeViewInLayout(child);
			leftIndex++;
		}
		int edge = rightEdge();
		while (getChildCount() > 0) {
			View child = getChildAt(getChildCount() - 1);
			if (edge - child.getMeasuredWidth() < getWidth()) {
				break;
			}
			edge -= child.getMeasuredWidth();
			recycle(child);
			removeViewInLayout(child);
		}
	}

	/**
	 * Appends items until the row reaches the right edge or the data ends. Once the last item is
	 * attached, maxX is the scroll position at which the row's end meets the right edge, never
	 * below 0. For example, currentX 100, edge 900 and width 480 give maxX 520.
	 */
	private void fillRight() {
		int edge = rightEdge();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Adapter position just right of the last attached view.
		int rightIndex = leftIndex + getChildCount() + 1;
		while (edge < getWidth() && rightIndex < adapter.getCount()) {
			View child = obtainView(rightIndex);
			// The true flag prevents another layout request, since this runs inside onLayout.
			addViewInLayout(child, -1, child.getLayoutParams(), true);
			measureItem(child, getWidth(), height);
			edge += child.getMeasuredWidth();
			rightIndex++;
		}
		// True whenever the last item is attached, even if the row also filled the width; until
		// then maxX stays MAX_VALUE.
		if (rightIndex == adapter.getCount()) {
			maxX = Math.max(0, currentX + edge - getWidth());
		}
	}

	/**
	 * Prepends earlier items while a gap is left of the first attached view, moving displayOffset
	 * left by each new width; it stops at item 0.
	 */
	private void fillLeft() {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		while (displayOffset > 0 && leftIndex >= 0) {
			View child = obtainView(leftIndex);
			addViewInLayout(child, 0, child.getLayoutParams(), true);
			measureItem(child, getWidth(), height);
			displayOffset -= child.getMeasuredWidth();
			leftIndex--;
		}
	}

	/**
	 * Views sit side by side from displayOffset at the top padding, each at its measured size.
	 */
	private void positionViews() {
		int x = displayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			child.layout(x, getPaddingTop(), x + width, getPaddingTop() + child.getMeasuredHeight());
			x += width;
		}
	}

	private void startDrag(MotionEvent ev) {
		dragging = true;
		lastX = ev.getX();
		// A ListView row holding this list leaves the drag to it.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	/**
	 * For example, dx 20 with dy 25 is not horizontal, so a vertical parent can keep the gesture.
	 */
	private boolean isHorizontalDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			trackVelocity(ev);
			downX = ev.getX();
			downY = ev.getY();
			lastX = downX;
			// A touch during a fling stops it and belongs to the list.
			dragging = !scroller.isFinished();
			scroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(ev);
			if (!dragging && isHorizontalDrag(ev)) {
				startDrag(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null) {
			return false;
		}
		trackVelocity(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			lastX = downX;
			scroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && isHorizontalDrag(ev)) {
				startDrag(ev);
			}
			if (dragging) {
				nextX += (int) (lastX - ev.getX());
				lastX = ev.getX();
				requestLayout();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// Velocity is in pixels per second, capped at the platform limit. It is negated
				// because a leftward finger must increase nextX, and the fling is bounded by 0 and
				// maxX.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int) velocityTracker.getXVelocity();
				scroller.fling(nextX, 0, -velocity, 0, 0, maxX, 0, 0);
				requestLayout();
			}
			// Falls through to end the gesture.
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		return true;
	}
}
