package com.galmerel.app.ui.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galmerel.app.BuildConfig
import com.galmerel.app.R
import com.galmerel.app.data.local.SessionManager
import com.galmerel.app.ui.components.AppTopBar
import com.galmerel.app.ui.components.SectionCard
import com.galmerel.app.util.openWhatsappSupport
import kotlinx.coroutines.launch

@Composable
fun ProfileScreen(
    viewModel: ProfileViewModel,
    onBack: () -> Unit,
    onChangePassword: () -> Unit,
    onLoggedOut: () -> Unit,
) {
    LaunchedEffect(Unit) { viewModel.load() }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val showAbout = remember { mutableStateOf(false) }
    // ProfileViewModel holds no support number, so the one saved at login is read when tapped.
    val onHelpSupport: () -> Unit = { scope.launch { openWhatsappSupport(context, SessionManager(context).getWhatsapp()) } }

    Scaffold(topBar = { AppTopBar("Profile", onBack) }) { padding ->
        Column(
            Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            SectionCard {
                Text(viewModel.profile?.businessName.orEmpty(), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                Text("Balance", style = MaterialTheme.typography.labelLarge, modifier = Modifier.padding(top = 8.dp))
                Text("₹${viewModel.balance}", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
            }
            SectionCard { ProfileDetailsContent(viewModel.profile) }
            SectionCard { ProfileSettingsContent(onChangePassword, onHelpSupport, showAbout, viewModel, onLoggedOut) }
        }
    }

    if (showAbout.value) {
        AlertDialog(
            onDismissRequest = ProfileAboutDismissAction(showAbout),
            title = { Text("About") },
            text = { Text("${stringResource(R.string.app_name)}\nVersion ${BuildConfig.VERSION_NAME}") },
            confirmButton = { TextButton(onClick = ProfileAboutDismissAction(showAbout)) { Text("OK") } }
        )
    }
}
