/*
 * Builds the ViewModel for each screen when Android's ViewModelProvider asks for one. Each
 * ViewModel gets repositories that share one ApiService, taken from RetrofitClient, and the
 * SessionManager given to the factory. create compares the requested class against a fixed list
 * and constructs the match; an unlisted class throws. Both repositories are created on first use
 * and then reused, so every ViewModel built by one factory instance receives the same repository
 * objects.
 */
package com.galmerel.app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.galmerel.app.data.api.ApiService
import com.galmerel.app.data.api.RetrofitClient
import com.galmerel.app.data.local.SessionManager
import com.galmerel.app.data.repository.AuthRepository
import com.galmerel.app.data.repository.RechargeRepository
import com.galmerel.app.ui.screens.addfund.AddFundViewModel
import com.galmerel.app.ui.screens.balancetransfer.BalanceTransferViewModel
import com.galmerel.app.ui.screens.changepassword.ChangePasswordViewModel
import com.galmerel.app.ui.screens.complain.ComplainViewModel
import com.galmerel.app.ui.screens.dth.DthViewModel
import com.galmerel.app.ui.screens.electricity.ElectricityViewModel
import com.galmerel.app.ui.screens.fastag.FastagViewModel
import com.galmerel.app.ui.screens.forgotpassword.ForgotPasswordViewModel
import com.galmerel.app.ui.screens.history.HistoryViewModel
import com.galmerel.app.ui.screens.home.HomeViewModel
import com.galmerel.app.ui.screens.ledger.LedgerViewModel
import com.galmerel.app.ui.screens.login.LoginViewModel
import com.galmerel.app.ui.screens.margin.MarginViewModel
import com.galmerel.app.ui.screens.postpaid.PostpaidViewModel
import com.galmerel.app.ui.screens.profile.ProfileViewModel
import com.galmerel.app.ui.screens.recharge.RechargeViewModel
import com.galmerel.app.ui.screens.register.RegisterViewModel
import com.galmerel.app.ui.screens.search.SearchViewModel

/**
 * The SessionManager is used only to construct AuthRepository; RechargeRepository never sees it.
 */
class AppViewModelFactory(private val sessionManager: SessionManager) : ViewModelProvider.Factory {

    /**
     * Read once, when the factory is constructed; later changes to RetrofitClient.apiService do
     * not reach this factory.
     */
    private val apiService: ApiService = RetrofitClient.apiService
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still yield one
     * AuthRepository per factory.
     */
    private val authRepository by lazy { AuthRepository(apiService, sessionManager) }
    /**
     * Built only when a ViewModel that needs it is first created.
     */
    private val rechargeRepository by lazy { RechargeRepository(apiService) }

    /**
     * Each cast to T holds because the branch was chosen by equality with that exact class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matching uses ==, not isAssignableFrom, so a subclass of a listed ViewModel falls
        // through to the throwing else.
        return when {
            modelClass == LoginViewModel::class.java          -> LoginViewModel(authRepository) as T
            modelClass == HomeViewModel::class.java           -> HomeViewModel(authRepository, rechargeRepository) as T
            modelClass == RechargeViewModel::class.java       -> RechargeViewModel(authRepository, rechargeRepository) as T
            modelClass == PostpaidViewModel::class.java       -> PostpaidViewModel(authRepository, rechargeRepository) as T
            modelClass == FastagViewModel::class.java         -> FastagViewModel(authRepository, rechargeRepository) as T
            modelClass == DthViewModel::class.java            -> DthViewModel(authRepository, rechargeRepository) as T
            modelClass == ElectricityViewModel::class.java    -> ElectricityViewModel(authRepository, rechargeRepository) as T
            modelClass == HistoryViewModel::class.java        -> HistoryViewModel(authRepository, rechargeRepository) as T

            modelClass == LedgerViewModel::class.java         -> LedgerViewModel(authRepository, rechargeRepository) as T
            modelClass == MarginViewModel::class.java         -> MarginViewModel(authRepository, rechargeRepository) as T
            modelClass == AddFundViewModel::class.java        -> AddFundViewModel(authRepository, rechargeRepository) as T
            modelClass == ComplainViewModel::class.java       -> ComplainViewModel(authRepository, rechargeRepository) as T
            modelClass == SearchViewModel::class.java         -> SearchViewModel(authRepository, rechargeRepository) as T
            modelClass == ProfileViewModel::class.java        -> ProfileViewModel(authRepository, rechargeRepository) as T
            // Register and forgot-password take only rechargeRepository, so if only these screens
            // are created, authRepository is never initialized.
            modelClass == RegisterViewModel::class.java       -> RegisterViewModel(rechargeRepository) as T
            modelClass == ForgotPasswordViewModel::class.java -> ForgotPasswordViewModel(rechargeRepository) as T
            modelClass == ChangePasswordViewModel::class.java -> ChangePasswordViewModel(authRepository, rechargeRepository) as T
            // A new ViewModel needs its own branch above the else; otherwise create throws
            // IllegalArgumentException naming the class.
            modelClass == BalanceTransferViewModel::class.java -> BalanceTransferViewModel(authRepository, rechargeRepository) as T

            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
