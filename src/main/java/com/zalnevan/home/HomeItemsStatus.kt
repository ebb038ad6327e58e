package com.zalnevan.home

/**
 * Home list states; only Success and LoadMore carry HomeItem lists, and the others are singletons.
 */
sealed class HomeItemsStatus {
    object Loading : HomeItemsStatus()
    object Empty : HomeItemsStatus()
    object Error : HomeItemsStatus()
    data class Success(val items: List<HomeItem>) : HomeItemsStatus()
    data class LoadMore(val items: List<HomeItem>) : HomeItemsStatus()
}
