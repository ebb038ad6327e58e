/*
 * The two screen states; CheckEmail holds the username that was sent.
 */
package com.zalnevan.feature.login.view.forgetpassword

sealed class ForgetPasswordPageMode {
    object EnterEmail : ForgetPasswordPageMode()
    class CheckEmail(val username: String) : ForgetPasswordPageMode()
}
