/*
 * Maps a plan listing reply from Gson, where RDATA groups PlanItem lists under string keys.
 */
package com.galmerel.app.data.model

import com.google.gson.annotations.SerializedName

data class PlanFetchResponse(
    @SerializedName("ERROR") val error: String? = null,
    @SerializedName("STATUS") val status: String? = null,
    @SerializedName("Operator") val operator: String? = null,
    @SerializedName("Circle") val circle: String? = null,
    @SerializedName("RDATA") val categorizedPlans: Map<String, List<PlanItem>>? = null,
    @SerializedName("MESSAGE") val message: String? = null
) {
    /**
     * Success ignores STATUS and ERROR: one RDATA key is enough, even with an empty list.
     */
    val isSuccess: Boolean get() = !categorizedPlans.isNullOrEmpty()
}
