/*
 * Customer request carrying an email address and a platform that defaults to MOBILE.
 */
package com.zalnevan.feature.login.data.model

data class CustomerReq(val emailAddress: String, val platform: String = "MOBILE")
