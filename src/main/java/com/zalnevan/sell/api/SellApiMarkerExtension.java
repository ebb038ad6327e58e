/*
 * An empty abstract class with no members or behavior of its own.
 */
package com.zalnevan.sell.api;

public abstract class SellApiMarkerExtension {
}
