/*
 * Declares an empty abstract class with no fields, constructors or methods.
 */
package com.zalnevan.sell.views.barcode.camera;

public abstract class CameraSupportBaseC {
}
