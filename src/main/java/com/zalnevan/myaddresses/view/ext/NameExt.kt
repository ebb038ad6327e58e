/*
 * Builds a contact's display name as first and last name separated by one space.
 */
package com.zalnevan.myaddresses.view.ext

import com.zalnevan.myaddressesusecase.model.Contact

val Contact.fullName: String
    get() = "$firstName $lastName"
