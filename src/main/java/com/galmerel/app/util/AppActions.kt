/*
 * Builds server URLs from the configured base URL and launches share, WhatsApp and UPI intents.
 * The URL helpers parse the base with java.net.URI and keep only its scheme and authority. If
 * parsing throws, they fall back to string edits of the raw base.
 */
package com.galmerel.app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.galmerel.app.data.api.RetrofitClient
import java.net.URI

/** The galmerel.base_url setting when set, else this file's own server address. */
private val actionsBaseUrl: String get() = RetrofitClient.baseUrlSetting ?: "https://topup-portal.example/index.php/mobile_api/"

fun appDownloadUrl(): String {
    return try {
        val uri = URI(actionsBaseUrl)
        "${uri.scheme}://${uri.authority}/m.apk"
    } catch (_: Exception) {
        "${actionsBaseUrl}m.apk"
    }
}

fun dynamicLogoUrl(): String {
    return try {
        val uri = URI(actionsBaseUrl)
        "${uri.scheme}://${uri.authority}/images/logo.png"
    } catch (_: Exception) {
        "${actionsBaseUrl}images/logo.png"
    }
}

fun loginControllerUrl(): String {
    return try {
        val uri = URI(actionsBaseUrl)
        "${uri.scheme}://${uri.authority}/index.php/login"
    } catch (_: Exception) {
        // Swaps mobile_api for login and strips one trailing slash, so ".../mobile_api/" becomes
        // ".../login".
        actionsBaseUrl.replace("mobile_api", "login").replace(Regex("/$"), "")
    }
}

fun shareAppStats(
    context: Context,
    businessName: String,
    success: String,
    profit: String,
    topUp: String,
) {
    val message = buildString {
        append("Download my recharge app: ")
        append(appDownloadUrl())
        append("\n\n")
        // A blank business name is left out, so no empty line appears.
        if (businessName.isNotBlank()) append("$businessName\n")
        append("Today's Success: ₹$success\n")
        append("Today's Profit: ₹$profit\n")
        append("Today's Top Up: ₹$topUp")
    }
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, message)
    }
    context.startActivity(Intent.createChooser(intent, "Share via"))
}

fun openWhatsappSupport(context: Context, whatsappNumber: String?) {
    // A null number returns without doing anything. Non-digits are stripped, so "+91 98765 43210"
    // becomes "919876543210".
    val digits = whatsappNumber?.filter { it.isDigit() } ?: return
    if (digits.isBlank()) return
    // Prefix the India country code when it is missing; a ten-digit number never has it.
    val normalized = if (digits.startsWith("91") && digits.length > 10) digits else "91$digits"
    val uri = Uri.parse("https://wa.me/$normalized")
    context.startActivity(Intent(Intent.ACTION_VIEW, uri))
}

fun mroboUpiBaseUrl(): String {
    return try {
        // The match is case-insensitive and only at the end: ".../index.php/mobile_api/" becomes
        // ".../index.php/mrobo_upi/". A base without that ending is returned unchanged.
        actionsBaseUrl.replace(Regex("mobile_api/?$", RegexOption.IGNORE_CASE), "mrobo_upi/")
    } catch (_: Exception) {
        actionsBaseUrl
    }
}

fun openUpiPayment(
    context: Context,
    upiId: String?,
    payeeName: String,
    amount: String,
): Boolean {
    if (upiId.isNullOrBlank()) return false
    // Only payeeName is percent-encoded, and the currency is always INR.
    val uri = Uri.parse(
        "upi://pay?pa=$upiId&pn=${Uri.encode(payeeName)}&am=$amount&cu=INR",
    )
    val intent = Intent(Intent.ACTION_VIEW, uri)
    // Returns true once the chooser starts, and false if starting it throws.
    return try {
        context.startActivity(Intent.createChooser(intent, "Pay with"))
        true
    } catch (_: Exception) {
        false
    }
}
