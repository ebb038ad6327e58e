/*
 * Models stored login credentials as a serializable sealed type: one variant keeps a username and
 * password, the other, for social sign-in, keeps only a username.
 */
package com.zalnevan.feature.login.usecase.model

import java.io.Serializable

sealed class SavedCredentials(open val username: String) : Serializable {
    data class Password(override val username: String, val password: String) : SavedCredentials(username)
    data class Social(override val username: String) : SavedCredentials(username)
}
