package com.zalnevan.mytickets

/**
 * Compared exactly, case included, against an order's overallStatus.
 */
const val ORDER_CANCELLED_STATUS = "cancelled"
