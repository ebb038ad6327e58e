/*
 * Sealed request hierarchy whose only subtype carries a single destination string.
 */
package com.zalnevan.feature.login.data.model

sealed class AcceptedAgreementsReq {
    data class DestinationReq(
        val destination: String
    ) : AcceptedAgreementsReq()
}
