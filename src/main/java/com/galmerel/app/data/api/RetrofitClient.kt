package com.galmerel.app.data.api

import com.galmerel.app.BuildConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitClient {
    /** The server's address setting: the system property galmerel.base_url, null when unset. */
    val baseUrlSetting: String? get() = System.getProperty("galmerel.base_url")

    /** The server's address: the setting when set, else BuildConfig.BASE_URL. */
    val baseUrl: String get() = baseUrlSetting ?: BuildConfig.BASE_URL

    // Scalars comes first so the endpoints that answer plain text parse as String.
    val apiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
