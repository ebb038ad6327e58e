/*
 * Describes per-field metadata for an address form, with each field's FieldMetadata resolved
 * through a parent chain. The outer getters pair a local FieldMetadata with the parent's same
 * field through withParent, so the nested object's own getters can fall back field by field. When
 * no local entry exists, the parent's entry is returned unchanged. StateMetadata entries list
 * selectable region names, and the companion constants give the status codes.
 */
package com.zalnevan.library.config.usecase.model

class AddressMetaConfig : Config<AddressMetaConfig>() {

    private val address1: FieldMetadata? = null

    private val address2: FieldMetadata? = null

    private val city: FieldMetadata? = null

    private val company: FieldMetadata? = null

    private val firstName: FieldMetadata? = null

    private val lastName: FieldMetadata? = null

    private val phoneNumber: FieldMetadata? = null

    private val postalCode: FieldMetadata? = null

    private val state: FieldMetadata? = null

    /**
     * The parent lookup here is itself resolved the same way, so deeper ancestors are reached
     * through it. The other eight getters repeat this pattern for their own field.
     */
    fun getAddress1(): FieldMetadata? {
        return address1?.withParent(parentConfiguration?.getAddress1()) ?: parentConfiguration?.getAddress1()
    }

    fun getAddress2(): FieldMetadata? {
        return address2?.withParent(parentConfiguration?.getAddress2()) ?: parentConfiguration?.getAddress2()
    }

    fun getCity(): FieldMetadata? {
        return city?.withParent(parentConfiguration?.getCity()) ?: parentConfiguration?.getCity()
    }

    fun getCompany(): FieldMetadata? {
        return company?.withParent(parentConfiguration?.getCompany()) ?: parentConfiguration?.getCompany()
    }

    fun getFirstName(): FieldMetadata? {
        return firstName?.withParent(parentConfiguration?.getFirstName()) ?: parentConfiguration?.getFirstName()
    }

    fun getLastName(): FieldMetadata? {
        return lastName?.withParent(parentConfiguration?.getLastName()) ?: parentConfiguration?.getLastName()
    }

    fun getPhoneNumber(): FieldMetadata? {
        return phoneNumber?.withParent(parentConfiguration?.getPhoneNumber()) ?: parentConfiguration?.getPhoneNumber()
    }

    fun getPostalCode(): FieldMetadata? {
        return postalCode?.withParent(parentConfiguration?.getPostalCode()) ?: parentConfiguration?.getPostalCode()
    }

    fun getState(): FieldMetadata? {
        return state?.withParent(parentConfiguration?.getState()) ?: parentConfiguration?.getState()
    }

    class FieldMetadata : Config<AddressMetaConfig.FieldMetadata>() {

        val abbreviated: Boolean? = null
            get() = field ?: parentConfiguration?.abbreviated

        val fixedValue: String? = null
            get() = field ?: parentConfiguration?.fixedValue

        val name: String? = null
            get() = field ?: parentConfiguration?.name

        val prefix: String? = null
            get() = field ?: parentConfiguration?.prefix

        /**
         * Unlike its siblings, regex has no getter, so a null here stays null even when the parent
         * sets one.
         */
        val regex: String? = null

        // Defaults to STATUS_REQUIRED when neither this nor the parent sets a status
        val status: Int? = null
            get() = field ?: parentConfiguration?.status ?: STATUS_REQUIRED

        val validCharacters: String? = null
            get() = field ?: parentConfiguration?.validCharacters

        val validLengths: List<Int>? = null
            get() = field ?: parentConfiguration?.validLengths

        /**
         * Falls back to an empty list, never null, so callers can iterate without a check.
         */
        val values: List<StateMetadata>? = null
            get() {
                return field ?: parentConfiguration?.values ?: emptyList()
            }
    }

    class StateMetadata {

        val abbreviatedName: String? = null

        val fullName: String? = null

        /**
         * A missing fullName renders as an empty string rather than the text "null".
         */
        override fun toString(): String {
            return fullName ?: ""
        }
    }

    companion object {

        /**
         * Status codes read by FieldMetadata.status; 0 is the default when no level sets one.
         */
        const val STATUS_REQUIRED = 0

        const val STATUS_OPTIONAL = 1

        const val STATUS_HIDDEN_REQUIRED = 2

        const val STATUS_OPTIONAL_REQUIRED = 3
    }
}
