/*
 * Keeps the typed mobile number and turns each submit into a forgot-password request, published as
 * Compose-observed Resource state. A number whose length is not exactly 10 is rejected locally
 * with no request sent; otherwise the state moves to Loading, then to Success or Error.
 */
package com.galmerel.app.ui.screens.forgotpassword

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmerel.app.data.repository.RechargeRepository
import com.galmerel.app.util.Resource
import kotlinx.coroutines.launch

class ForgotPasswordViewModel(
    private val rechargeRepo: RechargeRepository
) : ViewModel() {

    var mobile by mutableStateOf("")
    var state: Resource<String> by mutableStateOf(Resource.Idle)
        private set

    fun submit() {
        if (mobile.length != 10) { state = Resource.Error("Please enter a valid 10-digit mobile number"); return }
        viewModelScope.launch {
            state = Resource.Loading
            val result = rechargeRepo.forgotPassword(mobile)
            // A failure with no message falls back to fixed text, so Error always carries one.
            state = result.fold(
                onSuccess = { Resource.Success(it) },
                onFailure = { Resource.Error(it.message ?: "Request failed") }
            )
        }
    }
}
