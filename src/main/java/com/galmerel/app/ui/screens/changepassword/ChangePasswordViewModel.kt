/*
 * Holds the change-password form as Compose state and turns a submit into a Resource the screen
 * observes. submit validates the fields locally, then, in viewModelScope, reads saved credentials
 * and sends them with the old and new passwords to the recharge repository, folding its result
 * into Success or Error.
 */
package com.galmerel.app.ui.screens.changepassword

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmerel.app.data.repository.AuthRepository
import com.galmerel.app.data.repository.RechargeRepository
import com.galmerel.app.util.Resource
import kotlinx.coroutines.launch

/** Change Login Password — old (current) + new password. */
class ChangePasswordViewModel(
    private val authRepo: AuthRepository,
    private val rechargeRepo: RechargeRepository
) : ViewModel() {

    var oldPassword by mutableStateOf("")
    var newPassword by mutableStateOf("")
    var confirmPassword by mutableStateOf("")
    /**
     * Starts Idle and is written only by submit, so the screen can read it but not set it.
     */
    var state by mutableStateOf<Resource<String>>(Resource.Idle); private set

    fun submit() {
        // Checks run in order and the first failure sets Error and returns, so no request is made.
        if (oldPassword.isBlank()) { state = Resource.Error("Please enter your current password"); return }
        // For example, "abc" (3 characters) is rejected while "abcd" passes; there is no upper
        // limit.
        if (newPassword.length < 4) { state = Resource.Error("New password must be at least 4 characters"); return }
        if (newPassword != confirmPassword) { state = Resource.Error("New password does not match"); return }
        viewModelScope.launch {
            val creds = authRepo.savedCredentials()
            // Missing credentials end with Error without ever passing through Loading.
            if (creds == null) { state = Resource.Error("Session expired, please login again"); return@launch }
            state = Resource.Loading
            state = rechargeRepo.changePassword(creds.first, creds.second, oldPassword, newPassword)
                .fold({ msg -> Resource.Success(msg) },
                      { Resource.Error(it.message ?: "Failed to change password") })
        }
    }
}
