/*
 * Builds the shared OkHttpClient and supplies the header values its interceptors need: the
 * Authorization value for each request, the User-Agent string and the stored user token.
 * getAuthorizationToken uses the GuestUser token for guests, the token in the injected preferences
 * for logged-in users, and otherwise falls back to Switchboard tokens. The preference manager is
 * injected lazily through Koin, so Koin must be started before either token method is first
 * called.
 */
package com.zalnevan.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import com.zalnevan.core.PreferenceManager
import com.zalnevan.core.environment.Switchboard
import com.zalnevan.core.util.ApplicationUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import okhttp3.Authenticator
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

object NetworkUtils: KoinComponent {
    const val PREFS_ACCESS_TOKEN = "access_token"

    /**
     * Applied in milliseconds to both read and write timeouts, so 30 seconds; the connect timeout
     * is not set and keeps the OkHttp default.
     */
    private const val OK_HTTP_TIMEOUT = 30000
    private const val CACHE_FOLDER_NAME = "okhttp-retrofit-cache"
    /**
     * 10 * 1024 * 1024 = 10485760 bytes of disk cache.
     */
    private const val CACHE_MAX_SIZE = (10 * 1024 * 1024).toLong()
    const val BEARER = "Bearer"

    private val preferenceManager: PreferenceManager by inject()

    @JvmStatic
    fun buildOkHttpClient(application: Context, interceptors: Array<Interceptor>,
                          authenticator: Authenticator? = null): OkHttpClient {
        // Each call points at the same folder name under the app cache directory, so clients built
        // here share one cache location.
        val cacheDirectory = File(application.cacheDir, CACHE_FOLDER_NAME)
        val httpClient = OkHttpClient.Builder()
                .protocols(listOf(Protocol.HTTP_1_1,Protocol.HTTP_2))
                .cache(Cache(cacheDirectory, CACHE_MAX_SIZE))
                .readTimeout(OK_HTTP_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
                .writeTimeout(OK_HTTP_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
        // Interceptors are added in array order, which is the order OkHttp runs them.
        interceptors.forEach {
            httpClient.addInterceptor(it)
        }
        // With no authenticator, OkHttp hands 401 responses back to the caller unchanged.
        if (authenticator != null) {
            httpClient.authenticator(authenticator)
        }
        return httpClient.build()
    }

    /**
     * Provides the authorization token needed for the OKHTTP client
     */
    @JvmStatic
    fun getAuthorizationToken(request: ZalneVanRequest): String{
        val result: String

        // The user token comes first, then the app token, then the basic token. A guest token
        // replaces the stored user token only when the request asks for it and GuestUser holds a
        // non-empty token.
        if(request.requires_user_token){
            result = if (request.check_guest_token && GuestUser.accessToken.isNotEmpty()){
                "${BEARER} ${GuestUser.accessToken}"
            } else {
                "${BEARER} ${preferenceManager.sharedPrefs.getString(PREFS_ACCESS_TOKEN,"")}"
            }

        } else if(request.requires_app_token) {
            // Unlike the user branch, the Switchboard tokens are returned as given, with no Bearer
            // prefix added here.
            result = Switchboard.getInstance().getApplicationToken()

        }  else {
            result = Switchboard.getInstance().getBasicToken()
        }

        return result
    }


    /**
     * Provides the User-Agent header.
     * @return - Formatted string with application, mobile platform
     */
    @JvmStatic
    fun getUserAgent(context: Context): String {
        val appVersion = ApplicationUtils.getAppVersionName(context)
        val version = Build.VERSION.RELEASE
        val brand = Build.BRAND
        val model = Build.MODEL
        val displayMetrics = context.getResources().getDisplayMetrics()
        val scale = displayMetrics.density
        val ipAddress = getIPAddress()
        // The result has the shape "ZalneVan/<app version> (And <release>; <brand> <model>;
        // scale/2.0; <ip>)", and the ip part can be empty.
        return String.format("ZalneVan/%s (And %s; %s %s; scale/%s; %s)",
                appVersion, version, brand, model, scale, ipAddress)
    }

    /**
     * Get an API token associated with the user
     * who is logged in
     * @return - API token or an empty string if the user is not logged in.
     */
    @JvmStatic
    fun getUserToken(): String {
        val accessToken = preferenceManager.sharedPrefs.getString(PREFS_ACCESS_TOKEN, "")
        // getString is declared nullable, so the elvis keeps this method from ever returning null.
        return accessToken ?: ""
    }

    //Returns the current network state
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
        // Both a null active network and one that is not connected give false.
        return activeNetwork?.isConnected == true
    }
}
