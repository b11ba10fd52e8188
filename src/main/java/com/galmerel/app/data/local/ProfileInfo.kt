/*
 * Groups a user's business, contact, address and user-type fields into one immutable value.
 */
package com.galmerel.app.data.local

data class ProfileInfo(
    val businessName: String,
    val username: String,
    val mobileNo: String,
    val emailId: String,
    val postalAddress: String,
    val pincode: String,
    val userType: String
)
