/*
 * An abstract activity result contract that takes a String input and returns a String result.
 */
package com.zalnevan.sellpayment.view.contract

import androidx.activity.result.contract.ActivityResultContract

abstract class EnrollDirectDeposit : ActivityResultContract<String, String>()
