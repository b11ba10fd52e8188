/*
 * Lays out the recharge form inside the caller's Column: a subscriber ID field, an operator
 * detection status line, an operator dropdown, an amount field, and Check Info and Recharge
 * buttons. Field values and detection flags are read from the view model, and edits and clicks go
 * back to it through handlers built around it. The form keeps no state of its own except the
 * dropdown's open flag, which the caller owns. The recharge result state drives both the Recharge
 * button's spinner and the error line below the buttons.
 */
package com.galmerel.app.ui.screens.dth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.galmerel.app.ui.components.InlineMessage
import com.galmerel.app.ui.components.PrimaryButton
import com.galmerel.app.util.Resource

/** Recharge form: subscriber id, operator picker, amount and the action buttons. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.DthScreenFormSection(
    viewModel: DthViewModel,
    state: Resource<String>,
    pickContact: () -> Unit,
    expanded: MutableState<Boolean>,
    selectedName: String,
) {
    // KeyboardType.Number only picks the soft keyboard layout and does not filter input, so pasted
    // or hardware-keyboard text still reaches onValueChange unchanged.
    OutlinedTextField(
        value = viewModel.subscriberId,
        onValueChange = SubscriberIdChangeHandler(viewModel),
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Subscriber ID") },
        trailingIcon = TrailingIconContent(
            pickContact = pickContact
        ),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true
    )
    // The branches are checked in order, so at most one status line shows: while detection runs,
    // any earlier name or error is hidden, and a detected name wins over an error if both are set.
    if (viewModel.detectingOperator) {
        InlineMessage(
            message = "Operator detect ho raha hai..."
        )
    } else if (viewModel.detectedOperatorName != null) {
        InlineMessage(
            message = "Detected: ${viewModel.detectedOperatorName}"
        )
    } else if (viewModel.detectError != null) {
        InlineMessage(
            message = viewModel.detectError,
            isError = true
        )
    }
    Spacer(Modifier.height(12.dp))
    // The open flag is the caller's MutableState, so the change handler and the menu content read
    // and write the same value; remember keeps one handler instance across recompositions.
    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = remember { ExpandedChangeHandler(expanded) },
        content = ExposedMenuContent(
            selectedName = selectedName,
            expanded = expanded,
            viewModel = viewModel
        )
    )
    Spacer(Modifier.height(12.dp))
    OutlinedTextField(
        value = viewModel.amount,
        onValueChange = AmountChangeHandler(viewModel),
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Amount") },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true
    )
    Spacer(Modifier.height(20.dp))
    // Both children get weight 1f, so they split the width left after the 10 dp gap equally: on a
    // 360 dp row each gets 175 dp.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        OutlinedButton(
            onClick = CheckInfoClickHandler(viewModel),
            modifier = Modifier.weight(1f)
        ) {
            Text("Check Info")
        }
        // The weight goes on a Box around PrimaryButton because PrimaryButton is called here
        // without a modifier.
        Box(
            modifier = Modifier.weight(1f)
        ) {
            // The spinner shows only while state is Resource.Loading; after Success or Error the
            // button shows its normal text again.
            PrimaryButton(
                text = "Recharge",
                loading = state is Resource.Loading,
                onClick = RechargeClickHandler(viewModel)
            )
        }
    }
    // Recharge failures appear below the buttons and apart from the detection error above, so both
    // can be visible at once.
    if (state is Resource.Error) {
        InlineMessage(
            message = state.message,
            isError = true
        )
    }
}
