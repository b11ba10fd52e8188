/*
 * Holds one recharge transaction record read from JSON by Gson, each field bound to the key in its
 * SerializedName annotation. Every field is a nullable String, so amount and balance need parsing
 * before any arithmetic.
 */
package com.galmerel.app.data.model

import com.google.gson.annotations.SerializedName

data class TransactionDto(
    @SerializedName("recharge_id") val rechargeId: String? = null,
    @SerializedName("company_name") val companyName: String? = null,
    @SerializedName("company_id") val companyId: String? = null,
    @SerializedName("amount") val amount: String? = null,
    @SerializedName("balance") val balance: String? = null,
    @SerializedName("recharge_date") val rechargeDate: String? = null,
    @SerializedName("recharge_status") val rechargeStatus: String? = null,
    @SerializedName("mobile_no") val mobileNo: String? = null,
    @SerializedName("operator_id") val operatorId: String? = null
)
