package com.landatia.photovoice;

/**
 * A name/value pair; a null label is stored as an empty string.
 */
public class NameValuePair {

    private final String label;
    private final String value;

    public NameValuePair(String label, String value) {
        // Null labels become "" so getLabel never returns null. Values are kept as given, null
        // included.
        this.label = (label == null ? "" : label);
        this.value = value;
    }

    public String getLabel() {
        return label;
    }
    public String getValue() {
        return value;
    }
}
