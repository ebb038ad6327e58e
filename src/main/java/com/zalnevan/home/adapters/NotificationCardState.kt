/*
 * Holds a single mutable flag, isDismissed, which starts false.
 */
package com.zalnevan.home.adapters

class NotificationCardState {
    var isDismissed = false
}
