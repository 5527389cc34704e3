/*
 * Empty class: it declares no fields, methods or constructors.
 */
package com.landatia.photovoice.models;

public class ModelBase {
}
