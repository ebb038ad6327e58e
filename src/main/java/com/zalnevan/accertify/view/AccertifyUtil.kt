/*
 * Reports whether the current process name starts with the package name plus ".filter", reading
 * the name from the platform API on API 28+ or from /proc otherwise.
 */
@file:JvmName("AccertifyUtil")

package com.zalnevan.accertify.view

import android.app.Application
import android.os.Build
import android.os.Process
import java.io.FileInputStream
import kotlin.io.readBytes
import kotlin.io.readText
import kotlin.io.use
import kotlin.text.Charsets
import kotlin.text.startsWith

private fun getCurrentProcessName() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
    Application.getProcessName() ?: ""
else kotlin.runCatching {
    // Keeping only positive bytes drops cmdline's NUL separators; any read failure yields "",
    // which never matches the prefix.
    FileInputStream("/proc/${Process.myPid()}/cmdline").buffered().use { it.readBytes() }
        .filter { it > 0 }.toByteArray().inputStream().reader(Charsets.ISO_8859_1)
        .use { it.readText() }
}.getOrDefault("")

fun Application.isAccertifyProcess() = getCurrentProcessName().startsWith("$packageName.filter")
