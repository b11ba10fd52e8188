package com.galmerel.app.ui.screens.home

import android.content.Context
import android.widget.Toast
import com.galmerel.app.util.shareAppStats

// No screen exists for these services yet, so their tiles only say so.
private fun notAvailable(context: Context, service: String): () -> Unit =
    { Toast.makeText(context, "$service is not available yet", Toast.LENGTH_SHORT).show() }

internal fun openBroadband(context: Context) = notAvailable(context, "Broadband")
internal fun openWater(context: Context) = notAvailable(context, "Water")
internal fun openLandline(context: Context) = notAvailable(context, "Landline")
internal fun openCreditCard(context: Context) = notAvailable(context, "Credit Card")

/** Shares today's figures as they stand when the tile is tapped. */
internal fun shareApp(context: Context, viewModel: HomeViewModel): () -> Unit = {
    shareAppStats(context, viewModel.businessName, viewModel.successTotal, viewModel.profitTotal, viewModel.topUpTotal)
}
