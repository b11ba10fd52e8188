/*
 * Shared Compose building blocks for the screens: a colored inline message, a full-width button
 * that swaps its label for a spinner while busy, a padded card, a top bar with a back arrow, and a
 * result dialog. The dialog runs the server's message text through resultKindOf, which sorts it by
 * keywords into one of four kinds. That kind picks only the dialog's title and its color, while
 * the message itself is always shown unchanged.
 */
package com.galmerel.app.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galmerel.app.ui.theme.SuccessGreen

@Composable
fun InlineMessage(message: String?, isError: Boolean = false) {
    // A null message renders as empty text that still takes its 6dp top padding; isError switches
    // the color from primary to the theme's error color.
    Text(
        text = message.orEmpty(),
        color = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.bodySmall,
        modifier = Modifier.padding(top = 6.dp)
    )
}

/** Callers pass the busy flag as [loading] or [isLoading]; while busy the button shows a spinner. */
@Composable
fun PrimaryButton(text: String, loading: Boolean = false, onClick: () -> Unit, isLoading: Boolean = loading) {
    // Disabled while busy, so repeated taps can't fire onClick again; when both flags are passed,
    // isLoading wins, since loading is only its default.
    Button(onClick = onClick, enabled = !isLoading, modifier = Modifier.fillMaxWidth().height(50.dp)) {
        if (isLoading) CircularProgressIndicator(Modifier.size(22.dp), color = Color.White, strokeWidth = 2.dp)
        else Text(text, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
fun SectionCard(content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(Modifier.padding(16.dp), content = content)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(title: String, onBackClick: () -> Unit) {
    TopAppBar(
        title = { Text(title, fontWeight = FontWeight.SemiBold) },
        navigationIcon = {
            IconButton(onClick = onBackClick) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.primary,
            titleContentColor = MaterialTheme.colorScheme.onPrimary,
            navigationIconContentColor = MaterialTheme.colorScheme.onPrimary
        )
    )
}

/** Reads the server's answer: failure words first, since "unsuccessful" holds "success". */
internal fun resultKindOf(message: String): ResultKind {
    // Lowercasing makes every keyword match case-insensitive.
    val m = message.lowercase()
    return when {
        // Order decides ties: "Recharge Unsuccessful" holds "unsuccess" and gives FAILURE before
        // the success test runs; "Recharge Successful" holds no failure word and no "pending", so
        // it gives SUCCESS; an empty message matches nothing and gives UNKNOWN.
        listOf("fail", "unsuccess", "insufficient", "invalid", "error", "refused").any { it in m } -> ResultKind.FAILURE
        "pending" in m -> ResultKind.PENDING
        "success" in m -> ResultKind.SUCCESS
        else -> ResultKind.UNKNOWN
    }
}

@Composable
fun RechargeResultDialog(message: String, onDismiss: () -> Unit) {
    // The kind is worked out once per composition and used by both the title text and its color.
    val kind = resultKindOf(message)
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(
                when (kind) {
                    ResultKind.SUCCESS -> "Success"
                    ResultKind.FAILURE -> "Failed"
                    ResultKind.PENDING -> "Pending"
                    ResultKind.UNKNOWN -> "Result"
                },
                color = when (kind) {
                    ResultKind.SUCCESS -> SuccessGreen
                    // PENDING and UNKNOWN share the plain onSurface color; only success and
                    // failure get a distinct one.
                    ResultKind.FAILURE -> MaterialTheme.colorScheme.error
                    else -> MaterialTheme.colorScheme.onSurface
                }
            )
        },
        text = { Text(message) },
        confirmButton = { TextButton(onClick = onDismiss) { Text("OK") } }
    )
}
