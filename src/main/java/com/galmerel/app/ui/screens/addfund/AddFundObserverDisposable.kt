/*
 * Removes the given lifecycle observer from its owner's lifecycle when the Compose
 * DisposableEffect holding this result is disposed.
 */
package com.galmerel.app.ui.screens.addfund

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class AddFundObserverDisposable(private val lifecycleOwner: LifecycleOwner, private val observer: LifecycleEventObserver) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
