/*
 * Renders a balance transfer form straight into the caller's column: a send or take-back toggle, a
 * retailer picker, an amount field, a submit button and any submit error. Every editable value
 * lives on the view model. Each chip, field and row writes back to it, and the next recomposition
 * reads the new value. The retailer list and the submit result arrive as Resource values from the
 * caller. This file only displays them and never triggers their loading. Until a retailer is
 * selected, the picker shows a search field and a filtered list. After selection it shows a
 * summary card instead.
 */
package com.galmerel.app.ui.screens.balancetransfer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.galmerel.app.data.model.AgentListRow
import com.galmerel.app.ui.components.InlineMessage
import com.galmerel.app.ui.components.OperatorAvatar
import com.galmerel.app.ui.components.PrimaryButton
import com.galmerel.app.ui.theme.MutedText
import com.galmerel.app.ui.theme.SuccessGreen
import com.galmerel.app.util.Resource

/**
 * As a ColumnScope extension it adds no container of its own, so each element lands directly in
 * the caller's Column and follows that column's arrangement and scrolling.
 */
@Composable
fun ColumnScope.BalanceTransferSectionContent(
    viewModel: BalanceTransferViewModel,
    retailers: Resource<List<AgentListRow>>,
    state: Resource<String>,
) {
    Text("Transfer Wallet Balance", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
    Spacer(modifier = Modifier.height(4.dp))
    Text("Send balance directly to a retailer under you, or pull it back if needed.", style = MaterialTheme.typography.bodyMedium)

    Spacer(modifier = Modifier.height(16.dp))
    // Both chips take weight 1f, so they split the row width equally. Their selected flags come
    // from one boolean, so exactly one chip is ever shown as selected.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        FilterChip(
            selected = viewModel.isSendMode,
            onClick = { viewModel.isSendMode = true },
            label = { Text("Send To Retailer") },
            modifier = Modifier.weight(1f),
        )
        FilterChip(
            selected = !viewModel.isSendMode,
            onClick = { viewModel.isSendMode = false },
            label = { Text("Take Back") },
            modifier = Modifier.weight(1f),
        )
    }

    Spacer(modifier = Modifier.height(16.dp))
    // Copying the property into a local val lets the null check smart-cast it, so the card below
    // can read its fields without further null handling.
    val selected = viewModel.selectedRetailer
    if (selected != null) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(Color(0xFFEEF2FF))
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The avatar gets "?" while the text line gets "-" when businessName is null.
            OperatorAvatar(selected.businessName ?: "?", size = 36.dp)
            Spacer(modifier = Modifier.width(10.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(selected.businessName ?: "-", fontWeight = FontWeight.SemiBold)
                Text(selected.mobileNo ?: "-", color = MutedText, style = MaterialTheme.typography.bodyMedium)
            }
            // Once selectedRetailer reads null again, the search field and list take this card's
            // place on the next recomposition.
            IconButton(onClick = { viewModel.clearSelection() }) {
                Icon(Icons.Default.Close, contentDescription = "Clear retailer")
            }
        }
    } else {
        OutlinedTextField(
            value = viewModel.searchQuery,
            onValueChange = { viewModel.searchQuery = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Search by Mobile Number") },
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Idle shows the same spinner as Loading, so a list that has not been requested yet looks
        // like one in progress. Any other Resource subtype falls to the empty else branch and
        // renders nothing.
        when (retailers) {
            is Resource.Loading, Resource.Idle -> Box(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                contentAlignment = Alignment.Center,
            ) { CircularProgressIndicator() }
            is Resource.Error -> InlineMessage(retailers.message, true)
            is Resource.Success -> {
                // Retailers are matched on mobile number only, case-insensitively
                val filtered =
                    if (viewModel.searchQuery.isBlank()) retailers.data
                    else retailers.data.filter { it.mobileNo?.contains(viewModel.searchQuery, true) == true }
                // This message covers both an empty retailer list and a query that matches nobody.
                if (filtered.isEmpty()) {
                    Text(
                        "No retailer found",
                        modifier = Modifier.padding(vertical = 8.dp),
                        color = Color(0xFF9CA3AF),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                } else {
                    // The list is capped at 260dp and scrolls inside that height. It is a plain
                    // Column rather than a lazy list, so every filtered row is composed at once.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 260.dp)
                            .verticalScroll(rememberScrollState()),
                    ) {
                        // Tapping a row selects the retailer at once, with no confirm step. The
                        // picker then switches to the card branch above.
                        filtered.forEach { retailer ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { viewModel.selectRetailer(retailer) }
                                    .padding(vertical = 10.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                OperatorAvatar(retailer.businessName ?: "?", size = 34.dp)
                                Spacer(modifier = Modifier.width(10.dp))
                                Column(modifier = Modifier.weight(1f)) {
                                    Text(retailer.businessName ?: "-", fontWeight = FontWeight.Medium)
                                    Text(retailer.mobileNo ?: "-", color = MutedText, style = MaterialTheme.typography.bodyMedium)
                                }
                                // The balance is shown exactly as it arrives, with no formatting.
                                // A null balance shows as "₹0".
                                Text("₹${retailer.balance ?: "0"}", color = SuccessGreen, fontWeight = FontWeight.SemiBold)
                            }
                            Divider()
                        }
                    }
                }
            }
            else -> {}
        }
    }

    Spacer(modifier = Modifier.height(16.dp))
    // KeyboardType.Number only chooses the soft keyboard. It does not filter what reaches
    // viewModel.amount, so pasted text still arrives unchanged.
    OutlinedTextField(
        value = viewModel.amount,
        onValueChange = { viewModel.amount = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Amount") },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    )
    Spacer(modifier = Modifier.height(20.dp))
    // The label follows isSendMode, but both modes call the same viewModel::submit, so the
    // direction has to come from the view model's own state. The button shows loading only while
    // the caller's state is Resource.Loading.
    PrimaryButton(
        text = if (viewModel.isSendMode) "Send Balance" else "Revert Balance",
        loading = state is Resource.Loading,
        onClick = viewModel::submit,
    )
    // Only a failed submit adds anything here. Success and Idle render nothing under the button.
    if (state is Resource.Error) InlineMessage(state.message, true)
}
