/*
 * Moves between four states: idle; pull, where the header is padded down by half the finger's
 * travel; release, where the pull has reached the header's height; and refreshing. onTouchEvent
 * drives the states from moves made while the header is fully in sight. setState updates the label
 * and progress bar, and clears the padding outside pull and release. setSelection(1) hides the
 * header; it runs after setAdapter, after a short pull, on completion and when an idle scroll
 * stops at the top. Callers must call onRefreshComplete, since a refreshing list ignores pulls.
 */
package com.landatia.photovoice.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView with a refresh header at position 0, kept scrolled out of sight. Pulling the list
 * down past the header's height and releasing it shows the refreshing state and calls the
 * listener; onRefreshComplete hides the header again.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final int STATE_IDLE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private final LinearLayout header;
	private final ProgressBar progress;
	private final TextView label;
	private GalleryRefreshListener refreshListener;
	private int state = STATE_IDLE;
	// Y where the current pull started, or -1 when no pull is being tracked.
	private float pullStartY = -1;
	private int threshold;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 10 dp in pixels. It is the label padding, and five times it is the header's minimum
		// height; that height is also the pull threshold.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		header.setMinimumHeight(padding * 5);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(View.GONE);
		header.addView(progress);
		label = new TextView(context);
		label.setPadding(padding, padding, padding, padding);
		header.addView(label);
		setState(STATE_IDLE);
		// Added before any adapter, as older platforms require. Selectable, as the rows count as
		// selectable only then: outside touch mode setSelection jumps to selectable rows alone.
		addHeaderView(header);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(GalleryRefreshListener listener) {
		refreshListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Row 1 is the first adapter row, so the list starts with the header scrolled away.
		setSelection(1);
	}

	/**
	 * Ends the refreshing state and scrolls the header out of sight.
	 */
	public void onRefreshComplete() {
		setState(STATE_IDLE);
		setSelection(1);
	}

	private void setState(int newState) {
		state = newState;
		// Padding is left alone in pull and release, because onTouchEvent has just set it from the
		// pull distance.
		progress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		if (state == STATE_RELEASE) {
			label.setText("Release to refresh");
		} else if (state == STATE_REFRESHING) {
			label.setText("Loading...");
		} else {
			label.setText("Pull to refresh");
		}
		if (state != STATE_PULL && state != STATE_RELEASE) {
			header.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * True only when the header row is the first visible row and its top is not above the list's
	 * top, so a pull can start only at the very top.
	 */
	private boolean isHeaderShown() {
		return getFirstVisiblePosition() == 0 && getChildCount() > 0 && getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pullStartY = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == STATE_REFRESHING || !isHeaderShown()) {
				break;
			}
			// The first move with the header in sight starts the pull; the threshold is read then,
			// while the header is unpadded.
			if (pullStartY < 0) {
				pullStartY = ev.getY();
				threshold = header.getHeight();
			}
			// Half the finger's travel, so the header lags behind it.
			int pull = (int) ((ev.getY() - pullStartY) / 2);
			// For example, with a 150 px header, a finger 240 px below the start gives a pull of
			// 120 and the pull state; 300 px below gives 150 and the release state.
			if (pull > 0) {
				if (state == STATE_IDLE) {
					// The list stops tracking this gesture: no scroll, press or click from it.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				header.setPadding(0, pull, 0, 0);
				setState(pull >= threshold ? STATE_RELEASE : STATE_PULL);
				return true;
			}
			// Moving back above the start ends the pull without passing the move to the list.
			if (state != STATE_IDLE) {
				setState(STATE_IDLE);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		// A cancel ends a pull the same way a release does, so the release state still triggers
		// the refresh.
		case MotionEvent.ACTION_CANCEL:
			pullStartY = -1;
			if (state == STATE_RELEASE) {
				setState(STATE_REFRESHING);
				if (refreshListener != null) {
					refreshListener.onImportRequested();
				}
				return true;
			}
			if (state == STATE_PULL) {
				setState(STATE_IDLE);
				// A short pull does nothing but hide the header again.
				setSelection(1);
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A scroll that comes to rest with the header in sight hides it again.
		if (scrollState == SCROLL_STATE_IDLE && state == STATE_IDLE && getFirstVisiblePosition() == 0) {
			setSelection(1);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
