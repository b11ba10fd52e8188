/*
 * Holds the username, password and user id needed by authenticated calls.
 */
package com.galmerel.app.data.local

data class FullSession(
    val username: String,
    val password: String,
    val userId: String
)
