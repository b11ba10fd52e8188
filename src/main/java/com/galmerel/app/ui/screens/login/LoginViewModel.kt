/*
 * Holds the login form's fields as Compose state and signs in through AuthRepository.
 * loadRememberedLogin prefills username and password from stored values; login validates the
 * fields, calls the repository, then launches saving or clearing of the remembered credentials
 * according to rememberMe and invokes the caller's callback.
 */
package com.galmerel.app.ui.screens.login

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmerel.app.data.repository.AuthRepository
import com.galmerel.app.util.Resource
import kotlinx.coroutines.launch

class LoginViewModel(private val authRepo: AuthRepository) : ViewModel() {

    var username by mutableStateOf("")
    var password by mutableStateOf("")
    var rememberMe by mutableStateOf(true)

    var state by mutableStateOf<Resource<Unit>>(Resource.Idle)
        private set

    fun loadRememberedLogin() {
        viewModelScope.launch {
            authRepo.getRememberedLogin()?.let { (savedUsername, savedPassword) ->
                username = savedUsername
                password = savedPassword
            }
        }
    }

    fun login(onSuccess: () -> Unit) {
        // Blank input fails at once without a coroutine or network call.
        if (username.isBlank() || password.isBlank()) {
            state = Resource.Error("Username and password are both required")
            return
        }
        viewModelScope.launch {
            state = Resource.Loading
            authRepo.login(username.trim(), password)
            .onSuccess {
                // Saving or clearing runs in its own coroutine, so onSuccess does not wait for it
                // to finish.
                viewModelScope.launch {
                    if (rememberMe) {
                        authRepo.rememberLogin(username.trim(), password)
                    } else {
                        authRepo.forgetRememberedLogin()
                    }
                }
                // The callback runs before state becomes Success.
                onSuccess()
                state = Resource.Success(Unit)
            }.onFailure {
                state = Resource.Error(it.message ?: "Login failed")
            }
        }
    }
}
