/*
 * Holds the FASTag payment form as Compose state and follows the same fetch-then-pay flow as the
 * electricity screen. The vehicle number takes the place of a consumer number. fetchBill can fill
 * in the amount and name from the lookup, and payBill sends the recharge with saved credentials.
 * resetPayState clears the form for the next payment.
 */
package com.galmerel.app.ui.screens.fastag

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmerel.app.data.repository.AuthRepository
import com.galmerel.app.data.repository.RechargeRepository
import com.galmerel.app.util.Resource
import kotlinx.coroutines.launch

class FastagViewModel(
    private val authRepo: AuthRepository,
    private val rechargeRepo: RechargeRepository
) : ViewModel() {
    var vehicleNumber by mutableStateOf("")
    var operatorCode by mutableStateOf("")
    var amount by mutableStateOf("")
    var consumerName by mutableStateOf<String?>(null)
        private set
    var fetchState by mutableStateOf<Resource<Unit>>(Resource.Idle)
        private set
    var payState by mutableStateOf<Resource<String>>(Resource.Idle)
        private set

    fun fetchBill() {
        // Here one combined message covers both fields, while payBill checks each field on its own
        // and gives a separate message for each.
        if (vehicleNumber.isBlank() || operatorCode.isBlank()) {
            fetchState = Resource.Error("Please enter vehicle number and select issuer")
            return
        }
        viewModelScope.launch {
            fetchState = Resource.Loading
            rechargeRepo.fetchFastagBill(vehicleNumber, operatorCode)
                .onSuccess { resp ->
                if (resp.isSuccess) {
                    // A failed lookup leaves amount unchanged, so manual entry still works. A
                    // non-null dueAmount overwrites any value the user already typed.
                    resp.billDetails?.dueAmount?.let { amount = it }
                    consumerName = resp.billDetails?.name
                    fetchState = Resource.Success(Unit)
                } else {
                    fetchState = Resource.Error(
                        resp.message ?: "Details not found — you can still enter the amount manually"
                    )
                }
            }
            .onFailure { fetchState = Resource.Error(it.message ?: "Failed to fetch details — you can still enter the amount manually") }
        }
    }

    fun payBill() {
        if (vehicleNumber.isBlank()) { payState = Resource.Error("Please enter the vehicle number"); return }
        if (operatorCode.isBlank()) { payState = Resource.Error("Please select an issuer"); return }
        val amt = amount.toDoubleOrNull()
        // The check parses to a Double only to reject empty, non-numeric, zero or negative input.
        // The unparsed amount string goes to doRecharge.
        if (amt == null || amt <= 0) { payState = Resource.Error("Please enter a valid amount"); return }
        viewModelScope.launch {
            val creds = authRepo.savedCredentials()
            // A null result ends the coroutine before Loading is set, so the screen never shows a
            // spinner for this case.
            if (creds == null) { payState = Resource.Error("Session expired, please login again"); return@launch }
            payState = Resource.Loading
            rechargeRepo.doRecharge(
                username       = creds.first,
                password       = creds.second,
                circleCode     = "2",
                operatorCode   = operatorCode,
                number         = vehicleNumber,
                amount         = amount
            ).fold(
                onSuccess = { msg -> payState = Resource.Success(msg) },
                onFailure = { payState = Resource.Error(it.message ?: "Payment failed") }
            )
        }
    }

    /**
     * The issuer selection is kept, while the vehicle number, amount, name and both states go back
     * to their initial values.
     */
    fun resetPayState() {
        payState = Resource.Idle
        vehicleNumber = ""
        amount = ""
        consumerName = null
        fetchState = Resource.Idle
    }
}
