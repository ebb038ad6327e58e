/*
 * Region id and name; LmsLocation embeds it, so it must be Serializable.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

import java.io.Serializable

data class LmsRegion(val id: String?, val name: String?): Serializable
