package com.zalnevan.architecture.configuration.bankaccount

/**
 * Fields are mutable with defaults so the database client can populate the record.
 */
data class BankAccountMetadata(var filePath: String? = null,
                               var version: String? = null)
