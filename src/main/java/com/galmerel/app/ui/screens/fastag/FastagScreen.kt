package com.galmerel.app.ui.screens.fastag

import androidx.compose.runtime.Composable
import com.galmerel.app.ui.screens.bill.BillPaymentScreen

/** Issuer code to display name. */
private val fastagIssuers = listOf(
    "ICF" to "ICICI Bank FASTag",
    "HDF" to "HDFC Bank FASTag",
    "SBF" to "SBI FASTag",
    "AXF" to "Axis Bank FASTag"
)

@Composable
fun FastagScreen(viewModel: FastagViewModel, onBack: () -> Unit) =
    BillPaymentScreen(
        title            = "FASTag Recharge",
        numberLabel      = "Vehicle Number",
        number           = viewModel.vehicleNumber,
        onNumberChange   = { viewModel.vehicleNumber = it },
        operatorLabel    = "Issuer",
        operators        = fastagIssuers,
        operatorCode     = viewModel.operatorCode,
        onOperatorChange = { viewModel.operatorCode = it },
        amount           = viewModel.amount,
        onAmountChange   = { viewModel.amount = it },
        consumerName     = viewModel.consumerName,
        fetchState       = viewModel.fetchState,
        payState         = viewModel.payState,
        onFetch          = viewModel::fetchBill,
        onPay            = viewModel::payBill,
        onPaidDismiss    = viewModel::resetPayState,
        onBack           = onBack
    )
