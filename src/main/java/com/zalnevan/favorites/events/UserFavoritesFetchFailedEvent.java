/*
 * Empty marker class with no data; its type alone identifies the event.
 */
package com.zalnevan.favorites.events;

public class UserFavoritesFetchFailedEvent {
}
