/*
 * Declares the sensor data request header name as a constant private to this file.
 */
package com.zalnevan.clients.impl

private const val HEADER_AKAMAI_DATA = "X-acf-sensor-data"
