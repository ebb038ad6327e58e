/*
 * Lists the identity providers, each with a string value matching its constant name.
 */
package com.zalnevan.feature.login.usecase.model

enum class IdentityProvider(val value: String) {
    FACEBOOK("FACEBOOK"),
    GOOGLE("GOOGLE"),
    OTHER("OTHER")
}
