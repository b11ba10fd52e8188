/*
 * Renders the DTH recharge screen from DthViewModel state: a form card, then a customer-info area
 * chosen by the view model's infoState, and a result dialog once the recharge state is a success.
 * The contact picker writes a number into subscriberId, and any change to an ID of eight or more
 * characters runs operator detection against dthOperators. InfoRow lays out one label and value
 * pair and draws nothing when the value is null or blank.
 */
package com.galmerel.app.ui.screens.dth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.galmerel.app.ui.components.AppTopBar
import com.galmerel.app.ui.components.InlineMessage
import com.galmerel.app.ui.components.RechargeResultDialog
import com.galmerel.app.ui.components.SectionCard
import com.galmerel.app.ui.theme.MutedText
import com.galmerel.app.util.Resource
import com.galmerel.app.util.rememberContactPicker

/**
 * Each pair is code to display name. The code is what is stored in operatorCode, and the name is
 * only shown in the dropdown.
 */
internal val dthOperators = listOf(
    "TTV" to "Tata Sky",
    "DTV" to "Dish TV",
    "ATV" to "Airtel Digital TV",
    "STV" to "Sun Direct",
    "VTV" to "Videocon d2h"
)

@Composable
fun DthScreen(viewModel: DthViewModel, onBack: () -> Unit) {
    val state = viewModel.state
    val expanded = remember { mutableStateOf(false) }
    // Falls back to the prompt text when operatorCode matches no code in dthOperators, such as a
    // code that is still empty before a selection or detection.
    val selectedName = dthOperators.firstOrNull { it.first == viewModel.operatorCode }?.second ?: "Select DTH Operator"

    // Contact picker — fills subscriber ID
    val pickContact = rememberContactPicker { number ->
        viewModel.subscriberId = number
    }
    // Keyed on subscriberId, so the effect restarts on every change to the ID; IDs shorter than
    // eight characters skip detection.
    LaunchedEffect(viewModel.subscriberId) {
        if (viewModel.subscriberId.length >= 8) viewModel.detectOperator(dthOperators)
    }

    Scaffold(topBar = { AppTopBar(title = "DTH Recharge", onBackClick = onBack) }) { padding ->
        Column(
            modifier = Modifier.padding(padding).padding(16.dp).fillMaxSize()
        ) {
            SectionCard {
                DthScreenFormSection(viewModel, state, pickContact, expanded, selectedName)
            }

            // ── Customer info result ──────────────────────────────────────────
            when (val info = viewModel.infoState) {
                is Resource.Loading -> {
                    // Loading shows an indeterminate bar under the form, while any state not
                    // matched here falls to the empty else branch and shows nothing.
                    Spacer(Modifier.height(16.dp))
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                }
                is Resource.Error -> {
                    Spacer(Modifier.height(12.dp))
                    InlineMessage(info.message, true)
                }
                is Resource.Success -> {
                    Spacer(Modifier.height(16.dp))
                    SectionCard { DthScreenInfoSection(info) }
                }
                else -> {}
            }
        }
    }

    // Placed outside the Scaffold, so it overlays the whole screen and stays up while state is
    // Success; its dismiss callback calls resetResult.
    if (state is Resource.Success) RechargeResultDialog(state.data) { viewModel.resetResult() }
}

@Composable
fun InfoRow(label: String, value: String?) {
    // Returns before composing anything, so empty fields in the info response leave no blank row.
    if (value.isNullOrBlank()) return
    // SpaceBetween pushes the label to the start and the value to the end, and Top alignment keeps
    // both on the first line when the value wraps.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            color = MutedText,
            style = MaterialTheme.typography.bodyMedium
        )
        Text(
            text = value,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.Medium
        )
    }
}
