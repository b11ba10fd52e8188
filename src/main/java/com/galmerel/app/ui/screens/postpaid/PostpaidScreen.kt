package com.galmerel.app.ui.screens.postpaid

import androidx.compose.runtime.Composable
import com.galmerel.app.ui.screens.bill.BillPaymentScreen

/** Operator code to display name. */
private val postpaidOperators = listOf(
    "AP" to "Airtel Postpaid",
    "VP" to "VI Postpaid",
    "JP" to "Jio Postpaid",
    "BP" to "BSNL Postpaid"
)

@Composable
fun PostpaidScreen(viewModel: PostpaidViewModel, onBack: () -> Unit) =
    BillPaymentScreen(
        title            = "Postpaid Bill",
        numberLabel      = "Mobile Number",
        number           = viewModel.mobileNumber,
        onNumberChange   = { viewModel.mobileNumber = it.filter(Char::isDigit).take(10) },
        operatorLabel    = "Operator",
        operators        = postpaidOperators,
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
