package com.galmerel.app.ui.screens.addfund

// Callback that intentionally does nothing.
internal object AddFundNoOp : Function0<Unit> {
    /**
     * Stands in where a Function0 callback is required but nothing should happen.
     */
    override fun invoke() {
    }
}
