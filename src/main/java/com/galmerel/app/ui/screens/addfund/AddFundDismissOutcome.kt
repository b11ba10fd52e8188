/*
 * Wraps the view model's dismissOutcome call as a no-argument callback.
 */
package com.galmerel.app.ui.screens.addfund

internal class AddFundDismissOutcome(private val viewModel: AddFundViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.dismissOutcome()
    }
}
