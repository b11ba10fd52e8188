/*
 * Lays out a bank-transfer request form inside a column. Each text field shows a property on
 * AddFundViewModel and writes every edit straight back to it, so the view model holds the form's
 * state. Submission is handed to viewModel.submit(). The Resource<String> state passed in drives
 * the rest of the UI: Loading marks the button as loading, Error or Success shows an inline
 * message, and any other state adds nothing.
 */
package com.galmerel.app.ui.screens.addfund

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.galmerel.app.ui.components.InlineMessage
import com.galmerel.app.ui.components.PrimaryButton
import com.galmerel.app.util.Resource

@Composable
internal fun ColumnScope.AddFundFormContent(
    viewModel: AddFundViewModel,
    state: Resource<String>
) {
    Text("Bank Transfer Request", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
    Spacer(Modifier.height(12.dp))
    // Only the amount field gets this number keyboard, and the other fields use the default one.
    // The entered amount is still stored as a plain string in the view model.
    val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)

    // The field renders viewModel.amount, so typed text only appears if that property is
    // observable Compose state. The raw text is stored as-is, with no trimming or parsing.
    OutlinedTextField(
        value = viewModel.amount,
        onValueChange = { viewModel.amount = it },
        label = { Text("Amount") },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        keyboardOptions = keyboardOptions
    )

    Spacer(Modifier.height(12.dp))

    OutlinedTextField(
        value = viewModel.paymentDate,
        onValueChange = { viewModel.paymentDate = it },
        label = { Text("Payment Date") },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true
    )

    Spacer(Modifier.height(12.dp))

    OutlinedTextField(
        value = viewModel.paymentMode,
        onValueChange = { viewModel.paymentMode = it },
        label = { Text("Payment Mode") },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true
    )

    Spacer(Modifier.height(12.dp))

    OutlinedTextField(
        value = viewModel.depositTime,
        onValueChange = { viewModel.depositTime = it },
        label = { Text("Deposit Time") },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true
    )

    Spacer(Modifier.height(12.dp))

    OutlinedTextField(
        value = viewModel.bankId,
        onValueChange = { viewModel.bankId = it },
        label = { Text("Bank ID") },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true
    )

    Spacer(Modifier.height(12.dp))

    OutlinedTextField(
        value = viewModel.clientBankId,
        onValueChange = { viewModel.clientBankId = it },
        label = { Text("Client Bank ID") },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true
    )

    Spacer(Modifier.height(12.dp))

    OutlinedTextField(
        value = viewModel.chequeNo,
        onValueChange = { viewModel.chequeNo = it },
        label = { Text("Cheque No") },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true
    )

    Spacer(Modifier.height(12.dp))

    // Remarks is the only field with singleLine set to false, so it can wrap and take line breaks.
    OutlinedTextField(
        value = viewModel.remarks,
        onValueChange = { viewModel.remarks = it },
        label = { Text("Remarks") },
        modifier = Modifier.fillMaxWidth(),
        singleLine = false
    )

    Spacer(Modifier.height(20.dp))

    // The button shows loading only while state is Resource.Loading. Clicking calls submit() with
    // whatever the fields hold, and nothing here checks them first.
    PrimaryButton(
        text = "Submit Request",
        onClick = { viewModel.submit() },
        isLoading = state is Resource.Loading
    )

    // Error shows state.message with error styling, and Success shows state.data as a normal
    // message below the button. Loading or any other state shows no message.
    when (state) {
        is Resource.Error -> InlineMessage(message = state.message, isError = true)
        is Resource.Success -> InlineMessage(message = state.data)
        else -> Unit
    }
}
