/*
 * Declares an empty abstract base type that adds no members.
 */
package com.zalnevan.favorites;

public abstract class AbstractFavoritesItem {
}
