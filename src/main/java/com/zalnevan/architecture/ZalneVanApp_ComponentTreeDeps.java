/*
 * Declares an empty final class with no members or behavior of its own.
 */
package com.zalnevan.architecture;

public final class ZalneVanApp_ComponentTreeDeps {
}
