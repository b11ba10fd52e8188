/*
 * Change-password form with three masked fields bound to the view model's properties, a status
 * line and a submit button. The view model's state decides whether the line shows an error, a
 * success text or nothing, and whether the button is busy.
 */
package com.galmerel.app.ui.screens.changepassword

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.galmerel.app.ui.components.AppTopBar
import com.galmerel.app.ui.components.InlineMessage
import com.galmerel.app.ui.components.PrimaryButton
import com.galmerel.app.ui.components.SectionCard
import com.galmerel.app.util.Resource

@Composable
fun ChangePasswordScreen(viewModel: ChangePasswordViewModel, onBack: () -> Unit) {
    val state = viewModel.state
    Scaffold(topBar = { AppTopBar("Change Password", onBack) }) { padding ->
        Column(Modifier.padding(padding).padding(16.dp).fillMaxSize()) {
            SectionCard {
                // Each field writes straight back to its view-model property, so the typed text
                // lives there.
                PasswordField("Current Password", viewModel.oldPassword) { viewModel.oldPassword = it }
                PasswordField("New Password", viewModel.newPassword) { viewModel.newPassword = it }
                PasswordField("Confirm New Password", viewModel.confirmPassword) { viewModel.confirmPassword = it }
                // On success, the server's text is shown inline in the normal color rather than in
                // a dialog.
                when (state) {
                    is Resource.Error -> InlineMessage(state.message, isError = true)
                    is Resource.Success -> InlineMessage(state.data)
                    else -> {}
                }
                Spacer(Modifier.height(12.dp))
                // The button is enabled again after an error or a success, so the form can be
                // submitted again.
                PrimaryButton("Change Password", state is Resource.Loading, { viewModel.submit() })
            }
        }
    }
}

@Composable
private fun PasswordField(label: String, value: String, onChange: (String) -> Unit) {
    // PasswordVisualTransformation masks only what is drawn; the value passed to onChange is the
    // plain text.
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)
    )
}
