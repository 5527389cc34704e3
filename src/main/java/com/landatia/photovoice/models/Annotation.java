/*
 * Mutable holder for an annotation's id, a label and a text kept as a CharSequence, so any
 * CharSequence, not only a String, can be held.
 */
package com.landatia.photovoice.models;

public class Annotation {
	public long getId() {
		return id;
	}

	public void setId(long id1) {
		this.id = id1;
	}

	public void setText(CharSequence text) {
		this.text = text;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	private long id;
	private CharSequence text;
	private String label;

	public CharSequence getText() {
		return text;
	}

	public String getLabel() {
		return label;
	}
}
