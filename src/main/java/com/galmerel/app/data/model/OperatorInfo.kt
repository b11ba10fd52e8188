/*
 * Holds operator details parsed by Gson with typed fields: productId as Long, and status and
 * postpaid as Booleans that stay null when absent.
 */
package com.galmerel.app.data.model

import com.google.gson.annotations.SerializedName

data class OperatorInfo(
    @SerializedName("Operator") val operator: String? = null,
    @SerializedName("Circle") val circle: String? = null,
    @SerializedName("product_id") val productId: Long? = null,
    @SerializedName("status") val status: Boolean? = null,
    @SerializedName("postpaid") val postpaid: Boolean? = null,
    @SerializedName("source") val source: String? = null,
    @SerializedName("amount") val amount: String? = null,
    @SerializedName("consumer_name") val consumerName: String? = null
)
