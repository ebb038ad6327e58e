/*
 * Declares the app token string as a constant private to this file.
 */
package com.zalnevan.clients.impl

private const val APP_TOKEN = "YOUR_APP_TOKEN"
