/*
 * Builds the recharge form in Jetpack Compose and reads and writes its number, operator and amount
 * fields directly on RechargeViewModel. The model's state drives an error line, a loading flag on
 * the submit button and a result dialog. With auto-detection on, typing a complete number calls
 * detectOperator. Once a detected operator name and an operator code are present, the plans sheet
 * opens and loadPlans is called. PlansSheetContent shows the model's plansState as category chips
 * over a list of PlanCards, and choosing a card writes its amount back into the form.
 */
package com.galmerel.app.ui.screens.recharge

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.galmerel.app.data.model.PlanFetchResponse
import com.galmerel.app.data.model.PlanItem
import com.galmerel.app.ui.components.AppTopBar
import com.galmerel.app.ui.components.PrimaryButton
import com.galmerel.app.ui.components.RechargeResultDialog
import com.galmerel.app.ui.components.SectionCard
import com.galmerel.app.util.rememberContactPicker
import com.galmerel.app.util.Resource

/**
 * autoDetectOperator turns on the detection effect, the status lines under the number field and
 * the "Mobile Number" label. showViewPlans turns on the View plans button and the automatic
 * opening of the plans sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RechargeScreen(
    title: String,
    operatorOptions: List<Pair<String, String>>,
    viewModel: RechargeViewModel,
    onBack: () -> Unit,
    autoDetectOperator: Boolean = false,
    showViewPlans: Boolean = false
) {
    // Kotlin only smart-casts a stable local val, so state is read into one here. That lets the
    // Error and Success branches below use message and data.
    val state = viewModel.state
    // Menu, sheet and auto-open flags live in remember, not rememberSaveable, so they reset when
    // the activity is recreated.
    val expanded = remember { mutableStateOf(false) }
    val showPlansSheet = remember { mutableStateOf(false) }
    // Holds the mobile number for which the sheet was last opened automatically, or null if it
    // never has been.
    val autoOpenedFor = remember { mutableStateOf<String?>(null) }

    // Finds the display name for the current code. With options [("A1","Alpha")] and code "A1" it
    // shows "Alpha". An unknown or blank code shows "Select Operator".
    val selectedName = operatorOptions.firstOrNull { it.first == viewModel.operatorCode }?.second ?: "Select Operator"

    // The picked number is assigned as the picker returns it and does not go through the number
    // field's digit filter and 10-character cap.
    val pickContact = rememberContactPicker { cleaned ->
        viewModel.mobileNumber = cleaned
    }

    // Mobile recharge: auto-pick operator as soon as a full 10-digit number is typed.
    if (autoDetectOperator) {
        // Keyed on the number, so the effect restarts on each edit. Input is capped at 10 digits,
        // so length 10 means the number is complete.
        LaunchedEffect(viewModel.mobileNumber) {
            if (viewModel.mobileNumber.length == 10) {
                viewModel.detectOperator(operatorOptions)
            }
        }
    }

    // Auto-open the "View plans" sheet right after operator detection completes
    // (guarded so it only fires once per distinct number).
    if (showViewPlans) {
        LaunchedEffect(viewModel.detectedOperatorName, viewModel.operatorCode) {
            val detected = viewModel.detectedOperatorName
            // If the user dismisses the sheet, it stays closed when detection updates again for
            // the same number. It opens again only after the number changes.
            if (!detected.isNullOrBlank() && viewModel.operatorCode.isNotBlank() && autoOpenedFor.value != viewModel.mobileNumber) {
                autoOpenedFor.value = viewModel.mobileNumber
                showPlansSheet.value = true
                viewModel.loadPlans()
            }
        }
    }

    Scaffold(topBar = { AppTopBar(title, onBack) }) { padding ->
        Column(Modifier.padding(padding).padding(16.dp).fillMaxSize()) {
            SectionCard {
                // Mobile number field with optional Operator/Circle detection banner.
                OutlinedTextField(
                    value = viewModel.mobileNumber,
                    onValueChange = { viewModel.mobileNumber = it.filter(Char::isDigit).take(10) },
                    label = { Text(if (autoDetectOperator) "Mobile Number" else "Customer number") },
                    prefix = { Text("+91 ", fontWeight = FontWeight.Medium) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    trailingIcon = {
                        IconButton(onClick = pickContact) {
                            Icon(Icons.Default.Person, contentDescription = "Pick contact")
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                )
                if (autoDetectOperator && viewModel.detectedOperatorName != null) {
                    // Uses detectingCircle when detectedCircleName is null.
                    val circle = viewModel.detectedCircleName ?: viewModel.detectingCircle
                    Spacer(Modifier.height(4.dp))
                    Text(
                        "Operator Name - ${viewModel.detectedOperatorName}  •  Circle Name - $circle",
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // Shown whenever no operator code is set, including before any number has been
                // typed.
                if (autoDetectOperator && viewModel.operatorCode.isBlank()) {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        "Detecting Operator / Circle...",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // Covers the case where an operator code is set but no detected name exists, such
                // as a pick from the dropdown.
                if (autoDetectOperator && viewModel.detectedOperatorName == null && viewModel.operatorCode.isNotBlank()) {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        "Operator detected manually — select circle",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                Spacer(Modifier.height(12.dp))
                // Operator dropdown
                Box {
                    OutlinedTextField(
                        value = selectedName,
                        onValueChange = {},
                        label = { Text("Operator") },
                        readOnly = true,
                        trailingIcon = {
                            IconButton(onClick = { expanded.value = true }) { Icon(Icons.Default.ArrowDropDown, null) }
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                    // Drawn after the read-only field, this transparent box sits on top of it and
                    // catches taps anywhere on the field, so they open the menu.
                    Box(Modifier.matchParentSize().clickable { expanded.value = true })
                    DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                        // Each Pair is destructured as (code, name). Picking one stores the code,
                        // calls resetPlans and closes the menu.
                        operatorOptions.forEach { (code, name) ->
                            DropdownMenuItem(
                                text = { Text(name) },
                                onClick = {
                                    viewModel.operatorCode = code
                                    viewModel.resetPlans()
                                    expanded.value = false
                                }
                            )
                        }
                    }
                }
                Spacer(Modifier.height(8.dp))
                OutlinedTextField(
                    value = viewModel.amount,
                    onValueChange = { viewModel.amount = it.filter { ch -> ch.isDigit() } },
                    label = { Text("Amount (₹)") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(Modifier.height(16.dp))
                if (state is Resource.Error) {
                    Text(state.message, color = MaterialTheme.colorScheme.error)
                    Spacer(Modifier.height(8.dp))
                }
                if (showViewPlans) {
                    // Enabled only once an operator code is set and no request is loading.
                    // Pressing it opens the sheet and calls loadPlans.
                    OutlinedButton(
                        onClick = {
                            showPlansSheet.value = true
                            viewModel.loadPlans()
                        },
                        enabled = viewModel.operatorCode.isNotBlank() && state !is Resource.Loading,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text("View plans")
                    }
                    Spacer(Modifier.height(10.dp))
                }
                // The second argument gets whether the state is Loading. The click calls submit.
                PrimaryButton("Recharge now", state is Resource.Loading, { viewModel.submit() })
            }
        }
    }

    if (showPlansSheet.value) {
        // Dismissing the sheet calls resetPlans. Picking a plan below closes the sheet without
        // calling it.
        ModalBottomSheet(onDismissRequest = { showPlansSheet.value = false; viewModel.resetPlans() }) {
            PlansSheetContent(viewModel.plansState) { amount ->
                viewModel.amount = amount
                showPlansSheet.value = false
            }
        }
    }

    // The dialog stays up for as long as the state is Success. Its dismiss callback calls reset.
    if (state is Resource.Success) {
        RechargeResultDialog(state.data) {
            viewModel.reset()
        }
    }
}

/**
 * Draws one plansState value and reports the chosen plan's amount as a string through
 * onPlanSelected.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PlansSheetContent(
    plansState: Resource<PlanFetchResponse>,
    onPlanSelected: (String) -> Unit
) {
    // Keeps the sheet between 300 and 550 dp tall. Longer plan lists scroll inside the LazyColumn.
    Column(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 300.dp, max = 550.dp)
            .padding(bottom = 24.dp)
    ) {
        Text(
            "Available Plans",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        )
        when (plansState) {
            is Resource.Loading, Resource.Idle -> {
                Box(Modifier.fillMaxWidth().height(200.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
            is Resource.Error -> {
                Text(plansState.message, modifier = Modifier.padding(16.dp))
            }
            is Resource.Success -> {
                // A null categorizedPlans becomes an empty map. That gives no chips, a null
                // selection and an empty list.
                val categories = plansState.data.categorizedPlans ?: emptyMap()
                val firstKey = categories.keys.firstOrNull()
                // Keyed on categories, so a new plans map resets the selection to its first key.
                // Within one map, the chosen chip is kept across recompositions.
                val selectedCategory = remember(categories) { mutableStateOf<String?>(firstKey) }

                LazyRow(
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    items(categories.keys.toList()) { cat ->
                        FilterChip(
                            selected = selectedCategory.value == cat,
                            onClick = { selectedCategory.value = cat },
                            label = { Text(cat) }
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))

                // Shows only the plans of the selected category. A null selection or a missing key
                // gives an empty list.
                val plans = selectedCategory.value?.let { categories[it] } ?: emptyList()
                LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    items(plans) { plan ->
                        PlanCard(plan = plan) {
                            // The amount passed back is rs converted with toInt and then turned
                            // into a string.
                            onPlanSelected(plan.rs?.toInt().toString())
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun PlanCard(plan: PlanItem, onClick: () -> Unit) {
    // The whole card is the click target.
    Card(Modifier.fillMaxWidth().clickable(onClick = onClick), shape = RoundedCornerShape(12.dp)) {
        Column(Modifier.padding(16.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // Shows rs converted with toInt after the rupee sign, or "-" when rs is null.
                // Validity falls back to an empty string.
                Text("₹${plan.rs?.toInt() ?: "-"}", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                Text(plan.validity.orEmpty(), style = MaterialTheme.typography.bodyMedium)
            }
            // The description line and its spacer appear only when desc is not null.
            plan.desc?.let {
                Spacer(Modifier.height(4.dp))
                Text(it, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** The plans sheet of [RechargeScreen], for the mobile-prepaid variant. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlansBottomSheet(viewModel: RechargeViewModel, onDismiss: () -> Unit, onAmountSelected: (String) -> Unit) {
    // Nothing here calls loadPlans. The sheet shows whatever plansState the model holds when it is
    // composed.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        PlansSheetContent(viewModel.plansState, onAmountSelected)
    }
}
