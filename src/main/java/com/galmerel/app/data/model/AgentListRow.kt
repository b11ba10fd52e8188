package com.galmerel.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * A single agent row.
 */
data class AgentListRow(
    @SerializedName("business_name")
    val businessName: String? = null,

    @SerializedName("user_id")
    val userId: String? = null,

    @SerializedName("usertype_name")
    val userTypeName: String? = null,

    @SerializedName("username")
    val username: String? = null,

    @SerializedName("mobile_no")
    val mobileNo: String? = null,

    @SerializedName("balance")
    val balance: String? = null
)
