/*
 * Empty abstract base type that declares no fields or methods.
 */
package com.zalnevan.buy.event;

public abstract class EventPageBase {
}
