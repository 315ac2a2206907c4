/*
 * Builds Retrofit service proxies that share one OkHttp client, whose interceptor stamps each
 * request with the session's userId and sessionId headers. The Retrofit instance is cached and
 * rebuilt only when SessionUtils.baseUrl changes, so a change of server takes effect for services
 * created afterwards.
 */
package com.bralatia.xiangmi.net

import com.bralatia.xiangmi.utils.SessionUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** Retrofit services over OkHttp and Gson, against the server that the setting [SessionUtils.baseUrl] names. */
object Requests {

    private var retrofit: Retrofit? = null

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                // Every call carries the signed-in user's session.
                chain.proceed(
                    chain.request().newBuilder()
                        .header("userId", SessionUtils.userId.toString())
                        .header("sessionId", SessionUtils.sessionId.orEmpty())
                        .build()
                )
            }
            .build()
    }

    /**
     * Synchronized, so callers on several threads share one cache check and build.
     */
    @Synchronized
    private fun retrofit(): Retrofit {
        val baseUrl = SessionUtils.baseUrl
        // A cached instance is reused only while its base URL string equals the setting; otherwise
        // a new one replaces the cache.
        retrofit?.takeIf { it.baseUrl().toString() == baseUrl }?.let { return it }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .also { retrofit = it }
    }

    fun <T> create(service: Class<T>): T = retrofit().create(service)
}
