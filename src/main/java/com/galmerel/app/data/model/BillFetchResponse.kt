/*
 * Wraps a bill-fetch reply, with BillDetails nested under its annotated key and a success flag
 * derived from the reply.
 */
package com.galmerel.app.data.model

import com.google.gson.annotations.SerializedName

data class BillFetchResponse(
    @SerializedName("ERROR") val error: String? = null,
    @SerializedName("STATUS") val status: String? = null,
    @SerializedName("BILLDEATILS") val billDetails: BillDetails? = null,
    @SerializedName("ORDERID") val orderId: String? = null,
    @SerializedName("MESSAGE") val message: String? = null
) {
    /**
     * True only when status is exactly the string "1" and details were parsed; a "1" status with
     * no details still counts as failure.
     */
    val isSuccess: Boolean get() = status == "1" && billDetails != null
}
