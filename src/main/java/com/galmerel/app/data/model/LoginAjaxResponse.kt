/*
 * Maps a login reply from Gson into nullable strings; unlike the lookup models here, it derives no
 * success flag from status.
 */
package com.galmerel.app.data.model

import com.google.gson.annotations.SerializedName

data class LoginAjaxResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("username") val username: String? = null,
    @SerializedName("password") val password: String? = null,
    @SerializedName("redirect") val redirect: String? = null
)
