/*
 * Abstract class with nothing in it but a public no-argument constructor.
 */
package com.zalnevan.uikit.views;

public abstract class ViewMarkerI {
    public ViewMarkerI() {
    }
}
