/*
 * Exercises the Login screen with no saved session. It covers a successful sign-in that is
 * remembered after logout, blank and wrong credentials, registration, and forgot password. Each
 * case is checked by the message the screen shows.
 */
package com.galmerel.app

import android.os.Looper
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.galmerel.app.data.local.SessionManager
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SignInTest : AppTest() {
    @Test
    fun signInOpensHomeAndTheLoginIsRememberedAfterLogout() {
        waitForText("Username")
        type("Username", "ret01")
        type("Password", password("ret01"))
        click("Login")
        // Remember me is saved while Login's exit transition runs: freeze the test clock, which would end it at once.
        rule.mainClock.autoAdvance = false
        val sessions = SessionManager(ApplicationProvider.getApplicationContext())
        // Each poll runs the main looper's pending work, then reads the remembered login from
        // SessionManager, until it has been saved.
        rule.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); runBlocking { sessions.getRememberedLogin() } != null }
        // The clock runs again once the login is stored, so Home can appear.
        rule.mainClock.autoAdvance = true
        // ret01's account name shows that Home opened for the right user.
        waitForText("Sharma Mobile Point")
        rule.onNodeWithContentDescription("Menu").performClick()
        click("Logout")
        waitForText("Forgot password?")
        // The remembered username is offered on the Login screen after logout.
        waitForText("ret01")
    }

    @Test
    fun blankFieldsAndARefusedLoginShowErrors() {
        waitForText("Username")
        click("Login")
        // With both fields empty, the required-fields message must show.
        waitForText("Username and password are both required")
        type("Username", "dist01")
        type("Password", "wrong")
        click("Login")
        waitForText("Invalid username or password")
        // A refused login must not reach Home.
        rule.onNodeWithText("Wallet Balance").assertDoesNotExist()
    }

    @Test
    fun registerShowsTheServersAnswer() {
        waitForText("Username")
        click("Register")
        waitForText("Confirm Password")
        type("Name", "New Shop")
        type("Mobile Number", "9844400004")
        type("Email", "new@example.com")
        type("Password", "pass1")
        type("Confirm Password", "pass1")
        // The submit button is scrolled into view and picked as the clickable node with this text.
        scrollAndClick("Register")
        // Registration must answer with the mobile number as the username.
        waitForText("Registration successful. Username: 9844400004")
    }

    @Test
    fun forgotPasswordShowsTheServersAnswer() {
        waitForText("Username")
        click("Forgot password?")
        type("Mobile Number", "9811100001")
        click("Submit")
        // The answer masks the mobile number down to its last four digits.
        waitForText("registered mobile ******0001")
    }
}
