/*
 * Extension helpers that check and apply the per-country patterns of a BankAccountFormat. The
 * isEnabled functions only ask whether a pattern exists for a country. The isValid functions strip
 * whitespace from a field and then match it against that country's pattern.
 */
@file:JvmName("BankAccountFormatKt")

package com.zalnevan.architecture.configuration.bankaccount

import kotlin.text.Regex

/**
 * Removes every whitespace character, including tabs and newlines, not just spaces; for example
 * "12 34\t5" becomes "12345".
 */
fun String.format(): String {
    return this.filterNot { it.isWhitespace() }
}

/*
 * This next few functions are here to ensure that a 'null' regex config defaults to false.
 */

fun BankAccountFormat.isEnabledBankId(countryCode: String?): Boolean {
    // Both checks must pass, so a country key that is present but maps to a null pattern still
    // yields false. A null or unknown countryCode also yields false.
    return this.bankIdRegex.containsKey(countryCode) && this.bankIdRegex[countryCode] != null
}

fun BankAccountFormat.isEnabledBankAccount(countryCode: String?): Boolean {
    return this.bankAccountRegex.containsKey(countryCode) && this.bankAccountRegex[countryCode] != null
}

fun BankAccountFormat.isEnabledBranchId(countryCode: String?): Boolean {
    return this.branchIdRegex.containsKey(countryCode) && this.branchIdRegex[countryCode] != null
}

fun BankAccountFormat.isEnabledAccountType(countryCode: String?): Boolean {
    return this.accountTypeRegex.containsKey(countryCode) && this.accountTypeRegex[countryCode] != null
}


/**
 * Here for convenience in validating fields. This strips whitespace from the input field before
 * matching it against the configured regex
 */
fun BankAccountFormat.isValidBankId(fieldValue: String?, countryCode: String?): Boolean {
    // A null field, a country with no pattern or a failed match all end in false through the
    // elvis. Matching uses the whole string, so " 12 34 " against "\d{4}" becomes "1234" and
    // passes. The pattern is compiled on every call, and a malformed pattern throws instead of
    // returning false.
    return fieldValue?.format()?.let { formattedValue ->
        this.bankIdRegex[countryCode]?.let { Regex(it).matches(formattedValue) }
    } ?: false
}

fun BankAccountFormat.isValidBankAccountId(fieldValue: String?, countryCode: String?): Boolean {
    return fieldValue?.format()?.let { formattedValue ->
        this.bankAccountRegex[countryCode]?.let { Regex(it).matches(formattedValue) }
    } ?: false
}

fun BankAccountFormat.isValidBranchId(fieldValue: String?, countryCode: String?): Boolean {
    return fieldValue?.format()?.let { formattedValue ->
        this.branchIdRegex[countryCode]?.let { Regex(it).matches(formattedValue) }
    } ?: false
}

/**
 * Same flow as isValidBankId, using accountTypeRegex.
 */
fun BankAccountFormat.isValidAccountType(fieldValue: String?, countryCode: String?): Boolean {
    return fieldValue?.format()?.let { formattedValue ->
        this.accountTypeRegex[countryCode]?.let { Regex(it).matches(formattedValue) }
    } ?: false
}
