/*
 * Holds the profile screen's state: load() reads the saved profile and, when credentials exist,
 * fetches the balance, copying both into AppSessionCache. logout() clears that cache before
 * calling onDone.
 */
package com.galmerel.app.ui.screens.profile

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmerel.app.data.local.ProfileInfo
import com.galmerel.app.data.repository.AuthRepository
import com.galmerel.app.data.repository.RechargeRepository
import com.galmerel.app.util.AppSessionCache
import kotlinx.coroutines.launch

class ProfileViewModel(
    private val authRepo: AuthRepository,
    private val rechargeRepo: RechargeRepository
) : ViewModel() {
    var profile by mutableStateOf<ProfileInfo?>(null); private set
    /**
     * Shows "--" until the fetch finishes; a blank result becomes "0", a failure "N/A".
     */
    var balance by mutableStateOf("--"); private set
    fun load() { viewModelScope.launch {
        profile = authRepo.savedProfileInfo(); AppSessionCache.businessName = profile?.businessName
        // With no saved credentials no request is made, and balance keeps its earlier value.
        authRepo.savedCredentials()?.let { (u, p) -> rechargeRepo.getBalance(u, p).onSuccess { b -> balance = b.ifBlank { "0" }; AppSessionCache.balance = balance }
            .onFailure { balance = "N/A" } }
    } }
    /**
     * onDone runs only after authRepo.logout returns and the cache is cleared.
     */
    fun logout(onDone: () -> Unit) { viewModelScope.launch { authRepo.logout(); AppSessionCache.businessName = null; AppSessionCache.balance = null; onDone() } }
}
