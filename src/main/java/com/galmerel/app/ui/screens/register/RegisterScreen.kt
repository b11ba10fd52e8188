package com.galmerel.app.ui.screens.register

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.galmerel.app.ui.components.AppTopBar
import com.galmerel.app.ui.components.InlineMessage
import com.galmerel.app.ui.components.PrimaryButton
import com.galmerel.app.ui.components.SectionCard
import com.galmerel.app.util.Resource

@Composable
fun RegisterScreen(viewModel: RegisterViewModel, onBack: () -> Unit) {
    val state = viewModel.state
    Scaffold(topBar = { AppTopBar("Register", onBack) }) { padding ->
        Column(Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            SectionCard {
                RegisterField("Name", viewModel.name) { viewModel.name = it }
                RegisterField("Mobile Number", viewModel.mobile, KeyboardType.Phone) {
                    viewModel.mobile = it.filter(Char::isDigit).take(10)
                }
                RegisterField("Email", viewModel.email, KeyboardType.Email) { viewModel.email = it }
                RegisterField("Password", viewModel.password, KeyboardType.Password) { viewModel.password = it }
                RegisterField("Confirm Password", viewModel.confirmPassword, KeyboardType.Password) {
                    viewModel.confirmPassword = it
                }
                when (state) {
                    is Resource.Error -> InlineMessage(state.message, isError = true)
                    is Resource.Success -> InlineMessage(state.data)
                    else -> {}
                }
                Spacer(Modifier.height(12.dp))
                PrimaryButton("Register", state is Resource.Loading, { viewModel.submit() })
            }
        }
    }
}

@Composable
private fun RegisterField(label: String, value: String, type: KeyboardType = KeyboardType.Text, onChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = type),
        visualTransformation = if (type == KeyboardType.Password) PasswordVisualTransformation() else VisualTransformation.None,
        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)
    )
}
