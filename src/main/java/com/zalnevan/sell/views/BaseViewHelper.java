/*
 * Declares an abstract class with no fields or methods, usable only through subclasses.
 */
package com.zalnevan.sell.views;

public abstract class BaseViewHelper {

}
