/*
 * A callable contract with no arguments and no result.
 */
package com.zalnevan.feature.login.view

interface SendLoginBroadcast {
    operator fun invoke()
}
