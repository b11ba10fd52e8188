/*
 * Defines the app's palette: named brand and status colors, a three-stop header gradient,
 * translucent white overlay and border colors, and ten two-stop tile gradients from which solid
 * tile colors are derived.
 */
package com.galmerel.app.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

val Indigo = Color(0xFF4F46E5)
val Violet = Color(0xFF7C3AED)
val DeepSpace = Color(0xFF120E2A)
val MidnightBlue = Color(0xFF1B1640)
val BrandBlue = Color(0xFF1565C0)
val BrandBlueDark = Color(0xFF0D47A1)
val BrandAmber = Color(0xFFFFA000)
val SurfaceLight = Color(0xFFF4F5FC)
val SuccessGreen = Color(0xFF16A34A)
val ErrorRed = Color(0xFFDC2626)
val MutedText = Color(0xFF6B7280)

/**
 * With no start or end given, the gradient runs from the top-left to the bottom-right of the area
 * it fills.
 */
val HeaderGradient = Brush.linearGradient(
    colors = listOf(
        Color(0xFF2E2A7A),
        Color(0xFF5B21B6),
        Color(0xFF7E22CE)
    )
)

/**
 * The overlay is white at 14% opacity, and the border is white at 35%.
 */
val GlassOverlay = Color.White.copy(alpha = 0.14f)
val GlassBorder = Color.White.copy(alpha = 0.35f)

/**
 * Each entry holds two stops, and ServiceTileColors takes the first stop of each.
 */
val ServiceTileGradients = listOf(
    listOf(Indigo, Violet),
    listOf(Color(0xFFF97316), Color(0xFFFB923C)),
    listOf(Color(0xFFF59E0B), Color(0xFFFBBF24)),
    listOf(Color(0xFF059669), Color(0xFF10B981)),
    listOf(Color(0xFF0EA5E9), Color(0xFF38BDF8)),
    listOf(Color(0xFF8B5CF6), Color(0xFFA78BFA)),
    listOf(Color(0xFFEC4899), Color(0xFFF472B6)),
    listOf(Color(0xFF6366F1), Color(0xFF818CF8)),
    listOf(Color(0xFFEF4444), Color(0xFFF87171)),
    listOf(Color(0xFF14B8A6), Color(0xFF2DD4BF))
)

// Solid tile colors: the first stop of each tile gradient.
val ServiceTileColors = ServiceTileGradients.map { it.first() }
