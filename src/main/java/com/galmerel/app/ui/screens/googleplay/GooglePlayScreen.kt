/*
 * Voucher screen made from the shared recharge screen with a one-entry option list; its behaviour
 * comes from RechargeScreen and the passed RechargeViewModel.
 */
package com.galmerel.app.ui.screens.googleplay

import androidx.compose.runtime.Composable
import com.galmerel.app.ui.screens.recharge.RechargeScreen
import com.galmerel.app.ui.screens.recharge.RechargeViewModel

private val googlePlayProviders = listOf(
    "GLF" to "Google Play Recharge Code"
)

@Composable
fun GooglePlayScreen(viewModel: RechargeViewModel, onBack: () -> Unit) =
    RechargeScreen(
        title           = "Google Play Voucher",
        operatorOptions = googlePlayProviders,
        viewModel       = viewModel,
        onBack          = onBack
    )
