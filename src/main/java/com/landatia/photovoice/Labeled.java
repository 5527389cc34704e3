/*
 * Declares one accessor, getTitle, for objects that expose a display title.
 */
package com.landatia.photovoice;

public interface Labeled {

    public abstract String getTitle();
}
