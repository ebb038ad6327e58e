/*
 * Has no state or methods; only its class identity carries meaning.
 */
package com.zalnevan.favorites.events;

public class UserFavoritesFetchingEvent {
}
