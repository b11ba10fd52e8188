/*
 * Describes one home service entry with label, icon and gradient colours.
 */
package com.galmerel.app.ui.screens.home

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class HomeService(
    val label: String,
    val icon: ImageVector,
    val gradient: List<Color>,
    val enabled: Boolean = true,
    val onClick: () -> Unit = {}
)
