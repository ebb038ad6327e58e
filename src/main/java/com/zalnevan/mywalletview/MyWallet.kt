/*
 * A launch contract for the wallet screen: no input, a String result.
 */
package com.zalnevan.mywalletview

import androidx.activity.result.contract.ActivityResultContract

abstract class MyWallet : ActivityResultContract<Unit, String>()
