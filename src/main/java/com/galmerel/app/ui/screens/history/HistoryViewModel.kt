/*
 * Loads the signed-in user's transaction history into Compose-observed Resource state. Each load
 * reads the saved credentials first and passes the pair's first and second elements to the
 * repository. A repeated call starts another coroutine, and whichever finishes last sets the final
 * state.
 */
package com.galmerel.app.ui.screens.history

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmerel.app.data.model.TransactionDto
import com.galmerel.app.data.repository.AuthRepository
import com.galmerel.app.data.repository.RechargeRepository
import com.galmerel.app.util.Resource
import kotlinx.coroutines.launch

class HistoryViewModel(
    private val authRepo: AuthRepository,
    private val rechargeRepo: RechargeRepository
) : ViewModel() {

    var state by mutableStateOf<Resource<List<TransactionDto>>>(Resource.Idle)
        private set

    fun load() {
        viewModelScope.launch {
            val creds = authRepo.savedCredentials()
            // Without saved credentials, no request is made and the state goes straight to Error,
            // skipping Loading.
            if (creds == null) { state = Resource.Error("Session expired, please login again"); return@launch }
            state = Resource.Loading
            // Loading is replaced once the request returns; a failure with no message gets fixed
            // fallback text.
            state = rechargeRepo.getTransactions(creds.first, creds.second).fold(
                onSuccess = { Resource.Success(it) },
                onFailure = { Resource.Error(it.message ?: "Failed to load history") }
            )
        }
    }
}
