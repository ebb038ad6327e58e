/*
 * Holds a file-private app type constant, compiled into the JVM class SocialLoginReqKt.
 */
@file:JvmName("SocialLoginReqKt")

package com.zalnevan.feature.login.data.model

private const val APP_TYPE = "NATIVE"
