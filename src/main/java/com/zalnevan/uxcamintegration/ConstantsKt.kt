/*
 * Declares an event name for the UXCam integration package.
 */
package com.zalnevan.uxcamintegration

const val EVENT_BUY_INTENTION = "buy_intention"
