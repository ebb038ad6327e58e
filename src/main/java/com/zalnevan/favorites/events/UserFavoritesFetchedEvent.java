/*
 * Holds no fields, so receivers can tell it apart only by type.
 */
package com.zalnevan.favorites.events;

public class UserFavoritesFetchedEvent {
}
