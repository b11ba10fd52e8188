/*
 * Gas bill payment screen, made from the shared recharge screen with a fixed provider list and
 * driven by the caller's RechargeViewModel.
 */
package com.galmerel.app.ui.screens.gas

import androidx.compose.runtime.Composable
import com.galmerel.app.ui.screens.recharge.RechargeScreen
import com.galmerel.app.ui.screens.recharge.RechargeViewModel

/**
 * Each pair holds a provider code and its display name.
 */
private val gasProviders = listOf(
    "MG"    to "Mahanagar Gas",
    "AG"    to "Adani Gas",
    "GG"    to "Gujarat Gas",
    "IG"    to "Indraprastha Gas",
    "Hpgas" to "HP Gas"
)

@Composable
fun GasScreen(viewModel: RechargeViewModel, onBack: () -> Unit) =
    RechargeScreen(
        title           = "Gas Bill Payment",
        operatorOptions = gasProviders,
        viewModel       = viewModel,
        onBack          = onBack
    )
