package com.zalnevan.rx.extensions

import org.koin.core.qualifier.StringQualifier

/**
 * Define commonly used RxJava threads
 * */
val IO_SCHEDULER = StringQualifier("IoScheduler")

/**
 * Both are top-level vals, so each is created once and shared by every caller.
 */
val MAIN_THREAD_SCHEDULER = StringQualifier("MainThreadScheduler")
