/*
 * Declares an empty abstract base type with no members.
 */
package com.zalnevan.landings;

public abstract class LandingPageBase {
}
