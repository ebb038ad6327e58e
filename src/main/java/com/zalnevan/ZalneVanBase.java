/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.zalnevan;

public abstract class ZalneVanBase {

}
