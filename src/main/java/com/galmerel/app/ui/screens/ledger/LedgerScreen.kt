/*
 * Shows a ledger screen that asks its view model to load once and then draws whichever state the
 * view model reports: a spinner, error text, an empty-list message or a scrolling list of cards.
 * Each ledger entry arrives as a map of string fields, and LedgerCard reads fixed keys from it to
 * build a title, a date, a signed and coloured amount and an optional balance.
 */
package com.galmerel.app.ui.screens.ledger

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galmerel.app.ui.components.AppTopBar
import com.galmerel.app.ui.components.SectionCard
import com.galmerel.app.ui.theme.ErrorRed
import com.galmerel.app.ui.theme.SuccessGreen
import com.galmerel.app.util.Resource

@Composable
fun LedgerScreen(
    viewModel: LedgerViewModel,
    onBack: () -> Unit
) {
    // Keyed on Unit, so load() is launched when the screen enters composition and is not
    // relaunched on later recompositions.
    LaunchedEffect(Unit) { viewModel.load() }
    val state = viewModel.state

    Scaffold(
        topBar = {
            AppTopBar("Ledger", onBack)
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
        ) {
            when (state) {
                is Resource.Loading, Resource.Idle -> {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }

                is Resource.Error -> {
                    Text(
                        text = state.message,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(24.dp)
                    )
                }

                is Resource.Success -> {
                    // A successful but empty result gets a centred message instead of an empty
                    // list.
                    if (state.data.isEmpty()) {
                        Text(
                            text = "No ledger entries found",
                            modifier = Modifier.align(Alignment.Center)
                        )
                    } else {
                        LazyColumn(
                            contentPadding = PaddingValues(16.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            // Each map in the result becomes one card, in the order the list holds
                            // them.
                            items(state.data) { row ->
                                LedgerCard(row)
                            }
                        }
                    }
                }

                else -> {}
            }
        }
    }
}

@Composable
private fun LedgerCard(row: Map<String, String>) {
    // The title falls back through the keys, skipping blank values: description "" with
    // transaction_type "UPI" gives "UPI", and if both are blank or missing it gives "Transaction".
    val title = row["description"]?.takeIf { it.isNotBlank() }
        ?: row["transaction_type"]?.takeIf { it.isNotBlank() }
        ?: "Transaction"
    // The date is shown as the raw string, with "-" when the key is absent.
    val date = row["add_date"] ?: "-"
    // A missing or non-numeric amount counts as 0.0, so a bad value never throws here.
    val credit = row["credit_amount"]?.toDoubleOrNull() ?: 0.0
    val debit = row["debit_amount"]?.toDoubleOrNull() ?: 0.0
    val balance = row["balance"]
    // Credit decides the sign: any positive credit wins even if a debit is also set. Credit "250"
    // gives green "+₹250.00", and debit "99.5" with no credit gives red "-₹99.50". With both at
    // zero it shows red "-₹0.00".
    val isCredit = credit > 0.0
    val amount = if (isCredit) credit else debit
    val amountColor = if (isCredit) SuccessGreen else ErrorRed
    val prefix = if (isCredit) "+" else "-"

    SectionCard {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Weight makes the text column take all the width left over, so the amount column
            // keeps its natural size and long titles wrap instead of pushing it off the card.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 2
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = date,
                    style = MaterialTheme.typography.labelLarge,
                    color = Color(0xFF9CA3AF)
                )
            }
            Spacer(modifier = Modifier.width(12.dp))
            Column(horizontalAlignment = Alignment.End) {
                // The amount is formatted to two decimals with the default locale, with the sign
                // and rupee symbol placed in front.
                Text(
                    text = "$prefix\u20B9${"%.2f".format(amount)}",
                    style = MaterialTheme.typography.bodyMedium,
                    color = amountColor,
                    fontWeight = FontWeight.Bold
                )
                // The balance is shown as its raw string with no number parsing, and only when it
                // is present and not blank.
                if (!balance.isNullOrBlank()) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = "Bal: \u20B9${balance}",
                        style = MaterialTheme.typography.labelLarge,
                        color = Color(0xFF9CA3AF)
                    )
                }
            }
        }
    }
}
