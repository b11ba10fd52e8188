/*
 * Keeps the registration form fields as Compose state and validates them before calling the
 * repository's register inside the view model's coroutine scope. The UI observes state, which goes
 * to Error on a failed check, or to Loading and then Success or Error from the repository result.
 */
package com.galmerel.app.ui.screens.register

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmerel.app.data.repository.RechargeRepository
import com.galmerel.app.util.Resource
import kotlinx.coroutines.launch

/**
 * Name, 10-digit mobile, email + user-chosen password (kam se kam 4 chars).
 */
class RegisterViewModel(private val rechargeRepo: RechargeRepository) : ViewModel() {

    var name by mutableStateOf("")
    var mobile by mutableStateOf("")
    var email by mutableStateOf("")
    var password by mutableStateOf("")
    var confirmPassword by mutableStateOf("")

    var state: Resource<String> by mutableStateOf(Resource.Idle)
        private set

    fun submit() {
        // Checks run top to bottom and return on the first failure, so a blank name with a
        // 2-character password reports only the name message.
        if (name.isBlank()) { state = Resource.Error("Please enter your name"); return }
        if (mobile.length != 10) { state = Resource.Error("Please enter a valid 10-digit mobile number"); return }
        if (email.isBlank() || !email.contains("@")) { state = Resource.Error("Please enter a valid email address"); return }
        if (password.length < 4) { state = Resource.Error("Password kam se kam 4 characters ka ho"); return }
        if (password != confirmPassword) { state = Resource.Error("Passwords do not match"); return }

        viewModelScope.launch {
            state = Resource.Loading
            // A failure without a message falls back to a fixed text.
            rechargeRepo.register(name, mobile, email, password)
                .onSuccess { state = Resource.Success(it) }
                .onFailure { state = Resource.Error(it.message ?: "Registration failed") }
        }
    }
}
