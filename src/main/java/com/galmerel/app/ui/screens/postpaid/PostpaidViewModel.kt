/*
 * Backs a postpaid bill screen. The UI writes mobile number, operator and amount into observable
 * fields. fetchBill can look up the bill to prefill amount and consumer name. payBill validates
 * the fields and sends the payment through the recharge call with saved credentials. fetchState
 * and payState track each request separately, and resetPayState clears both with most inputs.
 */
package com.galmerel.app.ui.screens.postpaid

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmerel.app.data.repository.AuthRepository
import com.galmerel.app.data.repository.RechargeRepository
import com.galmerel.app.util.Resource
import kotlinx.coroutines.launch

class PostpaidViewModel(
    private val authRepo: AuthRepository,
    private val rechargeRepo: RechargeRepository,
) : ViewModel() {

    var mobileNumber  by mutableStateOf("")
    var operatorCode  by mutableStateOf("")
    var amount        by mutableStateOf("")
    var consumerName  by mutableStateOf<String?>(null); private set

    /**
     * fetchState carries only Unit; the fetched data is written into amount and consumerName
     * instead.
     */
    var fetchState by mutableStateOf<Resource<Unit>>(Resource.Idle);  private set
    var payState   by mutableStateOf<Resource<String>>(Resource.Idle); private set

    fun fetchBill() {
        if (mobileNumber.isBlank() || operatorCode.isBlank()) {
            fetchState = Resource.Error("Please enter mobile number and select operator")
            return
        }
        viewModelScope.launch {
            fetchState = Resource.Loading
            // Any fetch failure is shown on fetchState only and never blocks payBill, which
            // applies its own checks and ignores fetchState.
            rechargeRepo.fetchPostpaidBill(mobileNumber, operatorCode).onSuccess { resp ->
                if (resp.isSuccess) {
                    // Pre-fill the amount field from the fetched bill
                    resp.billDetails?.dueAmount?.let { amount = it }
                    // If billDetails is null, consumerName is cleared while amount keeps what was
                    // typed.
                    consumerName = resp.billDetails?.name
                    fetchState = Resource.Success(Unit)
                } else {
                    // Bill not found — let user enter amount manually instead of hard-blocking
                    fetchState = Resource.Error(
                        resp.message ?: "Bill not found — you can still enter the amount manually"
                    )
                }
            }.onFailure { e ->
                // Fetch failed — let user enter manually
                fetchState = Resource.Error(
                    e.message ?: "Failed to fetch bill — you can still enter the amount manually"
                )
            }
        }
    }

    fun payBill() {
        // Validate mobile number
        if (mobileNumber.length != 10) {
            payState = Resource.Error("Please enter a valid 10-digit mobile number"); return
        }
        // Validate operator
        if (operatorCode.isBlank()) {
            payState = Resource.Error("Please select an operator"); return
        }
        // Validate amount
        if (amount.toDoubleOrNull() == null || amount.toDouble() <= 0) {
            payState = Resource.Error("Please enter a valid amount"); return
        }
        viewModelScope.launch {
            val (username, password) = authRepo.savedCredentials() ?: run {
                payState = Resource.Error("Session expired, please login again"); return@launch
            }
            payState = Resource.Loading
            // The amount is sent as the raw string that passed the numeric check, not as the
            // parsed double.
            payState = rechargeRepo.doRecharge(
                username,
                password,
                "2",
                operatorCode,
                mobileNumber,
                amount
            ).fold(onSuccess = { Resource.Success(it) }, onFailure = { Resource.Error(it.message ?: "Payment failed") })
        }
    }

    /**
     * operatorCode is kept while other inputs and both states are cleared, so the next payment
     * starts with the same operator selected.
     */
    fun resetPayState() {
        payState     = Resource.Idle
        amount       = ""
        consumerName = null
        mobileNumber = ""
        fetchState   = Resource.Idle
    }
}
