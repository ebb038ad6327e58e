/*
 * Inner confirmation payload. The service always builds it with the default number.
 */
package com.zalnevan.mytickets.sell.data

class ConfirmationReq(val confirmationNumber: String = "000")
