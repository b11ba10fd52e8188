/*
 * Loads commission data for the saved session as a list of string maps and exposes it as
 * Compose-observable state. The state moves from Idle through Loading to Success or Error.
 */
package com.galmerel.app.ui.screens.margin

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmerel.app.data.repository.AuthRepository
import com.galmerel.app.data.repository.RechargeRepository
import com.galmerel.app.util.Resource
import kotlinx.coroutines.launch

class MarginViewModel(
    private val authRepo: AuthRepository,
    private val rechargeRepo: RechargeRepository,
) : ViewModel() {
    var state: Resource<List<Map<String, String>>> by mutableStateOf(Resource.Idle); private set

    fun load() {
        viewModelScope.launch {
            // With no saved session, Error is set and the coroutine ends before Loading, so no
            // request is made. Otherwise the session's three components supply username, password
            // and user id.
            val session = authRepo.savedSession() ?: run {
                state = Resource.Error("Session expired, please login again"); return@launch
            }
            val (username, password, userId) = session
            state = Resource.Loading
            state = rechargeRepo.getCommission(username, password, userId)
                .fold(onSuccess = { Resource.Success(it) }, onFailure = { Resource.Error(it.message ?: "Failed to load margin") })
        }
    }
}
