/*
 * Looks up transactions for an entered number: search validates the input, loads the saved
 * session, then queries the repository with that session's credentials, and exposes the outcome
 * through state for the UI.
 */
package com.galmerel.app.ui.screens.search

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

class SearchViewModel(
    private val authRepo: AuthRepository,
    private val rechargeRepo: RechargeRepository
) : ViewModel() {

    var number by mutableStateOf("")

    var state: Resource<List<TransactionDto>> by mutableStateOf(Resource.Idle)
        private set

    fun search() {
        if (number.isBlank()) { state = Resource.Error("Please enter a number"); return }
        viewModelScope.launch {
            // The session is read anew on every search; if none is saved, state becomes Error and
            // Loading is never shown.
            val session = authRepo.savedSession()
            if (session == null) {
                state = Resource.Error("Session expired, please login again")
                return@launch
            }
            state = Resource.Loading
            // Credentials come from the saved session, not from this view model's fields.
            rechargeRepo.searchMobile(session.username, session.password, session.userId, number)
                .onSuccess { state = Resource.Success(it) }
                .onFailure { state = Resource.Error(it.message ?: "Search failed") }
        }
    }
}
