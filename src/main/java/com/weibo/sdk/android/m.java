/*
 * Ordered key-value list kept as two parallel lists, with each key and its string value at the
 * same index. Duplicate keys are allowed, and key lookups return the first match. The string
 * overload drops entries with an empty key or value, while numbers are stored as strings.
 */
package com.weibo.sdk.android;

import android.text.TextUtils;

import java.util.ArrayList;

public class m {
	private ArrayList a = new ArrayList();
	private ArrayList b = new ArrayList();

	private int c(String key) {
		if (this.a.contains(key))
			return this.a.indexOf(key);
		return -1;
	}

	public int a() {
		return this.a.size();
	}

	public String a(int index) {
		// Out-of-range indexes give an empty key here but a null value from b(int).
		if ((index >= 0) && (index < this.a.size()))
			return (String) this.a.get(index);
		return "";
	}

	public void a(String key) {
		int i = this.a.indexOf(key);
		if (i >= 0) {
			// Only the first matching key is removed, from both lists together so they stay
			// aligned.
			this.a.remove(i);
			this.b.remove(i);
		}
	}

	public void a(String key, int value) {
		this.a.add(key);
		this.b.add(String.valueOf(value));
	}

	public void a(String key, long value) {
		this.a.add(key);
		this.b.add(String.valueOf(value));
	}

	public void a(String key, String value) {
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			this.a.add(key);
			this.b.add(value);
		}
	}

	public String b(int index) {
		if ((index >= 0) && (index < this.a.size()))
			return (String) this.b.get(index);
		return null;
	}

	public String b(String key) {
		int i = c(key);
		if ((i >= 0) && (i < this.a.size()))
			return (String) this.b.get(i);
		return null;
	}
}
