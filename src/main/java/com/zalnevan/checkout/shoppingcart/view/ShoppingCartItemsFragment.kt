package com.zalnevan.checkout.shoppingcart.view

/**
 * Package-prefixed so these identifiers do not collide with other apps' strings.
 */
private const val SHOW_HOME_REQUEST = "com.zalnevan.SHOW_HOME"
private const val VIEW_SEARCH_ACTIVITY = "com.zalnevan.SEARCH_ACTIVITY"
private const val ARG_FORCE_USE_MIC = "force_use_mic"
