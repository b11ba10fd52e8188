/*
 * Holds the electricity bill form as Compose state and runs two network steps through
 * RechargeRepository. fetchBill looks up the bill and, when found, fills in the amount and the
 * consumer name. payBill sends the recharge using credentials saved in AuthRepository. The lookup
 * is optional: a failed fetch leaves amount as it is, so the user can type it in.
 */
package com.galmerel.app.ui.screens.electricity

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmerel.app.data.repository.AuthRepository
import com.galmerel.app.data.repository.RechargeRepository
import com.galmerel.app.util.Resource
import kotlinx.coroutines.launch

class ElectricityViewModel(
    private val authRepo: AuthRepository,
    private val rechargeRepo: RechargeRepository
) : ViewModel() {
    var consumerNumber by mutableStateOf("")
    var operatorCode by mutableStateOf("")
    var amount by mutableStateOf("")
    /**
     * Only this class writes these three values; they hold results from the repository, not user
     * input.
     */
    var consumerName by mutableStateOf<String?>(null)
        private set
    var fetchState by mutableStateOf<Resource<Unit>>(Resource.Idle)
        private set
    var payState by mutableStateOf<Resource<String>>(Resource.Idle)
        private set

    fun fetchBill() {
        // This check runs before any coroutine starts, so fetchState goes straight to Error with
        // no Loading step.
        if (consumerNumber.isBlank() || operatorCode.isBlank()) {
            fetchState = Resource.Error("Please enter consumer number and select board")
            return
        }
        viewModelScope.launch {
            fetchState = Resource.Loading
            rechargeRepo.fetchElectricityBill(consumerNumber, operatorCode)
                .onSuccess { response ->
                    if (response.isSuccess) {
                        // Only a non-null due amount replaces what the user typed; a null name
                        // still clears any earlier name.
                        response.billDetails?.dueAmount?.let { amount = it }
                        consumerName = response.billDetails?.name
                        fetchState = Resource.Success(Unit)
                    } else {
                        fetchState = Resource.Error(response.message ?: "Bill not found — you can still enter the amount manually")
                    }
                }
                .onFailure { fetchState = Resource.Error(it.message ?: "Failed to fetch bill — you can still enter the amount manually") }
        }
    }

    fun payBill() {
        if (consumerNumber.isBlank() || operatorCode.isBlank()) {
            payState = Resource.Error("Please enter consumer number and select board")
            return
        }
        val amt = amount.toDoubleOrNull()
        // The parse is only a check: "0" and "abc" are rejected, and "150.50" passes, but the
        // original string is sent, not amt.
        if (amt == null || amt <= 0) {
            payState = Resource.Error("Please enter a valid amount")
            return
        }
        viewModelScope.launch {
            val creds = authRepo.savedCredentials()
            if (creds == null) {
                payState = Resource.Error("Session expired, please login again")
                return@launch
            }
            // Loading is set only after credentials are found, so a missing session goes from Idle
            // straight to Error.
            payState = Resource.Loading
            rechargeRepo.doRecharge(
                username = creds.first,
                password = creds.second,
                circleCode = "2",
                operatorCode = operatorCode,
                number = consumerNumber,
                amount = amount
            ).fold(
                onSuccess = { msg -> payState = Resource.Success(msg) },
                onFailure = { payState = Resource.Error(it.message ?: "Payment failed") }
            )
        }
    }

    /**
     * operatorCode is not cleared, so the selected board stays selected after a reset.
     */
    fun resetPayState() {
        payState = Resource.Idle
        consumerNumber = ""
        amount = ""
        consumerName = null
        fetchState = Resource.Idle
    }
}
