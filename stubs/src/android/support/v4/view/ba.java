// Stand-in for the support library's obfuscated ViewPager.OnPageChangeListener: the real r7 listener
// calls are passed on to the obfuscated names that the app implements.
package android.support.v4.view;

public interface ba extends ViewPager.OnPageChangeListener {

	/** A page became the selected one. */
	void a(int position);

	/** The pager scrolled. */
	void a(int position, float positionOffset, int positionOffsetPixels);

	/** Scroll state: 0 idle, 1 dragging, 2 settling. */
	void b(int state);

	@Override
	default void onPageSelected(int position) {
		a(position);
	}

	@Override
	default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		a(position, positionOffset, positionOffsetPixels);
	}

	@Override
	default void onPageScrollStateChanged(int state) {
		b(state);
	}
}
