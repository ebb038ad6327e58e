/*
 * Holds regex patterns keyed by country code for bank ID, account number, branch ID and account
 * type, plus allowed country codes.
 */
package com.zalnevan.architecture.configuration.bankaccount

data class BankAccountFormat(val allowedCountryCodes: List<String> = emptyList(),
                             val bankIdRegex: Map<String, String> = emptyMap(),
                             val bankAccountRegex: Map<String, String> = emptyMap(),
                             val branchIdRegex: Map<String, String> = emptyMap(),
                             val accountTypeRegex: Map<String, String> = emptyMap())
