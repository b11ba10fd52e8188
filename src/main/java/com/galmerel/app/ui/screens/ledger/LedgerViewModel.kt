/*
 * Exposes the user's ledger entries as Compose state: load reads the saved credentials, fetches
 * the ledger with them and moves state through Loading to Success or Error.
 */
package com.galmerel.app.ui.screens.ledger

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmerel.app.data.repository.AuthRepository
import com.galmerel.app.data.repository.RechargeRepository
import com.galmerel.app.util.Resource
import kotlinx.coroutines.launch

class LedgerViewModel(private val authRepo: AuthRepository, private val rechargeRepo: RechargeRepository) : ViewModel() {
    var state by mutableStateOf<Resource<List<Map<String, String>>>>(Resource.Idle); private set

    fun load() {
        viewModelScope.launch {
            // With no saved session it reports an error and returns before Loading, so no ledger
            // request is made.
            val (username, password, userId) = authRepo.savedSession() ?: run { state = Resource.Error("Session expired, please login again"); return@launch }
            state = Resource.Loading
            state = rechargeRepo.getLedger(username, password, userId)
                .fold({ Resource.Success(it) }, { Resource.Error(it.message ?: "Failed to load ledger") })
        }
    }
}
