/*
 * Declares an empty interface, so implementing it only tags a type.
 */
package com.zalnevan.architecture;

public interface OrientationAware {
}
