// Stand-in for the support library's obfuscated PagerAdapter: a thin layer over the real r7 PagerAdapter
// whose members call the obfuscated names that the app's adapters override.
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;

public abstract class x extends PagerAdapter {

	/** The page count. */
	public abstract int a();

	/** Creates the page at position in the container. */
	public Object a(View container, int position) {
		return super.instantiateItem(container, position);
	}

	/** Removes the page at position from the container. */
	public void a(View container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	/** True when the view belongs to the page object. */
	public abstract boolean a(View view, Object object);

	public void a(View container) {
		super.startUpdate(container);
	}

	public void b(View container) {
		super.finishUpdate(container);
	}

	public Parcelable b() {
		return super.saveState();
	}

	public void a(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}

	@Override
	public int getCount() {
		return a();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		return a(container, position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		a(container, position, object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return a(view, object);
	}

	@Override
	public void startUpdate(View container) {
		a(container);
	}

	@Override
	public void finishUpdate(View container) {
		b(container);
	}

	@Override
	public Parcelable saveState() {
		return b();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		a(state, loader);
	}
}
