/*
 * Empty abstract class; its only member is a public no-argument constructor.
 */
package com.zalnevan.uikit.views;

public abstract class ViewMarkerJ {
    public ViewMarkerJ() {
    }
}
