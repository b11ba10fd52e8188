/*
 * Shows a fetched subscriber record as a bold title followed by label and value rows in a fixed
 * order. It takes only Resource.Success, so the caller must check that the fetch succeeded before
 * calling it. Each value goes to InfoRow as it is, except the two money fields, which get a rupee
 * prefix.
 */
package com.galmerel.app.ui.screens.dth

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galmerel.app.data.model.DthInfoData
import com.galmerel.app.util.Resource

/** Subscriber details of a successful fetch. */
@Composable
fun ColumnScope.DthScreenInfoSection(
    info: Resource.Success<DthInfoData>,
) {
    Text(
        text = "Subscriber Details",
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium
    )
    Spacer(Modifier.height(10.dp))
    // Values reach InfoRow unchanged, so InfoRow decides how an empty or missing value looks.
    InfoRow(
        label = "Name",
        value = info.data.name
    )
    InfoRow(
        label = "VC Number",
        value = info.data.vc
    )
    InfoRow(
        label = "Registered Mobile",
        value = info.data.registeredMobile
    )
    // The ₹ prefix is added only to a non-null value, so null stays null instead of becoming
    // "₹null"; a balance of 450 shows as "₹450".
    InfoRow(
        label = "Balance",
        value = info.data.balance?.let { "₹$it" }
    )
    InfoRow(
        label = "Monthly",
        value = info.data.monthly?.let { "₹$it" }
    )
    InfoRow(
        label = "Next Recharge Date",
        value = info.data.nextRechargeDate
    )
    InfoRow(
        label = "Plan",
        value = info.data.plan
    )
    InfoRow(
        label = "Address",
        value = info.data.address
    )
    InfoRow(
        label = "City",
        value = info.data.city
    )
    InfoRow(
        label = "State",
        value = info.data.state
    )
    InfoRow(
        label = "PIN Code",
        value = info.data.pinCode
    )
}
