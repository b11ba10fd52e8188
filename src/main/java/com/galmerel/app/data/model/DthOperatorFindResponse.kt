/*
 * Maps a DTH operator lookup reply from Gson; every field is a nullable string.
 */
package com.galmerel.app.data.model

import com.google.gson.annotations.SerializedName

data class DthOperatorFindResponse(
    @SerializedName("ERROR") val error: String? = null,
    @SerializedName("STATUS") val status: String? = null,
    @SerializedName("DthNumber") val dthNumber: String? = null,
    @SerializedName("DthName") val dthName: String? = null,
    @SerializedName("DthOpCode") val dthOpCode: String? = null,
    @SerializedName("Message") val message: String? = null
) {
    /**
     * Only the exact string "1" counts as success, so null, "0" or "true" all give false.
     */
    val isSuccess: Boolean get() = status == "1"
}
