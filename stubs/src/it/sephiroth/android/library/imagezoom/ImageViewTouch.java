// Stand-in for the image-zoom library's ImageViewTouch (the 1.x members the app calls): an ImageView that
// shows the bitmap and passes touches on; it has no zoom.
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouch extends ImageView {

	/** Set by the app; nothing here reads it. */
	public boolean C;

	public ImageViewTouch(Context context) {
		super(context);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the bitmap. With no zoom there is nothing to reset, and no matrix is applied. */
	public void a(Bitmap bitmap, boolean reset, Matrix matrix) {
		setImageBitmap(bitmap);
	}
}
