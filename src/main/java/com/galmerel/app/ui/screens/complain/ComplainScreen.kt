/*
 * Complaint form with four fields bound to view-model properties and a submit button. The view
 * model's state makes the button busy while Loading and then shows the server's text below it, in
 * the error color on failure and the primary color on success.
 */
package com.galmerel.app.ui.screens.complain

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
import androidx.compose.ui.unit.dp
import com.galmerel.app.ui.components.AppTopBar
import com.galmerel.app.ui.components.InlineMessage
import com.galmerel.app.ui.components.PrimaryButton
import com.galmerel.app.ui.components.SectionCard
import com.galmerel.app.util.Resource

@Composable
fun ComplainScreen(viewModel: ComplainViewModel, onBack: () -> Unit) {
    val state = viewModel.state
    Scaffold(topBar = { AppTopBar("Complaint", onBack) }) { padding ->
        Column(Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            SectionCard {
                // No input is filtered on this screen; the Phone and Number keyboards only hint at
                // the kind of text.
                OutlinedTextField(
                    value = viewModel.mobile,
                    onValueChange = { viewModel.mobile = it },
                    label = { Text("Mobile Number") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
                )
                Spacer(Modifier.height(12.dp))
                OutlinedTextField(
                    value = viewModel.amount,
                    onValueChange = { viewModel.amount = it },
                    label = { Text("Amount") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
                Spacer(Modifier.height(12.dp))
                // The date is free text, with no picker or format check here.
                OutlinedTextField(
                    value = viewModel.date,
                    onValueChange = { viewModel.date = it },
                    label = { Text("Date") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true
                )
                Spacer(Modifier.height(12.dp))
                // Message is the only field without singleLine, so it grows to several lines.
                OutlinedTextField(
                    value = viewModel.message,
                    onValueChange = { viewModel.message = it },
                    label = { Text("Message") },
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(Modifier.height(20.dp))
                // Unlike the change-password form, the outcome line sits below the button rather
                // than above it.
                PrimaryButton("Submit", state is Resource.Loading, { viewModel.submit() })
                // The message stays after success, and this screen does not clear the fields.
                when (state) {
                    is Resource.Error -> InlineMessage(state.message, isError = true)
                    is Resource.Success -> InlineMessage(state.data)
                    else -> Unit
                }
            }
        }
    }
}
