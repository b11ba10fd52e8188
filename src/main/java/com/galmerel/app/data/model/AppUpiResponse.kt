package com.galmerel.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * UPI payment response; success needs status "true" and a non-blank payment URL.
 */
data class AppUpiResponse(
    @SerializedName("status")
    val status: String? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("payment_url")
    val paymentUrl: String? = null
) {
    /**
     * Case-sensitive match, so "True" fails; a whitespace-only payment URL also counts as failure.
     */
    val isSuccess: Boolean
        get() = status == "true" && !paymentUrl.isNullOrBlank()
}
