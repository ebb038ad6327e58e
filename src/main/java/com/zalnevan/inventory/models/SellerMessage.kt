/*
 * Pairs a nullable title with nullable message text; Java-serializable.
 */
package com.zalnevan.inventory.models

import java.io.Serializable

data class SellerMessage(val title: String?, val message: String?): Serializable
