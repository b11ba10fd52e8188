/*
 * Wraps a DTH lookup reply around DthInfoData and derives success from it.
 */
package com.galmerel.app.data.model

import com.google.gson.annotations.SerializedName

data class DthInfoResponse(
    @SerializedName("error") val error: String? = null,
    @SerializedName("DATA") val data: DthInfoData? = null,
    @SerializedName("Message") val message: String? = null
) {
    /**
     * Needs error to be exactly "0" and DATA present; a null error fails.
     */
    val isSuccess: Boolean get() = error == "0" && data != null
}
