// Stand-in for the support library's obfuscated NotificationCompat.Builder: a thin layer over the real
// r7 builder whose setters return this type, so a chain of obfuscated calls keeps it.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class x extends NotificationCompat.Builder {

	public x(Context context) {
		super(context);
	}

	/** The small icon. */
	public x a(int icon) {
		setSmallIcon(icon);
		return this;
	}

	/** The time shown. */
	public x a(long when) {
		setWhen(when);
		return this;
	}

	/** The title. */
	public x a(CharSequence title) {
		setContentTitle(title);
		return this;
	}

	/** The text. */
	public x b(CharSequence text) {
		setContentText(text);
		return this;
	}

	/** What a tap opens. */
	public x a(PendingIntent intent) {
		setContentIntent(intent);
		return this;
	}

	/** Builds the notification. */
	public Notification a() {
		return getNotification();
	}
}
