/*
 * Signs users in through the API and reads or writes their stored session. On a successful login
 * the server's profile fields and the entered password are saved through SessionManager before the
 * result is returned. Every other method forwards straight to SessionManager. The remembered-login
 * calls keep a typed login and password apart from the full session.
 */
package com.galmerel.app.data.repository

import com.galmerel.app.data.api.ApiService
import com.galmerel.app.data.local.FullSession
import com.galmerel.app.data.local.ProfileInfo
import com.galmerel.app.data.local.SessionManager
import com.galmerel.app.data.model.AuthResponse

class AuthRepository(
    private val apiService: ApiService,
    private val sessionManager: SessionManager,
) {
    /**
     * Returns a Result rather than throwing, so an exception from the API call or from saving the
     * session ends up as a failure.
     */
    suspend fun login(username: String, password: String): Result<AuthResponse> {
        return try {
            val response = apiService.login(username, password)
            if (response.isSuccess) {
                // Fall back to the entered username when the server returns none or a blank one
                val effectiveUsername = response.username?.takeIf { it.isNotBlank() } ?: username

                // The save finishes before success is returned, so a caller reading the saved
                // session right after success sees this login's data.
                sessionManager.saveSession(
                    username = effectiveUsername,
                    password = password,
                    userId = response.userId,
                    businessName = response.businessName,
                    userType = response.userTypeName,
                    news = response.news,
                    whatsapp = response.whatsapp,
                    upiId = response.upi,
                    mobileNo = response.mobileNo,
                    emailId = response.emailId,
                    postalAddress = response.postalAddress,
                    pincode = response.pincode
                )
                Result.success(response)
            } else {
                // A null server message becomes "Login failed", but an empty message is passed
                // through unchanged.
                Result.failure(Exception(response.message ?: "Login failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun logout() = sessionManager.clear()
    suspend fun isLoggedIn() = sessionManager.isLoggedIn()
    suspend fun savedCredentials() = sessionManager.getCredentials()
    suspend fun savedSession(): FullSession? = sessionManager.getFullSession()
    suspend fun savedWhatsapp(): String? = sessionManager.getWhatsapp()
    suspend fun savedUpiId(): String? = sessionManager.getUpiId()
    suspend fun savedBusinessName(): String? = sessionManager.getBusinessName()
    suspend fun savedNews(): String? = sessionManager.getNews()
    suspend fun savedProfileInfo(): ProfileInfo? = sessionManager.getProfileInfo()
    /**
     * Stores the login input exactly as typed, which may differ from the username saved by login.
     */
    suspend fun rememberLogin(loginInput: String, password: String) = sessionManager.saveRememberedLogin(loginInput, password)
    /**
     * Gives the remembered login input and password as a pair, or null when none is stored.
     */
    suspend fun getRememberedLogin(): Pair<String, String>? = sessionManager.getRememberedLogin()
    suspend fun forgetRememberedLogin() = sessionManager.clearRememberedLogin()
}
