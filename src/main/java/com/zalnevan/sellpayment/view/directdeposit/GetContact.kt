package com.zalnevan.sellpayment.view.directdeposit

import contract.BaseContract

/**
 * Adds no members; it gives BaseContract a distinct type here.
 */
abstract class GetContact: BaseContract()
