package com.zalnevan.library.config.usecase.model

/**
 * Generic abstract config.
 * It contains the parent configuration attribute.
 */
abstract class Config<T> {

    @Transient
    open var parentConfiguration: T? = null

    /**
     * Links the fallback parent and returns this. T must be the subclass itself.
     */
    open fun withParent(parentConfig: T?): T {
        parentConfiguration = parentConfig
        return this as T
    }
}
