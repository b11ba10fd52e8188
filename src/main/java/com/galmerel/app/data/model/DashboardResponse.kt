/*
 * Holds the dashboard status and purchase totals as Gson reads them from lower-case keys; each
 * count stays a nullable String and is null when its key is absent.
 */
package com.galmerel.app.data.model

import com.google.gson.annotations.SerializedName

data class DashboardResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("total_purchase") val totalPurchase: String? = null,
    @SerializedName("total_success") val totalSuccess: String? = null,
    @SerializedName("total_pending") val totalPending: String? = null
)
