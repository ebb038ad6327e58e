/*
 * Sink that receives a severity, a tag and an already prepared log output.
 */
package com.zalnevan.library.diagnostics.view

import com.zalnevan.library.diagnostics.usecase.LogOutput
import com.zalnevan.library.diagnostics.usecase.Severity

interface ConsoleOut {
    fun log(severity: Severity, tag: String, logOutput: LogOutput)
}
