/*
 * Formats a venue's address as address1, an optional address2 line, then "locality, state", or
 * returns an empty string when there is no address.
 */
package com.zalnevan.buy.event.domain

fun Venue.getFormattedVenueLocation(): String {
  return address?.let { address ->
    val stringBuilder = StringBuilder(address.address1 ?: "").append("\n")
    // A blank address2 is skipped, so no empty line appears.
    if (address.address2?.isNotEmpty() == true) {
      stringBuilder.append(address.address2)
          .append("\n")
    }
    stringBuilder.append(address.locality).append(", ")
        .append(address.state)
        .toString()
  } ?: ""
}
