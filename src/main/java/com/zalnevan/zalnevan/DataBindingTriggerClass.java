/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalnevan.zalnevan;

public class DataBindingTriggerClass {
}
