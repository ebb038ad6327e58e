/*
 * Extension helpers for inflating views and swapping list items.
 */
@file:JvmName("ExtKt")

package com.zalnevan.checkout.discounts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View
        = LayoutInflater.from (context).inflate (layoutRes, this, attachToRoot)

/**
 * Returns a swapped copy and reads from the untouched original, so [x,y,z].swap(0,2) gives
 * [z,y,x].
 */
fun <T> List<T>.swap(a: Int, b: Int): List<T> = toMutableList().apply {
    this[a] = this@swap[b]
    this[b] = this@swap[a]
}
