/*
 * Declares an abstract base class with no fields, methods or behavior.
 */
package com.zalnevan.landings.presenter;

public abstract class EmptyPresenterBase {
}
