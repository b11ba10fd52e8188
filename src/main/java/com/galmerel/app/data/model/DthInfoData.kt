/*
 * Carries the DTH subscriber details that Gson reads from the DATA object nested in
 * DthInfoResponse.
 */
package com.galmerel.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Keys such as "Next Recharge Date" and "PIN Code" contain spaces and must match the JSON exactly;
 * every value, including balance and dates, is a nullable String kept as sent.
 */
data class DthInfoData(
    @SerializedName("VC") val vc: String? = null,
    @SerializedName("Name") val name: String? = null,
    @SerializedName("Rmn") val registeredMobile: String? = null,
    @SerializedName("Balance") val balance: String? = null,
    @SerializedName("Monthly") val monthly: String? = null,
    @SerializedName("Next Recharge Date") val nextRechargeDate: String? = null,
    @SerializedName("Plan") val plan: String? = null,
    @SerializedName("Address") val address: String? = null,
    @SerializedName("City") val city: String? = null,
    @SerializedName("District") val district: String? = null,
    @SerializedName("State") val state: String? = null,
    @SerializedName("PIN Code") val pinCode: String? = null
)
