/*
 * Carries a status, a message and a user's profile and settings fields as Gson maps them from
 * JSON, with each snake_case key bound to a nullable String. Every property defaults to null, so a
 * missing key leaves null rather than failing. Numeric-looking values such as balance, pincode and
 * set_amount stay as text for callers to parse.
 */
package com.galmerel.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Authentication response.
 * status "true" (any case) means success.
 */
data class AuthResponse(
    @SerializedName("status")
    val status: String? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("business_name")
    val businessName: String? = null,

    @SerializedName("user_id")
    val userId: String? = null,

    @SerializedName("usertype_name")
    val userTypeName: String? = null,

    @SerializedName("username")
    val username: String? = null,

    @SerializedName("postal_address")
    val postalAddress: String? = null,

    @SerializedName("pincode")
    val pincode: String? = null,

    @SerializedName("mobile_no")
    val mobileNo: String? = null,

    @SerializedName("emailid")
    val emailId: String? = null,

    @SerializedName("balance")
    val balance: String? = null,

    @SerializedName("news")
    val news: String? = null,

    @SerializedName("upi")
    val upi: String? = null,

    @SerializedName("set_amount")
    val setAmount: String? = null,

    @SerializedName("whatsapp")
    val whatsapp: String? = null,

    @SerializedName("paytm_gateway")
    val paytmGateway: String? = null,

    @SerializedName("marchant_upi")
    val merchantUpi: String? = null
) {
    /**
     * Reads status alone: null gives false, "TRUE" passes, and "1" or "yes" fail. Unlike
     * AppUpiResponse.isSuccess, it accepts any case and checks no other field, so success does not
     * mean the profile fields are filled.
     */
    val isSuccess: Boolean
        get() = status != null && status.equals("true", ignoreCase = true)
}
