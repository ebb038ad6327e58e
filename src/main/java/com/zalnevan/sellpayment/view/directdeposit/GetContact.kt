/*
 * Abstract activity-result contract taking a String input and producing a String result.
 */
package com.zalnevan.sellpayment.view.directdeposit

import androidx.activity.result.contract.ActivityResultContract

abstract class GetContact: ActivityResultContract<String, String>()
