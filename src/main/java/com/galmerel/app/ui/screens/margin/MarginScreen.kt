/*
 * Shows a list of margin entries, calling the view model's load when the screen first composes and
 * then drawing the Resource state it exposes. Loading and Idle show a centered spinner, Error
 * shows its message, and Success shows either an empty-state text or a spaced lazy list with one
 * card per row map. Each card reads only the company_name and commission keys of its row.
 */
package com.galmerel.app.ui.screens.margin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galmerel.app.ui.components.AppTopBar
import com.galmerel.app.ui.components.SectionCard
import com.galmerel.app.ui.theme.Indigo
import com.galmerel.app.util.Resource

@Composable
fun MarginScreen(viewModel: MarginViewModel, onBack: () -> Unit) {
    // Keying the effect on Unit runs load once when the screen enters composition, not again on
    // each recomposition.
    LaunchedEffect(Unit) { viewModel.load() }
    // Copied into a local val so the when branches below can smart-cast it and read message or
    // data.
    val state = viewModel.state
    Scaffold(topBar = { AppTopBar("Margin", onBack) }) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            when (state) {
                is Resource.Loading, Resource.Idle -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                is Resource.Error -> Text(state.message, modifier = Modifier.align(Alignment.Center).padding(24.dp))
                is Resource.Success -> {
                    // An empty success list gets its own message instead of a blank list.
                    if (state.data.isEmpty()) {
                        Text("No margin entries found", modifier = Modifier.align(Alignment.Center))
                    } else {
                        LazyColumn(
                            contentPadding = PaddingValues(16.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            // No key is given, so items are tracked by position in the list.
                            items(state.data) { row -> MarginCard(row) }
                        }
                    }
                }
                else -> Unit
            }
        }
    }
}

// One entry: company name on the left, commission percentage in a rounded badge on the right.
@Composable
private fun MarginCard(row: Map<String, String>) {
    // Missing and blank names both fall back, so a name of "  " shows as Unknown.
    val companyName = row["company_name"]?.takeIf { it.isNotBlank() } ?: "Unknown"
    // The default applies only when the key is absent, so an empty value renders as just "%". The
    // text is shown unparsed, so "12.5" becomes "12.5%".
    val commission = row["commission"] ?: "0"
    SectionCard {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = companyName,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.SemiBold,
            )
            // Clip comes before background so the tint takes the rounded shape, and padding comes
            // after it so the tint surrounds the text.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(0xFFEEF2FF))
                    .padding(horizontal = 10.dp, vertical = 4.dp),
            ) {
                Text(
                    text = "$commission%",
                    color = Indigo,
                    style = MaterialTheme.typography.labelLarge,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
