/*
 * Renders the account-details section: a bold heading, a 10 dp gap, then five labelled rows for
 * username, mobile number, email, address and pincode. As a ColumnScope extension it must be
 * called inside a Column, whose layout stacks these children vertically.
 */
package com.galmerel.app.ui.screens.profile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Pin
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.galmerel.app.data.local.ProfileInfo

@Composable
internal fun ColumnScope.ProfileDetailsContent(profile: ProfileInfo?) {
    Text("Account Details", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
    Spacer(Modifier.height(10.dp))
    // Safe calls pass null for every field when profile is null, so all five rows are still
    // emitted and ProfileRow receives the null value.
    ProfileRow(Icons.Filled.Badge, "Username", profile?.username)
    ProfileRow(Icons.Filled.Phone, "Mobile Number", profile?.mobileNo)
    ProfileRow(Icons.Filled.Email, "Email", profile?.emailId)
    ProfileRow(Icons.Filled.LocationOn, "Address", profile?.postalAddress)
    ProfileRow(Icons.Filled.Pin, "Pincode", profile?.pincode)
}
