/*
 * Callable that sets the shared showAbout flag to false when invoked.
 */
package com.galmerel.app.ui.screens.profile

import androidx.compose.runtime.MutableState

internal class ProfileAboutDismissAction(private val showAbout: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { showAbout.value = false }
}
