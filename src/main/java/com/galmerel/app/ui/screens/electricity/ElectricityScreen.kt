package com.galmerel.app.ui.screens.electricity

import androidx.compose.runtime.Composable
import com.galmerel.app.ui.screens.bill.BillPaymentScreen

/** Board code to display name. */
private val electricityBoards = listOf(
    "MSEB"  to "Maharashtra State Electricity",
    "BSESR" to "BSES Rajdhani",
    "TPDDL" to "Tata Power Delhi",
    "UPPCL" to "UP Power Corporation"
)

@Composable
fun ElectricityScreen(viewModel: ElectricityViewModel, onBack: () -> Unit) =
    BillPaymentScreen(
        title            = "Electricity Bill",
        numberLabel      = "Consumer Number",
        number           = viewModel.consumerNumber,
        onNumberChange   = { viewModel.consumerNumber = it },
        operatorLabel    = "Board",
        operators        = electricityBoards,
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
