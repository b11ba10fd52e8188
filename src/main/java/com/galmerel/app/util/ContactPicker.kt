package com.galmerel.app.util

import android.content.Intent
import android.provider.ContactsContract.CommonDataKinds.Phone
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * Opens the system's phone-number picker and hands the picked number to [onPicked] as digits,
 * its last 10. Returns the click handler that opens the picker.
 */
@Composable
fun rememberContactPicker(onPicked: (String) -> Unit): () -> Unit {
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data ?: return@rememberLauncherForActivityResult
        val number = context.contentResolver.query(uri, arrayOf(Phone.NUMBER), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null }
        val digits = number?.filter(Char::isDigit)?.takeLast(10)
        if (!digits.isNullOrEmpty()) onPicked(digits)
    }
    return { launcher.launch(Intent(Intent.ACTION_PICK, Phone.CONTENT_URI)) }
}
