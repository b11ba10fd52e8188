/*
 * Holds the complaint form as Compose state and submits it through the recharge repository. submit
 * rejects a form with any blank field, then, in viewModelScope, reads saved credentials, shows
 * Loading and folds the repository result into Success or Error for the screen to observe.
 */
package com.galmerel.app.ui.screens.complain

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmerel.app.data.repository.AuthRepository
import com.galmerel.app.data.repository.RechargeRepository
import com.galmerel.app.util.Resource
import kotlinx.coroutines.launch

/** Raise a Complaint for a mobile number. */
class ComplainViewModel(
    private val authRepo: AuthRepository,
    private val rechargeRepo: RechargeRepository
) : ViewModel() {

    var mobile by mutableStateOf("")
    var amount by mutableStateOf("")
    var date by mutableStateOf("")
    var message by mutableStateOf("")
    var state by mutableStateOf<Resource<String>>(Resource.Idle); private set

    fun submit() {
        // Only blankness is checked, so a whitespace-only field counts as empty and the amount and
        // date formats are not validated.
        if (mobile.isBlank() || amount.isBlank() || date.isBlank() || message.isBlank()) {
            state = Resource.Error("Sabhi fields bharein"); return
        }
        viewModelScope.launch {
            val creds = authRepo.savedCredentials()
            // Missing credentials end with Error before Loading is set.
            if (creds == null) { state = Resource.Error("Session expired, please login again"); return@launch }
            state = Resource.Loading
            val res = rechargeRepo.raiseComplaint(
                creds.first, creds.second, mobile, amount, date, message,
            )
            state = res.fold(
                { msg -> Resource.Success(msg.ifBlank { "Complaint darj ho gayi" }) },
                { Resource.Error(it.message ?: "Could not submit complaint") },
            )
        }
    }
}
