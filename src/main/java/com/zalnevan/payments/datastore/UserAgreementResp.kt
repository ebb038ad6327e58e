/*
 * Response saying whether the user agreement is visible; defaults to hidden.
 */
package com.zalnevan.payments.datastore

class UserAgreementResp {
    var visible: Boolean = false
}
