/*
 * Result contract launched with no input that returns a String; MyAddressesActivity builds the
 * concrete one.
 */
package com.zalnevan.myaddresses.view

import androidx.activity.result.contract.ActivityResultContract

abstract class MyAddresses : ActivityResultContract<Unit, String>()
