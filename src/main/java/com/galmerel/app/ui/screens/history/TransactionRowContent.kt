/*
 * Lays out one transaction as a single row, with an operator avatar and stacked details at the
 * start and the amount and status at the end. Because the function extends ColumnScope, it can
 * only be called inside a Column. Each nullable field falls back to a placeholder, so a partly
 * filled TransactionDto still renders. The ID lines appear only when their values have text, and
 * the status colour comes from a case-insensitive check against "Success".
 */
package com.galmerel.app.ui.screens.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.galmerel.app.data.model.TransactionDto
import com.galmerel.app.ui.components.OperatorAvatar
import com.galmerel.app.ui.theme.ErrorRed
import com.galmerel.app.ui.theme.SuccessGreen

// Card content for one transaction in the history list.
@Composable
fun ColumnScope.TransactionRowContent(
    txn: TransactionDto
) {

    // SpaceBetween pushes the details group to the start and the amount column to the end, and
    // both are centred vertically.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Row(verticalAlignment = Alignment.CenterVertically) {

            // A null companyName gives the avatar "?", while the title below shows "Recharge", so
            // the two placeholders differ.
            OperatorAvatar(
                txn.companyName ?: "?",
                36.dp
            )

            Spacer(Modifier.width(10.dp))

            Column {

                Text(
                    txn.companyName ?: "Recharge",
                    fontWeight = FontWeight.SemiBold
                )

                Text(
                    txn.mobileNo ?: "-",
                    style = MaterialTheme.typography.bodyMedium
                )

                Text(
                    txn.rechargeDate ?: "-",
                    style = MaterialTheme.typography.bodyMedium
                )

                // isNullOrBlank hides this line for null, empty or whitespace-only IDs, which
                // avoids a bare "Txn ID: " label.
                if (!txn.rechargeId.isNullOrBlank()) {
                    Text(
                        "Txn ID: ${txn.rechargeId}",
                        style = MaterialTheme.typography.labelLarge,
                        color = Color(0xFF9CA3AF)
                    )

                }

                // The same rule applies to the operator ID.
                if (!txn.operatorId.isNullOrBlank()) {
                    Text(
                        "Operator ID: ${txn.operatorId}",
                        style = MaterialTheme.typography.labelLarge,
                        color = Color(0xFF9CA3AF)
                    )

                }
            }
        }

        Column(horizontalAlignment = Alignment.End) {

            // A null amount prints as "₹0", and any other amount is shown as stored, with no
            // number formatting.
            Text(
                "₹${txn.amount ?: "0"}",
                fontWeight = FontWeight.Bold
            )

            // "SUCCESS" or "success" count as success. A null status makes the comparison null,
            // and == true turns that into false, so null, "Pending" or any other text is shown in
            // ErrorRed.
            val success = txn.rechargeStatus?.equals("Success", true) == true

            Text(
                txn.rechargeStatus ?: "-",
                color = if (success) SuccessGreen else ErrorRed,
                style = MaterialTheme.typography.labelLarge
            )
        }
    }
}
