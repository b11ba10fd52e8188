/*
 * Wraps content in MaterialTheme, picking the dark or light scheme from darkTheme (the system
 * setting by default) and always applying AppTypography.
 */
package com.galmerel.app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Roles left unset here keep the lightColorScheme defaults.
 */
private val LightColors = lightColorScheme(
    primary = BrandBlue,
    onPrimary = Color.White,
    secondary = BrandAmber,
    background = SurfaceLight,
    surface = Color.White,
    error = ErrorRed,
)

/**
 * Only primary and secondary are overridden, so every other role keeps the Material 3 dark
 * defaults.
 */
private val DarkColors = darkColorScheme(
    primary = BrandBlue,
    secondary = BrandAmber,
)

@Composable
fun GalmeRelTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        typography = AppTypography,
        content = content,
    )
}
