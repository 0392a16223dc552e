/*
 * Builds and caches the app's HTTP stack: two OkHttp clients and two Retrofit instances, each
 * created lazily on first access. The ad instance uses the client that adds an X-Client-Info JSON
 * header to every request. The story instance uses a logging-only client and takes its base URL
 * from the fairy.api.url system property when set. The service getters call create on every read,
 * so each read returns a new proxy that shares the cached client.
 */
package cn.lorvetro.fairy.net

import cn.lorvetro.fairy.net.api.HeaderParams
import cn.lorvetro.fairy.net.api.Logger
import cn.lorvetro.fairy.net.api.LoggingInterceptor

import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 实例化一些实体，倒入原来也可以
 */
object RetrofitFactory {

    private const val API_URL = "http://203.0.113.10:8080/" //广告用
    private const val API_COMICURL = "https://www.storyapp.example/" //漫画用

    private val okHttpClient: OkHttpClient
            by lazy {
                val logging = LoggingInterceptor(Logger())
                logging.setLevel(LoggingInterceptor.Level.BODY)

                // Added before the logging interceptor, so it runs first and logged requests
                // already carry the header; HeaderParams is built and serialised again for every
                // request.
                val interceptor = object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val originalRequest = chain.request()
                        val requestBuilder = originalRequest.newBuilder()
                                .addHeader("X-Client-Info", Gson().toJson(HeaderParams()))
                        val request = requestBuilder.build()
                        return chain.proceed(request)
                    }
                }

                // Only the connect timeout is set, to 9 seconds; read and write timeouts keep
                // OkHttp's defaults.
                OkHttpClient()
                        .newBuilder()
                        .addInterceptor(interceptor)
                        .addInterceptor(logging)
                        .connectTimeout(9, TimeUnit.SECONDS)
                        .build()
            }
    /**
     * Same setup as okHttpClient minus the header interceptor; only the story Retrofit instance
     * uses it.
     */
    private val okHttpClientNoInterceptor: OkHttpClient
            by lazy {
                val logging = LoggingInterceptor(Logger())
                logging.setLevel(LoggingInterceptor.Level.BODY)

                OkHttpClient()
                        .newBuilder()
                        .addInterceptor(logging)
                        .connectTimeout(9, TimeUnit.SECONDS)
                        .build()
            }

    val adServiceRetrofit: Retrofit
            by lazy {
                Retrofit.Builder()
                        .baseUrl(API_URL)
                        .client(okHttpClient)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
            }
    private val instanceV1: Retrofit
            by lazy {
                // A fairy.api.url system property replaces the story host; Retrofit rejects a base
                // URL that does not end in "/", and both constants do.
                Retrofit.Builder()
                        .baseUrl(System.getProperty("fairy.api.url", API_COMICURL))
                        .client(okHttpClientNoInterceptor)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
            }

    /**
     * Each read creates a new proxy from the single cached instanceV1.
     */
    val comicServiceV1: FairyTaleService
        get() = instanceV1.create(FairyTaleService::class.java)

    val adService: AdService
        get() = adServiceRetrofit.create(AdService::class.java)

}
