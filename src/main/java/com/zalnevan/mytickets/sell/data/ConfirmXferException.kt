/*
 * The service throws this when a confirmation call fails or reports another status, and the
 * repository turns it into Failure.
 */
package com.zalnevan.mytickets.sell.data

class ConfirmXferException : Exception()
