package com.galmerel.app.ui.screens.dth

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/** Stores the typed subscriber id. */
internal class SubscriberIdChangeHandler(private val viewModel: DthViewModel) : Function1<String, Unit> {
    override fun invoke(value: String) {
        viewModel.subscriberId = value
    }
}

/** Stores the typed amount. */
internal class AmountChangeHandler(private val viewModel: DthViewModel) : Function1<String, Unit> {
    override fun invoke(value: String) {
        viewModel.amount = value
    }
}

/** Opens or closes the operator menu held in [expanded]. */
internal class ExpandedChangeHandler(private val expanded: MutableState<Boolean>) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        expanded.value = !expanded.value
    }
}

/** Check Info: fetches the subscriber details. */
internal class CheckInfoClickHandler(private val viewModel: DthViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.fetchDthInfo()
    }
}

/** Recharge: submits the form. */
internal class RechargeClickHandler(private val viewModel: DthViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.submit()
    }
}

/**
 * A class can't implement a composable function type, so the two content pieces are functions
 * returning the composable lambda that the slot takes.
 */
internal fun TrailingIconContent(pickContact: () -> Unit): @Composable () -> Unit = {
    IconButton(onClick = pickContact) {
        Icon(Icons.Filled.Contacts, contentDescription = "Pick contact")
    }
}

/** The operator field and its menu of [dthOperators]; picking one sets operatorCode and closes it. */
@OptIn(ExperimentalMaterial3Api::class)
internal fun ExposedMenuContent(
    selectedName: String,
    expanded: MutableState<Boolean>,
    viewModel: DthViewModel,
): @Composable ExposedDropdownMenuBoxScope.() -> Unit = {
    // Read-only and disabled so it can't be typed into; the disabled colors keep it looking enabled.
    OutlinedTextField(
        value = selectedName,
        onValueChange = {},
        readOnly = true,
        enabled = false,
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded.value) },
        modifier = Modifier.menuAnchor().fillMaxWidth(),
        colors = OutlinedTextFieldDefaults.colors(
            disabledTextColor = MaterialTheme.colorScheme.onSurface,
            disabledBorderColor = MaterialTheme.colorScheme.outline,
            disabledTrailingIconColor = MaterialTheme.colorScheme.onSurface
        )
    )
    ExposedDropdownMenu(expanded.value, { expanded.value = false }) {
        dthOperators.forEach { (code, name) ->
            DropdownMenuItem(text = { Text(name) }, onClick = {
                viewModel.operatorCode = code; expanded.value = false
            })
        }
    }
}
