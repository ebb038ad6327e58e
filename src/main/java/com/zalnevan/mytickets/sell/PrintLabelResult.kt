/*
 * Outcome of writing a shipping label: a plain failure or the written file.
 */
package com.zalnevan.mytickets.sell

import java.io.File

sealed class PrintLabelResult {
    object Error : PrintLabelResult()

    data class Success(val file: File) : PrintLabelResult()
}
