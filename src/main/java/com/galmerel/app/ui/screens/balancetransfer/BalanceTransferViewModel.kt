/*
 * Holds the form fields and result state for moving balance to or from a retailer, as Compose
 * snapshot state so the screen recomposes when they change. loadRetailers fetches the agent list
 * with the saved session into retailers. selectRetailer fills othersId from a chosen row, or the
 * user can type othersId directly. submit validates othersId and amount, then calls addBalance or
 * revertBalance depending on isSendMode and records the outcome in state. resetResult clears the
 * result and the form afterwards.
 */
package com.galmerel.app.ui.screens.balancetransfer

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmerel.app.data.model.AgentListRow
import com.galmerel.app.data.repository.AuthRepository
import com.galmerel.app.data.repository.RechargeRepository
import com.galmerel.app.util.Resource
import kotlinx.coroutines.launch

class BalanceTransferViewModel(
    private val authRepo: AuthRepository,
    private val rechargeRepo: RechargeRepository
) : ViewModel() {

    var othersId by mutableStateOf("")
    var amount by mutableStateOf("")
    var searchQuery by mutableStateOf("")

    /**
     * Failed validation sets Error directly; otherwise it goes to Loading, then to Success or
     * Error once the repository call returns. Only this class writes it.
     */
    var state by mutableStateOf<Resource<String>>(Resource.Idle)
        private set

    var retailers by mutableStateOf<Resource<List<AgentListRow>>>(Resource.Idle)
        private set

    var selectedRetailer by mutableStateOf<AgentListRow?>(null)
        private set

    var isSendMode by mutableStateOf(true)

    fun loadRetailers() {
        viewModelScope.launch {
            val session = authRepo.savedSession()
            if (session == null) {
                retailers = Resource.Error("Session expired, please login again")
                return@launch
            }
            retailers = Resource.Loading
            rechargeRepo.agentList(session.username, session.password, session.userId)
                .onSuccess { retailers = Resource.Success(it) }
                .onFailure { e -> retailers = Resource.Error(e.message ?: "Could not load retailer list") }
        }
    }

    fun selectRetailer(retailer: AgentListRow) {
        selectedRetailer = retailer
        // Prefers a non-blank username, then the mobile number, then an empty string, so a
        // username of only spaces falls through to mobileNo.
        othersId = retailer.username?.takeIf { it.isNotBlank() } ?: retailer.mobileNo ?: ""
    }

    fun clearSelection() {
        selectedRetailer = null
        othersId = ""
    }

    fun submit() {
        if (othersId.isBlank()) { state = Resource.Error("Please select a retailer or enter their mobile number / username"); return }
        val num = amount.toDoubleOrNull()
        // Zero and negatives are rejected. The parsed value only validates; the raw amount text is
        // what gets sent.
        if (num == null || num <= 0) { state = Resource.Error("Please enter a valid amount"); return }
        viewModelScope.launch {
            val creds = authRepo.savedCredentials()
            // Missing credentials are checked before Loading is set, so this error replaces the
            // previous state without a loading step.
            if (creds == null) { state = Resource.Error("Session expired, please login again"); return@launch }
            state = Resource.Loading
            // isSendMode is read inside the coroutine after credentials are fetched, so changing
            // it before that point changes which call is made.
            if (isSendMode) {
                rechargeRepo.addBalance(creds.first, creds.second, othersId, amount)
                    .onSuccess { state = Resource.Success(it) }
                    .onFailure { e -> state = Resource.Error(e.message ?: "Transfer failed") }
            } else {
                rechargeRepo.revertBalance(creds.first, creds.second, othersId, amount)
                    .onSuccess { state = Resource.Success(it) }
                    .onFailure { e -> state = Resource.Error(e.message ?: "Transfer failed") }
            }
        }
    }

    /**
     * Also clears selectedRetailer and searchQuery, but leaves isSendMode and the loaded retailers
     * as they are.
     */
    fun resetResult() { state = Resource.Idle; othersId = ""; amount = ""; selectedRetailer = null; searchQuery = "" }
}
