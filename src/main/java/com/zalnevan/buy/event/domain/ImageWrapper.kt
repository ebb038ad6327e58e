/*
 * Holds an image's plain and SSL URLs, both nullable, plus a flag marking the primary image.
 */
package com.zalnevan.buy.event.domain

data class ImageWrapper(val url: String?, val urlSsl: String?, val primaryInd: Boolean)
