package com.galmerel.app.ui.screens.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galmerel.app.data.model.TransactionDto
import com.galmerel.app.ui.components.AppTopBar
import com.galmerel.app.ui.components.SectionCard
import com.galmerel.app.util.Resource

@Composable
fun HistoryScreen(viewModel: HistoryViewModel, onBack: () -> Unit) {
    LaunchedEffect(Unit) { viewModel.load() }
    Scaffold(topBar = { AppTopBar("History", onBack) }) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) { TransactionList(viewModel.state) }
    }
}

// The transaction list that History and Search share; Idle shows nothing.
@Composable
internal fun BoxScope.TransactionList(state: Resource<List<TransactionDto>>) {
    when (state) {
        is Resource.Loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
        is Resource.Error -> Text(state.message, modifier = Modifier.align(Alignment.Center).padding(24.dp))
        is Resource.Success -> {
            if (state.data.isEmpty()) {
                Text("No transactions found", modifier = Modifier.align(Alignment.Center))
            } else {
                LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    items(state.data) { txn -> SectionCard { TransactionRowContent(txn) } }
                }
            }
        }
        else -> Unit
    }
}
