/*
 * String constants holding seat trait IDs for connected organizer, employee and company.
 */
package com.zalnevan.core.models.buy.event

const val SEAT_TRAIT_CONNECTED_ORGANIZER = "16513"
const val SEAT_TRAIT_CONNECTED_EMPLOYEE = "16481"
const val SEAT_TRAIT_CONNECTED_COMPANY = "16482"
