/*
 * Shows the insurance premium payment screen by reusing the shared recharge screen with a fixed
 * list of providers.
 */
package com.galmerel.app.ui.screens.insurance

import androidx.compose.runtime.Composable
import com.galmerel.app.ui.screens.recharge.RechargeScreen
import com.galmerel.app.ui.screens.recharge.RechargeViewModel

/**
 * Pairs of provider code and display name passed to RechargeScreen.
 */
private val insuranceProviders = listOf(
    "ICP" to "ICICI Prudential Insurance",
    "TAI" to "Tata AIA Insurance"
)

@Composable
fun InsuranceScreen(viewModel: RechargeViewModel, onBack: () -> Unit) {
    RechargeScreen("Insurance Premium", insuranceProviders, viewModel, onBack)
}
