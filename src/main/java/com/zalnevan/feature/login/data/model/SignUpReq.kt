/*
 * Sign-up request body; marketingEmailOptIn carries "Y" or "N" as built by requestBody.
 */
package com.zalnevan.feature.login.data.model

class SignUpReq(
    val emailAddress: String,
    val password: String,
    val defaultContact: ContactReq,
    val marketingEmailOptIn: String,
    val acceptedAgreements: List<AcceptedAgreementsReq>,
    val shstore: String
)
