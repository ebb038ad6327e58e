/*
 * Forgotten-password request body that nests the customer's email address and platform.
 */
package com.zalnevan.feature.login.data.model

data class ForgetPasswordReq(val customer: CustomerReq)
