/*
 * Draws a round badge for a telecom or TV operator from its name alone. A private lookup
 * lowercases the name and maps it to a bundled drawable by substring checks. When a drawable is
 * found, the composable draws it at 80% of the badge size on a white circle. Otherwise it fills a
 * coloured circle with the name's first letter, and the colour comes from the name's hash, so a
 * given name always gets the same colour.
 */
package com.galmerel.app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galmerel.app.R

/**
 * Returns null when no rule matches, which sends the caller to the monogram branch.
 */
private fun logoResFor(name: String): Int? {
    val n = name.lowercase()
    return when {
        // The first matching branch wins, so "airtel digital" must be tested before plain
        // "airtel", or digital TV names would get the mobile logo.
        n.contains("airtel") && n.contains("digital") -> R.drawable.ic_op_airteldigitaltv
        n.contains("airtel") -> R.drawable.ic_op_airtel
        n.contains("jio") -> R.drawable.ic_op_jio
        // "vi" counts only as the whole name or as a separate word, as in "vodafone idea" or "vi
        // postpaid".
        n.contains("vodafone") || n == "vi" || n.contains(" vi") || n.startsWith("vi ") -> R.drawable.ic_op_vi
        n.contains("bsnl") -> R.drawable.ic_op_bsnl
        // Needs the space, so "tatasky" written as one word finds no logo.
        n.contains("tata sky") -> R.drawable.ic_op_tatasky
        n.contains("dish") -> R.drawable.ic_op_dishtv
        n.contains("sun direct") -> R.drawable.ic_op_sundirect
        n.contains("videocon") -> R.drawable.ic_op_videocon
        else -> null
    }
}

/** Palette used to colour generic first-letter monograms when no logo is known. */
private val monogramPalette = listOf(
    Color(0xFFEF4444), Color(0xFFF97316), Color(0xFFF59E0B), Color(0xFF16A34A),
    Color(0xFF0EA5E9), Color(0xFF4F46E5), Color(0xFF7C3AED), Color(0xFFDB2777),
    Color(0xFF0D9488), Color(0xFF64748B),
)

/**
 * Operator badge: shows the real carrier logo when we have one for [name];
 * otherwise a letter monogram on a stable palette colour picked from the name. For
 * unknown / private operators there is no logo (correct) — just the letter.
 */
@Composable
fun OperatorAvatar(name: String, size: Dp = 28.dp) {
    val logo = logoResFor(name)
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(Color.White),
        contentAlignment = Alignment.Center,
    ) {
        if (logo != null) {
            Image(
                painter = painterResource(logo),
                contentDescription = name,
                modifier = Modifier.size(size * 0.8f),
                contentScale = ContentScale.Fit,
            )
        } else {
            // A blank or empty name gives "?", and " xyz" gives "X".
            val letter = name.trim().firstOrNull()?.uppercaseChar()?.toString() ?: "?"
            // floorMod keeps the index within 0..9 even for a negative hash, so a hash of -3 picks
            // index 7.
            val color = monogramPalette[Math.floorMod(name.hashCode(), monogramPalette.size)]
            Box(
                modifier = Modifier
                    .size(size)
                    .clip(CircleShape)
                    .background(color),
                contentAlignment = Alignment.Center,
            ) {
                // The letter scales with the badge, so the default 28.dp gives 12.6 sp.
                Text(
                    text = letter,
                    color = Color.White,
                    fontSize = (size.value * 0.45f).sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
