package com.zalnevan.rx.extensions

import vj.c_2

/**
 * Define commonly used RxJava threads
 * */
val IO_SCHEDULER = c_2("IoScheduler")

/**
 * Both are top-level vals, so each is created once and shared by every caller.
 */
val MAIN_THREAD_SCHEDULER = c_2("MainThreadScheduler")
