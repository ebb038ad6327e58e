/*
 * Declares an empty abstract class with no fields, methods or behavior.
 */
package com.zalnevan.architecture;

public abstract class ArchitectureBaseF { }
