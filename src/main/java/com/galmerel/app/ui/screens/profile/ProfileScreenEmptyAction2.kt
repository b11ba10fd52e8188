/*
 * A second no-op () -> Unit callable; invoking it does nothing.
 */
package com.galmerel.app.ui.screens.profile

internal class ProfileScreenEmptyAction2 : () -> Unit {
    override fun invoke() {}
}
