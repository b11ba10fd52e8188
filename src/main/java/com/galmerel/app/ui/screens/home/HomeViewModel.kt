/*
 * Holds the home screen's observable state and fills it from saved login data and the recharge
 * repository. Each load method starts its own coroutine in viewModelScope, so the loads run
 * independently and in no fixed order. The balance and dashboard loads stop early when no saved
 * credentials or session exist. Balance and business name are copied into AppSessionCache, and
 * logout clears both before calling back.
 */
package com.galmerel.app.ui.screens.home

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmerel.app.data.repository.AuthRepository
import com.galmerel.app.data.repository.RechargeRepository
import com.galmerel.app.util.AppSessionCache
import kotlinx.coroutines.launch

class HomeViewModel(
    private val authRepo: AuthRepository,
    private val rechargeRepo: RechargeRepository,
) : ViewModel() {

    var businessName by mutableStateOf("")
        private set
    /**
     * Shows "--" until the first balance fetch finishes either way.
     */
    var balance by mutableStateOf("--")
        private set
    var loadingBalance by mutableStateOf(false)
        private set
    var successTotal by mutableStateOf("0")
        private set
    var profitTotal by mutableStateOf("0")   // filled from the dashboard's totalPending
        private set
    var topUpTotal by mutableStateOf("0")    // filled from the dashboard's totalPurchase
        private set
    var news by mutableStateOf<String?>(null)
        private set
    var whatsappNumber by mutableStateOf<String?>(null)
        private set

    fun loadBalance() {
        viewModelScope.launch {
            // Without saved credentials the coroutine ends before loadingBalance is set, so the
            // flag stays false and balance keeps its previous value.
            val (username, password) = authRepo.savedCredentials() ?: return@launch
            loadingBalance = true
            rechargeRepo.getBalance(username, password)
                .onSuccess {
                    // A successful but blank reply shows "0", while a failure shows "N/A".
                    balance = it.ifBlank { "0" }
                    // Keep the latest balance in the session cache
                    AppSessionCache.balance = balance
                }
                .onFailure { balance = "N/A" }
            // Runs after either outcome, clearing the flag set above.
            loadingBalance = false
        }
    }

    fun loadDashboard() {
        viewModelScope.launch {
            val session = authRepo.savedSession() ?: return@launch
            // A failure changes nothing, so any earlier totals stay on screen.
            rechargeRepo.getDashboard(session.userId)
                .onSuccess { d ->
                    // Missing or blank totals are shown as "0"
                    successTotal = d.totalSuccess?.ifBlank { "0" } ?: "0"
                    profitTotal  = d.totalPending?.ifBlank { "0" } ?: "0"
                    topUpTotal   = d.totalPurchase?.ifBlank { "0" } ?: "0"
                }
        }
    }

    fun loadNews() {
        viewModelScope.launch {
            // Blank saved text becomes null, treated the same as no news.
            news = authRepo.savedNews()?.ifBlank { null }
        }
    }

    fun loadBusinessName() {
        viewModelScope.launch {
            // A missing name becomes "", so after loading the cache holds an empty string rather
            // than null.
            businessName = authRepo.savedBusinessName() ?: ""
            AppSessionCache.businessName = businessName
        }
    }

    fun loadWhatsapp() {
        viewModelScope.launch {
            whatsappNumber = authRepo.savedWhatsapp()
        }
    }

    fun logout(onDone: () -> Unit) {
        viewModelScope.launch {
            authRepo.logout()
            AppSessionCache.businessName = null
            AppSessionCache.balance = null
            // Called only after authRepo.logout returns and both cached values are cleared.
            onDone()
        }
    }
}
