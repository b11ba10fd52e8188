/*
 * Bundles a label, vector icon and click callback for one drawer entry.
 */
package com.galmerel.app.ui.screens.home

import androidx.compose.ui.graphics.vector.ImageVector

internal data class DrawerItem(
    val label: String,
    val icon: ImageVector,
    val onClick: () -> Unit
)
