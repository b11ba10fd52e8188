/*
 * Holds the app's text styles: Material 3's default Typography, unchanged.
 */
package com.galmerel.app.ui.theme

import androidx.compose.material3.Typography

val AppTypography = Typography()
