/*
 * Resolves the Facebook permission list from this object, then from a SocialConfig parent, then
 * from the two defaults public_profile and email.
 */
package com.zalnevan.library.config.usecase.model

class SocialConfig : Config<SocialConfig>() {
    // Parameters
    private var facebookPermissions: List<String>? = null


    // Getters
    fun getDefaultPermissions(): List<String> {
        val defaultPermissions = ArrayList<String>()
        defaultPermissions.add("public_profile")
        defaultPermissions.add("email")
        return defaultPermissions
    }

    fun getFacebookPermissions(): List<String> {
        // Only null triggers the fallback, so a non-null list is returned as is, even when empty.
        // The default branch returns a copy of a freshly built list.
        if (facebookPermissions == null) {
            return when (val parent = parentConfiguration) {
                is SocialConfig -> parent.getFacebookPermissions()
                else -> ArrayList(getDefaultPermissions())
            }
        }
        return facebookPermissions as List<String>
    }
}
