/*
 * Checks Home's figures, its share and support actions, the Profile screen with logout, and
 * changing the password, all with dist01 signed in. Intents the app starts are read from
 * Robolectric's shadow of the application instead of being opened. Home's figures are checked
 * after a recharge made through the repository and a round trip to Ledger. Logout is checked both
 * on screen and in the stored session.
 */
package com.galmerel.app

import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import com.galmerel.app.data.api.RetrofitClient
import com.galmerel.app.data.local.SessionManager
import com.galmerel.app.data.repository.RechargeRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

@SignedIn
class HomeProfileTest : AppTest() {
    @Test
    fun homeShowsTodaysFiguresAndATileOpensItsScreen() {
        waitForText("Shree Distributors")
        // The recharge's result is not checked; only the figures Home then shows are.
        runBlocking {
            RechargeRepository(RetrofitClient.apiService).doRecharge("dist01", password("dist01"), "10", "A", "9876543210", "200")
        }
        // The recharge is made after Home has loaded, so Home is left and entered again before its
        // figures are checked.
        scrollAndClick("Ledger")
        waitForText("Opening balance")
        Espresso.pressBack()
        // 25000 less the 200 recharge, plus 5, gives 24805; the 5.00 must also show on Home.
        waitForText("₹24805.00")
        waitForText("₹5.00")
        // The 200 amount must appear in exactly two places on Home.
        rule.onAllNodesWithText("₹200.00").assertCountEquals(2)
        rule.onNodeWithText("Today's Profit").assertExists()
    }

    @Test
    fun shareSendsTodaysFiguresThroughAChooser() {
        waitForText("Shree Distributors")
        scrollAndClick("Share")
        val chooser = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // Passing text as the message shows the whole shared text if either part is missing; with
        // no recharge made, the success figure is 0.00.
        assertTrue(text, "Shree Distributors" in text && "Today's Success: ₹0.00" in text)
    }

    @Test
    fun whatsappSupportAddsTheCountryCodeToATenDigitNumber() {
        waitForText("Shree Distributors")
        rule.onNodeWithContentDescription("WhatsApp support").performClick()
        val chat = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        // The support number must open as a chat link, with the country code put before its ten
        // digits.
        assertEquals("https://wa.me/919111100001", chat.dataString)
    }

    @Test
    fun profileShowsTheAccountAboutAndLogsOut() {
        scrollAndClick("Profile")
        waitForText("dist01@example.com")
        waitForText("₹25000.00")
        scrollAndClick("About Us")
        waitForText("Version 2.0")
        click("OK")
        // After OK, the About dialog's version text must be gone.
        rule.onNodeWithText("Version 2.0", substring = true).assertDoesNotExist()
        scrollAndClick("Logout")
        waitForText("Forgot password?")
        // Logout must also clear the saved session, not just show Login.
        assertFalse(runBlocking { SessionManager(ApplicationProvider.getApplicationContext()).isLoggedIn() })
    }

    @Test
    fun changePasswordRefusesAWrongCurrentPasswordThenChangesIt() {
        rule.onNodeWithContentDescription("Menu").performClick()
        rule.onNodeWithText("Change Password").assertIsDisplayed()
        Espresso.pressBack()
        // pressBack must close the drawer before the menu is opened again.
        rule.onNodeWithText("Change Password").assertIsNotDisplayed()
        rule.onNodeWithContentDescription("Menu").performClick()
        click("Change Password")
        waitForText("Current Password")
        type("Current Password", "wrong")
        type("New Password", "new@123")
        type("Confirm New Password", "new@123")
        click("Change Password")
        // The server's refusal of the wrong current password is shown.
        waitForText("current password does not match")
        // performTextClearance empties the field first, since type() adds to what is already
        // there.
        rule.onNodeWithText("Current Password").performTextClearance()
        type("Current Password", password("dist01"))
        click("Change Password")
        waitForText("Password changed successfully")
    }
}
