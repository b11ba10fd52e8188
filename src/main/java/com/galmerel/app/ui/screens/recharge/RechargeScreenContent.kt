/*
 * Renders a prepaid recharge form whose field values live on the view model, while the operator
 * menu and plans sheet visibility flags live in this composable. Typing or picking a contact sets
 * the number; an edit that leaves exactly ten digits starts operator detection, and any shorter
 * value clears the detected operator and plan feedback. A choice from the operator dropdown takes
 * precedence over the detected key for the shown name. The recharge state flow drives the button
 * spinner and error text, and the plans sheet writes a chosen amount back into the form.
 */
package com.galmerel.app.ui.screens.recharge

import android.provider.ContactsContract
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContactPhone
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.galmerel.app.ui.components.InlineMessage
import com.galmerel.app.ui.components.PrimaryButton
import com.galmerel.app.ui.components.SectionCard
import com.galmerel.app.util.Resource

/**
 * Mobile prepaid recharge screen: number entry with contact picker, operator
 * selection, amount entry and an optional plans sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RechargeScreen(
    viewModel: RechargeViewModel = hiltViewModel(),
    autoDetectOperator: Boolean = true,
    showViewPlans: Boolean = true,
) {
    // Collected state recomposes the screen on each emission; Loading turns on the button spinner
    // and Error shows its message below the buttons.
    val state by viewModel.rechargeState.collectAsState()
    val context = LocalContext.current
    // Both flags are held with remember rather than on the view model, so they reset whenever this
    // composable leaves composition.
    var showPlansSheet by remember { mutableStateOf(false) }
    var expanded by remember { mutableStateOf(false) }

    // Remembered without keys, so operatorCapabilities is read once per entry into composition;
    // operatorOptions depends only on it and lists key and display name pairs in the map's
    // iteration order.
    val caps = remember { viewModel.operatorCapabilities }
    val operatorOptions = remember(caps) { caps.entries.map { it.key to it.value.name } }
    // An explicit selection wins over detection; if the user chose one key and detection found
    // another, the chosen one's name is shown, and when the lookup finds no name the placeholder
    // label appears.
    val selectedKey = viewModel.selectedOperator ?: viewModel.detectedOperatorKey
    val selectedName = caps[selectedKey]?.name ?: "Select prepaid operator"

    val contactLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.PickContact()) { uri ->
            if (uri != null) {
                // The picked contact's own row has no number, so its phone rows are read by its
                // id; the cursor is closed by use, and a null cursor, an empty result or an absent
                // column all yield null.
                val number =
                    context.contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?", arrayOf(uri.lastPathSegment), null,
                    )?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            // Only the first phone row is read, so a contact with several numbers
                            // yields whichever row the provider returns first.
                            val idx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                            if (idx >= 0) cursor.getString(idx) else null
                        } else {
                            null
                        }
                    }
                // Cancelling the picker (null uri) or finding no number leaves the field
                // unchanged.
                if (number != null) viewModel.onContactPicked(number)
            }
        }
    // PickContact takes no input, hence the null argument to launch.
    val pickContact = { contactLauncher.launch(null) }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { Text("Mobile Prepaid") },
            )
        },
    ) { padding ->
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            SectionCard {
                // Input keeps digits only and is cut to ten, e.g. pasting "+91 98765 43210" gives
                // "919876543210" and then "9198765432", which has ten digits and so triggers
                // detection.
                OutlinedTextField(
                    value = viewModel.mobileNumber,
                    onValueChange = { v ->
                        viewModel.mobileNumber = v.filter { it.isDigit() }.take(10)
                        if (viewModel.mobileNumber.length == 10) {
                            viewModel.detectOperator()
                        } else {
                            // The explicit operator choice is not cleared here, so it survives
                            // edits to the number.
                            viewModel.detectedOperatorKey = null
                            viewModel.detectedOperatorName = null
                            viewModel.clearPlanFeedback()
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Mobile number") },
                    trailingIcon = {
                        IconButton(onClick = pickContact) {
                            Icon(Icons.Outlined.ContactPhone, contentDescription = "Pick contact")
                        }
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                )

                // The flag only hides these messages; detection still runs on a ten-digit number
                // either way.
                if (autoDetectOperator) {
                    when {
                        // Branch order sets priority: while detecting, nothing else shows, and an
                        // error appears only when no detected name is present.
                        viewModel.detectingOperator -> InlineMessage("Operator detect ho raha hai...")
                        viewModel.detectedOperatorName != null -> InlineMessage("Detected: ${viewModel.detectedOperatorName}")
                        viewModel.detectError != null -> InlineMessage(viewModel.detectError!!, true)
                    }
                }

                Spacer(Modifier.height(12.dp))

                // The expanded value passed to the callback is ignored and the flag is simply
                // toggled.
                ExposedDropdownMenuBox(
                    expanded = expanded,
                    onExpandedChange = { expanded = !expanded },
                ) {
                    // Read-only display of the resolved operator name; menuAnchor attaches the
                    // dropdown to this field.
                    OutlinedTextField(
                        readOnly = true,
                        value = selectedName,
                        onValueChange = {},
                        modifier = Modifier.fillMaxWidth().menuAnchor(),
                        label = { Text("Select operator") },
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
                    )
                    DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                        // Choosing an item stores its key as the explicit selection, which
                        // overrides detection from then on, and clears plan feedback as a number
                        // edit does.
                        operatorOptions.forEach { (key, name) ->
                            DropdownMenuItem(
                                text = { Text(name) },
                                onClick = {
                                    viewModel.selectedOperator = key
                                    expanded = false
                                    viewModel.clearPlanFeedback()
                                },
                            )
                        }
                    }
                }

                Spacer(Modifier.height(12.dp))

                OutlinedTextField(
                    value = viewModel.amount,
                    onValueChange = { v ->
                        val digits = v.filter { it.isDigit() }
                        viewModel.amount =
                            when {
                                // An empty result clears the field; leading zeros are kept, e.g.
                                // "007" parses to 7, passes the limit check and is stored as
                                // "007".
                                digits.isEmpty() -> ""
                                // Amounts above the limit are clamped rather than rejected, e.g.
                                // "250000" becomes "100000"; one too long for an Int is above it too.
                                (digits.toIntOrNull() ?: Int.MAX_VALUE) > 100000 -> "100000"
                                else -> digits
                            }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Amount (INR)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                )

                Spacer(Modifier.height(20.dp))

                // The flag only chooses the layout, two side-by-side buttons or a single "Recharge
                // Now" button; both call recharge().
                if (showViewPlans) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The plan fetch is started in the same click that opens the sheet.
                        OutlinedButton(
                            onClick = {
                                viewModel.fetchMobilePlans()
                                showPlansSheet = true
                            },
                            modifier = Modifier.weight(1f),
                        ) {
                            Text("View All Plans")
                        }
                        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                            PrimaryButton(
                                text = "Recharge",
                                loading = state is Resource.Loading,
                                onClick = { viewModel.recharge() },
                            )
                        }
                    }
                } else {
                    PrimaryButton(
                        text = "Recharge Now",
                        loading = state is Resource.Loading,
                        onClick = { viewModel.recharge() },
                    )
                }

                // The explicit cast is needed because state is a delegated property, so Kotlin
                // cannot smart-cast it after the is check.
                if (state is Resource.Error) {
                    InlineMessage((state as Resource.Error).message, true)
                }
            }
        }
    }

    // The sheet sits outside the Scaffold and shows while the flag is true; plain dismissal only
    // hides it, while picking a plan also calls resetPlans.
    if (showPlansSheet) {
        PlansBottomSheet(
            viewModel = viewModel,
            onDismiss = { showPlansSheet = false },
            // Picking a plan fills in its amount and closes the sheet
            onAmountSelected = { rs ->
                viewModel.amount = rs
                showPlansSheet = false
                viewModel.resetPlans()
            },
        )
    }
}
