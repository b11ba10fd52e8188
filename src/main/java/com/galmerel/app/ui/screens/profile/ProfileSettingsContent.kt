/*
 * Renders the app-settings section as a padded column with a bold title and four rows, each tied
 * to an action. Change Password and Help & Support pass the caller's callbacks through unchanged.
 * About Us sets the caller-owned showAbout state to true. Logout hands onLoggedOut to
 * viewModel.logout.
 */
package com.galmerel.app.ui.screens.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.HelpOutline
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galmerel.app.ui.theme.ErrorRed
import com.galmerel.app.ui.theme.Indigo
import com.galmerel.app.ui.theme.MutedText

@Composable
internal fun ColumnScope.ProfileSettingsContent(
    onChangePassword: () -> Unit,
    onHelpSupport: () -> Unit,
    showAbout: MutableState<Boolean>,
    viewModel: ProfileViewModel,
    onLoggedOut: () -> Unit,
) {
    Column(Modifier.padding(vertical = 6.dp)) {
        Text("App Settings", modifier = Modifier.padding(horizontal = 18.dp, vertical = 10.dp), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        SettingsRow(Icons.Filled.Lock, "Change Password", Indigo, onChangePassword)
        SettingsRow(Icons.Filled.HelpOutline, "Help & Support", Color(0xFF0EA5E9), onHelpSupport)
        // remember keeps one lambda instance across recompositions; calling it writes true into
        // showAbout, so anything reading that state recomposes.
        SettingsRow(Icons.Filled.Info, "About Us", MutedText, remember { { showAbout.value = true } }, false)
        // Unlike the About lambda, this one is rebuilt on each recomposition, and it passes
        // onLoggedOut as the callback to logout.
        SettingsRow(Icons.Filled.Logout, "Logout", ErrorRed, { viewModel.logout(onLoggedOut) }, false)
    }
}
