/*
 * Mutable holder for an album's id, title, subtitle, note and selected flag; setters store values
 * unchecked, so unset fields keep Java defaults (0, null, false).
 */
package com.landatia.photovoice.models;

public class Album {




	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}


	private long id;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	private String title;
	private String subtitle;
	
	private String note;
	
	public String getTitle() {
		return title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setNote(String note) {
		this.note = note;
	}

	private boolean selected;




	public boolean isSelected() {
		return selected;
	}

	public String getNote() {
		return note;
	}

	/**
	 * Text form is just the id, so an album with id 42 prints as 42.
	 */
	@Override
	public String toString() {
		return String.valueOf(id);
	}
	


}
