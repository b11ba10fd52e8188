/*
 * Handles balance transfers: the screen loads the retailer list and hands the list and request
 * state to BalanceTransferSectionContent. Once the request succeeds, it shows the server's answer
 * in a RechargeResultDialog.
 */
package com.galmerel.app.ui.screens.balancetransfer

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galmerel.app.ui.components.AppTopBar
import com.galmerel.app.ui.components.RechargeResultDialog
import com.galmerel.app.ui.components.SectionCard
import com.galmerel.app.util.Resource

@Composable
fun BalanceTransferScreen(viewModel: BalanceTransferViewModel, onBack: () -> Unit) {
    // Runs once per entry into composition; later reloads happen only from the dialog's dismiss.
    LaunchedEffect(Unit) { viewModel.loadRetailers() }
    val state = viewModel.state
    Scaffold(topBar = { AppTopBar("Balance Transfer", onBack) }) { padding ->
        Column(Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            // Retailers and state are read here and passed down, and the section content gets the
            // view model for its events.
            SectionCard { BalanceTransferSectionContent(viewModel, viewModel.retailers, state) }
        }
    }
    // The answer is shown once; closing it clears the form and reloads the list with new balances.
    if (state is Resource.Success) {
        RechargeResultDialog(state.data) { viewModel.resetResult(); viewModel.loadRetailers() }
    }
}
