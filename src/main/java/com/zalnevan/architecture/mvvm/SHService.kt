/*
 * Base class for network services: subclasses take request headers from the network library's
 * request classes and Retrofit API instances from RetrofitServices.
 */
package com.zalnevan.architecture.mvvm

import com.zalnevan.network.ZalneVanRequest
import com.zalnevan.network.request.BasicHawkRequest
import com.zalnevan.network.retrofit.RetrofitServices

abstract class SHService {

    /**
     * Both header methods are open and build a new request object on every call.
     */
    open fun generateBFNReqHeaders(): Map<String, String> {
        return BasicHawkRequest().generateHeaders()
    }

    open fun generateGenericReqHeaders(): Map<String, String> {
        // An empty anonymous subclass is created only to reuse ZalneVanRequest's header generation.
        return object : ZalneVanRequest() {}.generateHeaders()
    }

    fun <T> getApi(apiInterface: Class<T>): T {
        return RetrofitServices.getApi(apiInterface)
    }
}
