package com.galmerel.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Company bank account details.
 */
data class BankDto(
    @SerializedName("bank_id")
    val bankId: String? = null,

    @SerializedName("bank_name")
    val bankName: String? = null,

    @SerializedName("account_number")
    val accountNumber: String? = null,

    @SerializedName("ifsc_code")
    val ifscCode: String? = null,

    @SerializedName("branch_name")
    val branchName: String? = null
)
