package com.galmerel.app.util

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Holds the business name and balance for the whole process as Compose state, so composables
 * reading them recompose on assignment. Both start null.
 */
object AppSessionCache {
    var businessName by mutableStateOf<String?>(null)
    var balance by mutableStateOf<String?>(null)
}
