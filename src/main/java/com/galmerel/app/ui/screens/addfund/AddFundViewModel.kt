package com.galmerel.app.ui.screens.addfund

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmerel.app.data.repository.AuthRepository
import com.galmerel.app.data.repository.RechargeRepository
import com.galmerel.app.util.Resource
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AddFundViewModel(
    private val authRepo: AuthRepository,
    private val rechargeRepo: RechargeRepository
) : ViewModel() {

    var amount by mutableStateOf("")
    var paymentDate by mutableStateOf("")
    var paymentMode by mutableStateOf("NEFT/IMPS")
    var depositTime by mutableStateOf("")
    var chequeNo by mutableStateOf("")
    var chequeDate by mutableStateOf("")
    var bankId by mutableStateOf("")
    var clientBankId by mutableStateOf("")
    var remarks by mutableStateOf("")
    var state by mutableStateOf<Resource<String>>(Resource.Idle); private set

    // ── Instant UPI – UPI Gateway ──────────────────────────────────
    // Press Add Now: we create a real UPI Gateway order, get a payment
    // page link, and open it for the operator. When they return we
    // check the balance and show "success" or "failed".
    var businessName by mutableStateOf(""); private set
    // The amount the operator wants to add through UPI Gateway.
    var upiAmount by mutableStateOf("")
    // The UPI payment page link, set once an order is created, so the
    // screen can open it in the browser.
    var paymentUrl by mutableStateOf<String?>(null); private set
    // Whether a payment flow is underway and we're waiting to check its outcome.
    var awaitingPaymentReturn by mutableStateOf(false); private set
    // Creating the UPI Gateway order.
    var orderState by mutableStateOf<Resource<Unit>>(Resource.Idle); private set
    // Checking whether the balance grew after returning from the browser.
    var checkingPayment by mutableStateOf(false); private set
    // null = no outcome to show yet; true = success; false = failed.
    var paymentOutcome by mutableStateOf<Boolean?>(null); private set
    /**
     * Stays 0.0 when no credentials are saved or the balance can't be fetched or parsed, so any
     * positive balance then counts as a credit.
     */
    var balanceBeforePayment = 0.0
        private set

    fun loadUpiInfo() {
        viewModelScope.launch {
            businessName = authRepo.savedBusinessName().orEmpty()
        }
    }

    /**
     * Press on "Add Now" while UPI Gateway is selected: create an UPI Gateway
     * order and expose the payment page link so the screen can open it.
     */
    fun startUpiGatewayPayment() {
        val amt = upiAmount.toDoubleOrNull()
        if (amt == null || amt <= 0) {
            orderState = Resource.Error("Please enter a valid amount")
            return
        }
        viewModelScope.launch {
            val session = authRepo.savedSession()
            if (session == null) {
                orderState = Resource.Error("Session expired, please login again")
                return@launch
            }
            // Remember the balance before paying so we can spot the credit.
            authRepo.savedCredentials()?.let { (key, pass) ->
                rechargeRepo.getBalance(key, pass)
                    .onSuccess { balanceBeforePayment = it.toDoubleOrNull() ?: 0.0 }
            }
            orderState = Resource.Loading
            // The validated text is sent as typed, not the parsed number.
            orderState = rechargeRepo.createUpiOrder(upiAmount, session.userId).fold(
                onSuccess = { resp ->
                    if (resp.isSuccess) {
                        paymentUrl = resp.paymentUrl
                        Resource.Success(Unit)
                    } else {
                        Resource.Error(resp.message ?: "Could not create payment order")
                    }
                },
                onFailure = { Resource.Error(it.message ?: "Could not connect to payment gateway") }
            )
        }
    }

    /**
     * The UPI payment page was opened for the operator - clear the link so the
     * next resume can check the outcome.
     */
    fun markBrowserOpened() {
        // Cleared so the screen doesn't open the same link again. The flag then lets the next
        // resume check the outcome.
        paymentUrl = null
        awaitingPaymentReturn = true
    }

    /**
     * The operator has returned from the browser. A brief pause lets the credit
     * reflect on the panel, then check the balance and set
     * success/failed. Safe to call from every resume - does nothing unless a
     * payment flow is active.
     */
    fun onPaymentFlowFinished() {
        if (!awaitingPaymentReturn) return
        // Cleared before the coroutine starts, so further resumes during polling return early
        // instead of starting a second poll.
        awaitingPaymentReturn = false
        checkingPayment = true
        viewModelScope.launch {
            // Without saved credentials the balance can't be checked, so the flow is reported as
            // failed without polling.
            val creds = authRepo.savedCredentials() ?: run {
                checkingPayment = false
                paymentOutcome = false
                return@launch
            }
            // Poll the balance for a while - crediting can take several seconds.
            repeat(5) {
                delay(2500)
                val now = rechargeRepo.getBalance(creds.first, creds.second)
                    .getOrNull()?.toDoubleOrNull()
                // Any rise above the snapshot counts as success, even if it doesn't match the
                // amount requested.
                if (now != null && now > balanceBeforePayment) {
                    checkingPayment = false
                    paymentOutcome = true
                    return@launch
                }
            }
            checkingPayment = false
            paymentOutcome = false
        }
    }

    /**
     * Returns the UPI section to its input state so a new payment can start.
     */
    fun dismissOutcome() {
        paymentOutcome = null
        orderState = Resource.Idle
        upiAmount = ""
    }

    fun submit() {
        if (amount.isBlank() || (amount.toDoubleOrNull() ?: 0.0) <= 0) {
            state = Resource.Error("Please enter a valid amount")
            return
        }
        if (paymentDate.isBlank()) {
            state = Resource.Error("Please enter payment date")
            return
        }
        viewModelScope.launch {
            val session = authRepo.savedSession() ?: run {
                state = Resource.Error("Session expired, please login again")
                return@launch
            }
            // Destructured by position, so the names depend on the order of the session's
            // components.
            val (username, password, userId) = session
            state = Resource.Loading
            state = rechargeRepo.addFund(
                username, password, userId,
                amount, paymentDate, paymentMode, depositTime,
                chequeNo, chequeDate, bankId, clientBankId, remarks
            ).fold(
                onSuccess = { Resource.Success(it) },
                onFailure = { Resource.Error(it.message ?: "Add fund request failed") }
            )
        }
    }
}
