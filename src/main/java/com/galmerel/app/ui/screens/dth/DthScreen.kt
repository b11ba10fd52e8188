package com.galmerel.app.ui.screens.dth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material.icons.filled.CurrencyRupee
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.galmerel.app.ui.components.AppTextField
import com.galmerel.app.ui.components.AppTopBar
import com.galmerel.app.ui.components.InlineMessage
import com.galmerel.app.ui.components.PlanExplorerButton
import com.galmerel.app.ui.components.PrimaryButton
import com.galmerel.app.ui.components.RechargeResultDialog
import com.galmerel.app.ui.components.SectionCard
import com.galmerel.app.ui.components.SectionHeader
import com.galmerel.app.util.Resource
import com.galmerel.app.util.rememberContactPicker

/**
 * Each pair is code to display name. The code is what is stored in operatorCode and passed to
 * fetchPlans, and the name is only shown in the dropdown.
 */
private val dthOperators = listOf(
    "TTV" to "Tata Sky",
    "DTV" to "Dish TV",
    "ATV" to "Airtel Digital TV",
    "STV" to "Sun Direct",
    "VTV" to "Videocon d2h"
)

/**
 * Opt-in is needed because ExposedDropdownMenuBox and menuAnchor are experimental Material3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DthScreen(viewModel: DthViewModel, onBack: () -> Unit) {
    val state = viewModel.state
    var expanded by remember { mutableStateOf(false) }
    // Any operatorCode not in dthOperators, including an empty one, falls back to the placeholder
    // label.
    val selectedName = dthOperators.firstOrNull { it.first == viewModel.operatorCode }?.second ?: "Select DTH Operator"

    // Contact picker — fills subscriber ID
    val pickContact = rememberContactPicker { number ->
        viewModel.subscriberId = number
    }
    // Keyed on subscriberId, so this reruns on every edit, whether typed or picked from contacts.
    // Detection only runs once the ID reaches 8 characters. Shortening it below 8 does not clear
    // an earlier detection here.
    LaunchedEffect(viewModel.subscriberId) {
        if (viewModel.subscriberId.length >= 8) viewModel.detectOperator(dthOperators)
    }

    Scaffold(topBar = { AppTopBar(title = "DTH Recharge", onBackClick = onBack) }) { padding ->
        Column(
            modifier = Modifier.padding(padding).padding(16.dp).fillMaxSize()
        ) {
            SectionCard {
                SectionHeader("Operator", Icons.Filled.LiveTv)
                ExposedDropdownMenuBox(
                    expanded = expanded,
                    onExpandedChange = { expanded = !expanded }
                ) {
                    // The field is read-only and disabled so it can't be typed into. The disabled
                    // colors make it look like an enabled field instead of greyed out.
                    OutlinedTextField(
                        value = selectedName,
                        onValueChange = {},
                        readOnly = true,
                        enabled = false,
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
                        modifier = Modifier.menuAnchor().fillMaxWidth(),
                        colors = OutlinedTextFieldDefaults.colors(
                            disabledTextColor = MaterialTheme.colorScheme.onSurface,
                            disabledBorderColor = MaterialTheme.colorScheme.outline,
                            disabledTrailingIconColor = MaterialTheme.colorScheme.onSurface
                        )
                    )
                    // Dismissing the menu only closes it. Picking an item sets operatorCode and
                    // closes it.
                    ExposedDropdownMenu(expanded, { expanded = false }) {
                        dthOperators.forEach { (code, name) ->
                            DropdownMenuItem(text = { Text(name) }, onClick = {
                                viewModel.operatorCode = code; expanded = false
                            })
                        }
                    }
                }

                Spacer(Modifier.height(8.dp))
                SectionHeader("Subscriber ID / VC Number", Icons.Filled.Badge)
                AppTextField(
                    value = viewModel.subscriberId,
                    onValueChange = { viewModel.subscriberId = it },
                    label = "Enter Subscriber ID / VC",
                    keyboardType = KeyboardType.Number,
                    trailingIcon = {
                        IconButton(onClick = pickContact) {
                            Icon(Icons.Filled.Contacts, contentDescription = "Pick contact")
                        }
                    }
                )

                // Primary color means an operator was detected. Error color means a message was
                // produced without a detectedOperator.
                viewModel.operatorDetectionMessage?.let { msg ->
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = msg,
                        color = if (viewModel.detectedOperator != null)
                            MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall
                    )
                }

                Spacer(Modifier.height(16.dp))
                SectionHeader("Amount", Icons.Filled.CurrencyRupee)
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    AppTextField(
                        value = viewModel.amount,
                        onValueChange = { viewModel.amount = it },
                        label = "Amount (₹)",
                        keyboardType = KeyboardType.Number,
                        modifier = Modifier.weight(1f)
                    )
                    Spacer(Modifier.width(12.dp))
                    // The code is looked up in dthOperators again, so an operatorCode not in the
                    // list sends "" to fetchPlans.
                    PlanExplorerButton(
                        onClick = {
                            val code = dthOperators.firstOrNull { it.first == viewModel.operatorCode }?.first ?: ""
                            viewModel.fetchPlans(code)
                        },
                        isLoading = viewModel.planState is Resource.Loading
                    )
                }

                // This runs on every recomposition while planState is Success, so showPlanExplorer
                // is set back to true each time, even if it was cleared elsewhere.
                if (viewModel.planState is Resource.Success) {
                    viewModel.showPlanExplorer = true
                }

                // Recharge errors appear inside the form card. Loading is shown only as the
                // Proceed button's spinner.
                if (state is Resource.Error) {
                    Spacer(Modifier.height(12.dp))
                    InlineMessage(state.message, true)
                }

                Spacer(Modifier.height(16.dp))
                PrimaryButton(
                    text = "Proceed",
                    onClick = viewModel::onRechargeClick,
                    isLoading = state is Resource.Loading
                )
            }

            // ── Customer info result ──────────────────────────────────────────
            when (val info = viewModel.infoState) {
                is Resource.Loading -> {
                    Spacer(Modifier.height(16.dp))
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                }
                is Resource.Error -> {
                    Spacer(Modifier.height(12.dp))
                    InlineMessage(info.message, true)
                }
                is Resource.Success -> {
                    Spacer(Modifier.height(16.dp))
                    SectionCard {
                        SectionHeader("Account Info", Icons.Filled.Info)
                        val d = info.data
                        InfoRow("Customer Name", d.customerName)
                        // Balance falls back to balanceAmount, and the row is skipped when both
                        // are null or blank.
                        InfoRow("Balance", d.balance ?: d.balanceAmount)
                        InfoRow("Status",      d.status)
                        InfoRow("Package",     d.packageName)
                        // Due date falls back to expiryDate when dueDate is null.
                        InfoRow("Due Date",    d.dueDate ?: d.expiryDate)
                        // Only the first 10 characters are kept. For example, a 19-character
                        // "yyyy-MM-dd HH:mm:ss" value shows as "yyyy-MM-dd". Shorter values are
                        // kept whole.
                        InfoRow("Last Recharge", d.lastRechargeDate?.take(10))
                    }
                }
                else -> {}
            }
        }
    }

    // The dialog sits outside the Scaffold and stays up while state is Success. Dismissing it
    // calls resetResult.
    if (state is Resource.Success) RechargeResultDialog(state.data) { viewModel.resetResult() }
}

@Composable
private fun InfoRow(label: String, value: String?) {
    // Null or blank values render nothing, so missing account fields leave no empty row.
    if (value.isNullOrBlank()) return
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            color = Color(0xFF6B7280),
            style = MaterialTheme.typography.bodyMedium
        )
        Text(
            text = value,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.Medium
        )
    }
}
