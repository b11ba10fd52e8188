/*
 * Maps an operator and circle lookup reply from Gson into nullable strings.
 */
package com.galmerel.app.data.model

import com.google.gson.annotations.SerializedName

data class OperatorFindResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("company") val operator: String? = null,
    @SerializedName("opcode") val opCode: String? = null,
    @SerializedName("circle") val circle: String? = null,
    @SerializedName("circle_code") val circleCode: String? = null,
    @SerializedName("message") val message: String? = null
) {
    /**
     * Only the exact lower-case string "true" counts as success, so "TRUE" or "1" read as failure.
     */
    val isSuccess: Boolean get() = status == "true"
}
