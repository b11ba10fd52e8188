/*
 * Holds the fields of a single bill as Gson reads them from a bill-fetch JSON object, keyed by the
 * capitalised names in each annotation.
 */
package com.galmerel.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String that defaults to null, so a missing key gives null and amounts
 * and dates stay as raw text.
 */
data class BillDetails(
    @SerializedName("Name") val name: String? = null,
    @SerializedName("DueAmount") val dueAmount: String? = null,
    @SerializedName("DueDate") val dueDate: String? = null,
    @SerializedName("BillNumber") val billNumber: String? = null,
    @SerializedName("BillDate") val billDate: String? = null,
    @SerializedName("Balance") val balance: String? = null,
    @SerializedName("BillPeriod") val billPeriod: String? = null
)
