/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.landatia.photovoice.models;

public class EventStub {
}
