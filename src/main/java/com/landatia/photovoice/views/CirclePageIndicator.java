/*
 * A custom View that draws its own dots and tracks the selected page by listening to the pager,
 * redrawing on each selection. Size and dot positions come from the page count, which is read from
 * the adapter at measure and draw time. Dots have a 4 dp radius and their centres sit three radii
 * apart.
 */
package com.landatia.photovoice.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager, in a centred row; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// All sizes scale with density: radius 4 dp and stroke 1 dp give 8 px and 2 px at density
		// 2.
		radius = 4 * density;
		pagePaint.setStyle(Paint.Style.FILL);
		pagePaint.setColor(0x44FFFFFF);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(density);
		strokePaint.setColor(0xFF888888);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0xFFFFFFFF);
	}

	/**
	 * The pager must already have its adapter. The indicator becomes its page change listener.
	 */
	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// setOnPageChangeListener replaces any listener already on the pager, so one set there
		// before is dropped.
		viewPager.setOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		// requestLayout is needed because the width depends on the page count; invalidate redraws
		// the selected dot.
		requestLayout();
		invalidate();
	}

	private int getPageCount() {
		// No pager or no adapter counts as zero pages: nothing is drawn, and the measured size is
		// the padding plus 1.
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		float step = radius * 3;
		// Centres the row. Example: with radius 8 the step is 24, so five dots span 96 px from
		// first to last centre, and in a 200 px wide view without padding the first centre is at
		// (200 − 96) / 2 = 52.
		float left = (getWidth() - getPaddingLeft() - getPaddingRight() - step * (count - 1)) / 2 + getPaddingLeft();
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * step;
			// Each dot is filled first and outlined second, so the stroke stays visible on the
			// filled dot.
			canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : pagePaint);
			canvas.drawCircle(cx, cy, radius, strokePaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// count·3r − r is the row's full extent: (count − 1)·3r between the outer centres plus a
		// radius on each end. The extra 1 px covers what the int cast truncates. Example: five
		// dots at radius 8 give 14 × 8 + 1 = 113 px.
		int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, count * 3 - 1) * radius + 1);
		// One dot's diameter plus padding, with the same extra pixel for truncation.
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		// resolveSize keeps the wanted size unless the parent's spec fixes or caps it.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void onPageSelected(int position) {
		// Only a selection moves the filled dot; the scroll callbacks do nothing, so the dot jumps
		// when a page is selected instead of following the drag.
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
