/*
 * Restricts what users can type into form text fields and decides whether a row entry is
 * acceptable. Typing is restricted by an Android InputFilter that rejects any inserted text
 * containing a character outside an allowed-character string. getRowAllowedCharacters supplies one
 * of the two strings in the companion. The UK check from LocationRulesUk drives the due-diligence
 * form changes and also decides whether row validation uses the NA-slash rule.
 */
package com.zalnevan.sell

import android.text.InputFilter
import android.widget.EditText

import com.zalnevan.core.util.StringOperationsUtils
import com.zalnevan.location.rules.LocationRulesUk
import com.zalnevan.sell.api.pibsf.DueDiligenceMetadataResp

class FormsManager(private val locationRulesUk: LocationRulesUk) {

    fun setAllowedCharacters(
        editText: EditText,
        allowSpecialCharacters: Boolean,
        allowedCharacters: String
    ) {
        // Assigning the array replaces any filters already on the field; when special characters
        // are allowed the field is left as it was.
        if (!allowSpecialCharacters) editText.filters = (arrayOf(getInputFilter(allowedCharacters)))
    }

    fun setAllowedCharacters(
        editTexts: ArrayList<EditText?>,
        allowSpecialCharacters: Boolean,
        allowedCharacters: String
    ) {
        for (editText in editTexts) {
            // Every entry must be non-null; a null entry throws and the fields after it are left
            // unchanged.
            setAllowedCharacters(editText!!, allowSpecialCharacters, allowedCharacters)
        }
    }

    private fun getInputFilter(allowedCharacters: String): InputFilter {
        // Returning "" from the filter drops the whole inserted span, and returning null keeps it
        // unchanged, so a paste with one bad character is rejected entirely.
        return InputFilter { source: CharSequence?, start: Int, end: Int, _, _, _ ->
            validateCharacters(
                source!!,
                start,
                end,
                allowedCharacters
            )
        }
    }

    private fun validateCharacters(
        source: CharSequence,
        start: Int,
        end: Int,
        allowedCharacters: String
    ): String? {
        return if (StringOperationsUtils.containsInvalidCharacter(
                source,
                start,
                end,
                allowedCharacters
            )
        ) "" else null
    }


    /**
     * In the UK case the field objects themselves are changed, so the caller's originals also
     * become required; otherwise the same list instance is returned.
     */
    fun getPIBSFBusinessFormFiltered(mForm: ArrayList<DueDiligenceMetadataResp.Field>): ArrayList<DueDiligenceMetadataResp.Field> {
        return if (locationRulesUk.isUserIn()) {
            mForm.filter {
                it.name != "legalFormOfIdentity"
            }.mapIndexed { _, it ->
                if (it.name == "companyName" || it.name == "postalCode") {
                    it.required = 1
                }
                it
            } as ArrayList<DueDiligenceMetadataResp.Field>
        } else {
            mForm
        }
    }

    fun getRowAllowedCharacters(allowSlash: Boolean): String {
        return if (allowSlash) ALPHANUMERIC_WITH_SLASH_REGEX else DEFAULT_ALPHANUMERIC_REGEX
    }

    fun shouldCheckNaSlash(generalAdmission: Boolean): Boolean {
        return locationRulesUk.isUserIn() && generalAdmission
    }

    fun validateRow(
        rowValue: String?,
        isGeneralAdmission: Boolean,
        isTyping: Boolean,
        rowNameExclusionList: List<String?>?,
    ): Boolean {
        // Null becomes an empty string, which fails the non-general-admission branch below.
        val rowText: String = rowValue?.trim() ?: ""
        val isNotSnappedString = !(StringOperationsUtils.containsInvalidString(
            rowText,
            rowNameExclusionList,
            false
        )
                && StringOperationsUtils.equalsToInvalidString(
            rowText,
            rowNameExclusionList,
            false
        ))

        val rowNaSlash = StringOperationsUtils.equalsNaSlash(rowText)
                || isNotSnappedString && StringOperationsUtils.isValidNaSlashText(
            rowText,
            isTyping
        )
        // Example: outside the UK, a non-general-admission row of "  " trims to empty and returns
        // false, while any general-admission row returns true.
        return if (shouldCheckNaSlash(isGeneralAdmission)) {
            rowNaSlash
        } else {
            isGeneralAdmission || rowText.trim().isNotEmpty() && isNotSnappedString
        }
    }

    companion object {
        const val ALPHANUMERIC_WITH_SLASH_REGEX =
            "aAbBcCdDeEfFgGhHiIjJkKlLmMnNoOpPqQrRsStTuUvVwWxXyYzZ 0123456789/"
        const val DEFAULT_ALPHANUMERIC_REGEX =
            "aAbBcCdDeEfFgGhHiIjJkKlLmMnNoOpPqQrRsStTuUvVwWxXyYzZ 0123456789"
    }
}
