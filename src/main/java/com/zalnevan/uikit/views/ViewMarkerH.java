/*
 * Declares an empty abstract class with only a public no-argument constructor.
 */
package com.zalnevan.uikit.views;

public abstract class ViewMarkerH {
    public ViewMarkerH() {
    }
}
