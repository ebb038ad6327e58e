/*
 * Request body for a confirmation without pending URLs. It wraps a ConfirmationReq and inherits
 * header generation.
 */
package com.zalnevan.mytickets.sell.data

import com.zalnevan.network.request.BasicHawkRequest

class ConfirmXferReq(val ConfirmationRequest: ConfirmationReq) : BasicHawkRequest()
