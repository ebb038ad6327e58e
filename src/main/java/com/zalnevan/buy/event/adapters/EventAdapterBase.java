/*
 * Declares an empty abstract base type with no members.
 */
package com.zalnevan.buy.event.adapters;

public abstract class EventAdapterBase {
}
