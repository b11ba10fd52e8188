/*
 * A stateless form: every value and every change handler comes from the caller, so the calling
 * screen owns the number, operator code, amount, consumer name and both request states. Only the
 * menu's open flag is kept here. fetchState drives the Fetch button and the line below it, while
 * payState drives the Pay button, the error above it and the result dialog.
 */
package com.galmerel.app.ui.screens.bill

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.galmerel.app.ui.components.AppTopBar
import com.galmerel.app.ui.components.InlineMessage
import com.galmerel.app.ui.components.PrimaryButton
import com.galmerel.app.ui.components.RechargeResultDialog
import com.galmerel.app.ui.components.SectionCard
import com.galmerel.app.util.Resource

/**
 * The fetch-then-pay form of the Postpaid, Electricity and FASTag screens. A failed fetch only
 * shows its message: the amount can still be typed and paid.
 */
@Composable
fun BillPaymentScreen(
    title: String,
    numberLabel: String,
    number: String,
    onNumberChange: (String) -> Unit,
    operatorLabel: String,
    operators: List<Pair<String, String>>,
    operatorCode: String,
    onOperatorChange: (String) -> Unit,
    amount: String,
    onAmountChange: (String) -> Unit,
    consumerName: String?,
    fetchState: Resource<Unit>,
    payState: Resource<String>,
    onFetch: () -> Unit,
    onPay: () -> Unit,
    onPaidDismiss: () -> Unit,
    onBack: () -> Unit,
) {
    // Remembered here rather than held by the caller, so the menu starts closed whenever the
    // screen re-enters composition.
    val expanded = remember { mutableStateOf(false) }
    // Operators are (code, name) pairs, and the field shows the name of the first pair whose code
    // equals operatorCode; with no match, for example an empty code, it reads "Select " plus
    // operatorLabel.
    val selectedName = operators.firstOrNull { it.first == operatorCode }?.second ?: "Select $operatorLabel"

    Scaffold(topBar = { AppTopBar(title, onBack) }) { padding ->
        Column(Modifier.padding(padding).padding(16.dp).fillMaxSize()) {
            SectionCard {
                OutlinedTextField(
                    value = number,
                    onValueChange = onNumberChange,
                    label = { Text(numberLabel) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(Modifier.height(12.dp))
                Box {
                    OutlinedTextField(
                        value = selectedName,
                        onValueChange = {},
                        label = { Text(operatorLabel) },
                        readOnly = true,
                        trailingIcon = { Icon(Icons.Default.ArrowDropDown, null) },
                        modifier = Modifier.fillMaxWidth()
                    )
                    // Sits on top of the read-only field so a tap anywhere on it opens the menu.
                    Box(Modifier.matchParentSize().clickable { expanded.value = true })
                    // Dismissing closes the menu and keeps the current selection.
                    DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                        // A pick reports the code, not the name, and closes the menu.
                        operators.forEach { (code, name) ->
                            DropdownMenuItem(text = { Text(name) }, onClick = { onOperatorChange(code); expanded.value = false })
                        }
                    }
                }
                Spacer(Modifier.height(12.dp))
                // Disabled while a fetch is Loading, so a second request can't start on top of it.
                OutlinedButton(onClick = onFetch, enabled = fetchState !is Resource.Loading, modifier = Modifier.fillMaxWidth()) {
                    Text("Fetch Bill")
                }
                // The remaining states show nothing, and a Success with a null consumer name shows
                // nothing either.
                when (fetchState) {
                    is Resource.Loading -> LinearProgressIndicator(Modifier.fillMaxWidth().padding(top = 8.dp))
                    is Resource.Error -> InlineMessage(fetchState.message, true)
                    is Resource.Success -> consumerName?.let { InlineMessage("Consumer Name: $it") }
                    else -> {}
                }
                Spacer(Modifier.height(12.dp))
                OutlinedTextField(
                    value = amount,
                    onValueChange = { onAmountChange(it.filter { ch -> ch.isDigit() || ch == '.' }) },
                    label = { Text("Amount (₹)") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(Modifier.height(16.dp))
                // A failed payment shows its message above the button, and the button is enabled
                // again so the payment can be retried.
                if (payState is Resource.Error) {
                    InlineMessage(payState.message, true)
                    Spacer(Modifier.height(8.dp))
                }
                PrimaryButton("Pay Bill", payState is Resource.Loading, onPay)
            }
        }
    }

    // The dialog stays up for as long as payState is Success, so it closes only when onPaidDismiss
    // moves the state away from Success.
    if (payState is Resource.Success) RechargeResultDialog(payState.data, onPaidDismiss)
}
