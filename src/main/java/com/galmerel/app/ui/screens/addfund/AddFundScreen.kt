/*
 * Lets the user add funds through a UPI payment link, with a second form below it. All state lives
 * in the view model; the screen only reads it and forwards events. On entry the screen loads the
 * UPI details, and when the view model publishes a payment URL the screen opens it in a browser.
 * Each later resume asks the view model to settle the payment. While that check runs, a blocking
 * progress dialog shows, and its result then appears as a success or failure dialog.
 */
package com.galmerel.app.ui.screens.addfund

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.galmerel.app.ui.components.AppTopBar
import com.galmerel.app.ui.components.InlineMessage
import com.galmerel.app.ui.components.PrimaryButton
import com.galmerel.app.ui.components.SectionCard
import com.galmerel.app.util.Resource

@Composable
fun AddFundScreen(viewModel: AddFundViewModel, onBack: () -> Unit) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on Unit, so the load runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.loadUpiInfo() }
    // A new payment link opens once in the browser; the next resume then checks the outcome.
    val paymentUrl = viewModel.paymentUrl
    // Keyed on the URL, so a recomposition with the same link doesn't open the browser again;
    // markBrowserOpened runs only after startActivity returns.
    LaunchedEffect(paymentUrl) {
        if (paymentUrl != null) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(paymentUrl)))
            viewModel.markBrowserOpened()
        }
    }
    // Keyed on the lifecycle owner, so the observer is registered again if the owner changes; the
    // effect must return a DisposableEffectResult, which AddFundObserverDisposable builds from the
    // owner and observer.
    DisposableEffect(lifecycleOwner) {
        // Fires on every ON_RESUME, including the first one after the screen opens, so
        // onPaymentFlowFinished is called even when no browser trip happened.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.onPaymentFlowFinished()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        AddFundObserverDisposable(lifecycleOwner, observer)
    }
    val orderState = viewModel.orderState
    Scaffold(topBar = { AppTopBar("Add Fund", onBack) }) { padding ->
        Column(
            Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            SectionCard {
                Text("Instant UPI", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                // The business name line is left out while the name is blank.
                if (viewModel.businessName.isNotBlank()) Text(viewModel.businessName, style = MaterialTheme.typography.bodyMedium)
                Spacer(Modifier.height(12.dp))
                // The amount is stored as typed with no filtering; the Number keyboard is only a
                // hint.
                OutlinedTextField(
                    value = viewModel.upiAmount,
                    onValueChange = { viewModel.upiAmount = it },
                    label = { Text("UPI Amount") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
                Spacer(Modifier.height(20.dp))
                // The busy flag comes from the order request, so the button is disabled only while
                // that request is Loading.
                PrimaryButton("Add Now", orderState is Resource.Loading, { viewModel.startUpiGatewayPayment() })
                if (orderState is Resource.Error) InlineMessage(orderState.message, isError = true)
            }
            SectionCard { AddFundFormContent(viewModel, viewModel.state) }
        }
    }
    // Dismiss does nothing and there is no button, so this dialog stays until checkingPayment
    // turns false.
    if (viewModel.checkingPayment) {
        AlertDialog(
            onDismissRequest = AddFundNoOp,
            confirmButton = {},
            text = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    CircularProgressIndicator(Modifier.size(24.dp))
                    Spacer(Modifier.size(16.dp))
                    Text("Checking payment...")
                }
            }
        )
    }
    // A null outcome means no dialog; true or false picks the title, and the OK button and an
    // outside tap share one dismiss handler.
    viewModel.paymentOutcome?.let { success ->
        val dismiss = AddFundDismissOutcome(viewModel)
        AlertDialog(
            onDismissRequest = dismiss,
            title = { Text(if (success) "Payment successful" else "Payment failed") },
            confirmButton = { TextButton(onClick = dismiss) { Text("OK") } }
        )
    }
}
