/*
 * Checks which screen the app opens on: Login when no session is saved, and Home when a SignedIn
 * test starts with dist01's session.
 */
package com.galmerel.app

import androidx.compose.ui.test.onNodeWithText
import org.junit.Test

class AppStartTest : AppTest() {
    @Test
    fun withoutSessionTheLoginScreenShows() {
        waitForText("Forgot password?")
        rule.onNodeWithText("Username").assertExists()
        rule.onNodeWithText("Password").assertExists()
    }

    @SignedIn
    @Test
    fun withSessionHomeShows() {
        waitForText("Wallet Balance")
        waitForText("Shree Distributors")
    }
}
