/*
 * One folder row: its label, its path and a checked flag that BucketAdapter flips in place.
 */
package com.landatia.photovoice.adapter;

class BucketItem {
		String label;
		String path;
		boolean checked;

		public BucketItem(String label, String path, boolean checked) {
			this.label = label;
			this.path = path;
			this.checked = checked;
		}
	}
