package com.galmerel.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Holds one plan entry; rs is a Double, so whole-number prices parse too.
 */
data class PlanItem(
    @SerializedName("rs") val rs: Double? = null,
    @SerializedName("validity") val validity: String? = null,
    @SerializedName("desc") val desc: String? = null
)
