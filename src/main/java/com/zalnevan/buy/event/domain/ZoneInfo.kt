/*
 * Wraps a nullable zone identifier.
 */
package com.zalnevan.buy.event.domain

data class ZoneInfo (
  val id: String?
)
