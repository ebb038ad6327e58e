/*
 * A performer with a fixed id, a mutable nullable name and an optional image list.
 */
package com.zalnevan.buy.event.domain

data class Performer(val id: String, var name: String?, val images: List<ImageWrapper>?)
