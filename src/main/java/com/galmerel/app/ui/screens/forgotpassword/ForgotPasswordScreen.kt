package com.galmerel.app.ui.screens.forgotpassword

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.galmerel.app.ui.components.AppTopBar
import com.galmerel.app.ui.components.InlineMessage
import com.galmerel.app.ui.components.PrimaryButton
import com.galmerel.app.ui.components.SectionCard
import com.galmerel.app.util.Resource

@Composable
fun ForgotPasswordScreen(viewModel: ForgotPasswordViewModel, onBack: () -> Unit) {
    val state = viewModel.state
    Scaffold(topBar = { AppTopBar("Forgot Password", onBack) }) { padding ->
        Column(Modifier.padding(padding).padding(16.dp).fillMaxSize()) {
            SectionCard {
                OutlinedTextField(
                    value = viewModel.mobile,
                    onValueChange = { viewModel.mobile = it.filter(Char::isDigit).take(10) },
                    label = { Text("Mobile Number") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    modifier = Modifier.fillMaxWidth()
                )
                when (state) {
                    is Resource.Error -> InlineMessage(state.message, isError = true)
                    is Resource.Success -> InlineMessage(state.data)
                    else -> {}
                }
                Spacer(Modifier.height(16.dp))
                PrimaryButton("Submit", state is Resource.Loading, { viewModel.submit() })
            }
        }
    }
}
