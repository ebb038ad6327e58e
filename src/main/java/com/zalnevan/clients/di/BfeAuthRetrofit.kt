/*
 * Binary-retained qualifier annotation marking the authenticated BFE Retrofit dependency.
 */
package com.zalnevan.clients.di

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.BINARY)
annotation class BfeAuthRetrofit
