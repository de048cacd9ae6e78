/*
 * Builds one Retrofit stack in the companion object and uses it both to create ApiService
 * implementations and to turn error bodies into Errors. The Gson, logging interceptor, OkHttp
 * client and Retrofit instance are created once, on first use of the companion, and are shared by
 * every RetrofitHelper. The base URL comes from the ims.api.url system property, with a built-in
 * default.
 */
package org.elmelix.ims.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.elmelix.ims.feature.shared.model.response.error.ErrorWrapper
import org.elmelix.ims.feature.shared.model.response.error.Errors
import org.elmelix.ims.utils.constant.ApiConstants
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitHelper {
    private lateinit var apiService: ApiService

    companion object {
        /**
         * Lenient parsing accepts JSON that strict Gson rejects; this instance parses both success
         * and error bodies.
         */
        val gson: Gson = GsonBuilder().setLenient().create()

        val loggingInterceptor = HttpLoggingInterceptor()
            .apply {
                // BASIC logs only request and response lines, not headers or bodies.
                level = HttpLoggingInterceptor.Level.BASIC
            }

        val okHttpClient: OkHttpClient =
            OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .addInterceptor(loggingInterceptor)
                .build()

        val retrofit: Retrofit =
            Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(System.getProperty("ims.api.url", "https://ims.example/api/v2/"))
                .client(okHttpClient)
                .build()
    }

    fun getApiService(): ApiService {
        // Each call creates a new proxy from the shared Retrofit instance.
        apiService = retrofit.create(ApiService::class.java)

        return apiService
    }

    /**
     * Returns code.internal_error for status 500, otherwise the first entry of the parsed
     * ErrorWrapper, and an empty Errors when the body is null, cannot be parsed or has no entries;
     * for example, a 422 with two errors yields only the first.
     */
    fun getFormattedError(code: Int, responseBody: ResponseBody?): Errors {
        responseBody?.let {
            return if (code == 500) {
                Errors(ApiConstants.codeInternalServerError)
            } else {
                val converter: Converter<ResponseBody, ErrorWrapper> =
                    retrofit.responseBodyConverter(ErrorWrapper::class.java, arrayOfNulls(0))
                val error: ErrorWrapper? = try { converter.convert(it) } catch (e: Exception) { null }

                if (error?.errors.isNullOrEmpty().not()) {
                    error?.errors?.get(0) ?: Errors()
                } else {
                    Errors()
                }
            }

        }
        return Errors()
    }

}
