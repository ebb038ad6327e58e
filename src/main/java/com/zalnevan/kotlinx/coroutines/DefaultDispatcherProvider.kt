/*
 * Supplies every dispatcher from the interface's default methods, overriding none.
 */
package com.zalnevan.kotlinx.coroutines

class DefaultDispatcherProvider : DispatcherProvider
