/*
 * Log levels, declared so that ordinal order runs from DEBUG up to ERROR.
 */
package com.zalnevan.library.diagnostics.usecase

enum class Severity{
    DEBUG, INFO, WARNING, ERROR
}
