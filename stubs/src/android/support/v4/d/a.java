// Stand-in for the support library's obfuscated CursorAdapter: a thin layer over the real r7
// widget.CursorAdapter; newView and bindView call the obfuscated names that the app overrides.
package android.support.v4.d;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;

public abstract class a extends CursorAdapter {

	public a(Context context, Cursor cursor, boolean autoRequery) {
		super(context, cursor, autoRequery);
	}

	/** Makes the view of a row. */
	public abstract View a(Context context, Cursor cursor, ViewGroup parent);

	/** Fills a row's view from the cursor. */
	public abstract void a(View view, Context context, Cursor cursor);

	public void a(FilterQueryProvider provider) {
		setFilterQueryProvider(provider);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return a(context, cursor, parent);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		a(view, context, cursor);
	}
}
