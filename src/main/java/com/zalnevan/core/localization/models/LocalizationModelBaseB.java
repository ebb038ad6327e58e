/*
 * Empty abstract base type with no fields or methods of its own.
 */
package com.zalnevan.core.localization.models;

public abstract class LocalizationModelBaseB {
}
