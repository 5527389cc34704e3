// Stand-in for the support library's obfuscated ResourceCursorAdapter: a thin layer over the real r7
// widget.ResourceCursorAdapter (rows inflated from the given layout); bindView calls the obfuscated name.
package android.support.v4.d;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.widget.FilterQueryProvider;

public abstract class l extends ResourceCursorAdapter {

	public l(Context context, int layout, Cursor cursor, boolean autoRequery) {
		super(context, layout, cursor, autoRequery);
	}

	/** Fills a row's view from the cursor. */
	public abstract void a(View view, Context context, Cursor cursor);

	/** Replaces the cursor, closing the old one. */
	public void a(Cursor cursor) {
		changeCursor(cursor);
	}

	public void a(FilterQueryProvider provider) {
		setFilterQueryProvider(provider);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		a(view, context, cursor);
	}
}
