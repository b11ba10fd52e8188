/*
 * Shows a mobile-number search form above the list of transactions it finds. The text field writes
 * straight into the view model's number and the button calls search(). The view model's state is
 * passed to the button as its loading flag and handed whole to TransactionList below.
 */
package com.galmerel.app.ui.screens.search

import androidx.compose.foundation.layout.Box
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
import com.galmerel.app.ui.components.PrimaryButton
import com.galmerel.app.ui.components.SectionCard
import com.galmerel.app.ui.screens.history.TransactionList
import com.galmerel.app.util.Resource

@Composable
fun SearchScreen(viewModel: SearchViewModel, onBack: () -> Unit) {
    val state = viewModel.state
    Scaffold(topBar = { AppTopBar("Search", onBack) }) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // Only the form gets side and top padding; the list below it spans the full width.
            Box(Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)) {
                SectionCard {
                    OutlinedTextField(
                        value = viewModel.number,
                        onValueChange = { viewModel.number = it },
                        label = { Text("Mobile Number") },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )
                    Spacer(Modifier.height(12.dp))
                    // The second argument is true only while state is Resource.Loading.
                    PrimaryButton("Search", state is Resource.Loading, { viewModel.search() })
                }
            }
            // weight(1f) gives the list all the height left under the form in the Column.
            Box(Modifier.weight(1f).fillMaxWidth()) { TransactionList(state) }
        }
    }
}
