/*
 * Empty abstract base type with no members or behaviour.
 */
package com.zalnevan.api.domains.search.catalog.events;

public abstract class SearchEventsBase {

}
