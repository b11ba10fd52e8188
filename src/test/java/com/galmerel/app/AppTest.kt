package com.galmerel.app

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.galmerel.app.data.api.RetrofitClient
import com.galmerel.app.data.local.SessionManager
import com.galmerel.app.data.repository.AuthRepository
import com.galmerel.app.data.repository.RechargeRepository
import com.galmerel.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner

/** The stand-in server, started once for the test JVM; the app reaches it through the galmerel.base_url setting. */
object TestServer {
    val stub: StubServer = StubServer.start(0).also { System.setProperty("galmerel.base_url", it.baseUrl()) }
    val passwords = mapOf("dist01" to "dist@123", "ret01" to "ret@123", "ret02" to "ret@456")
}

/** A test, or a test class, marked so starts with this account's session saved by the app's own login. */
@Retention(AnnotationRetention.RUNTIME)
annotation class SignedIn(val user: String = "dist01")

/** MainActivity under Robolectric against a fresh stand-in, with no saved session unless [SignedIn]. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val rule = createAndroidComposeRule<MainActivity>()
    val stub: StubServer get() = TestServer.stub

    @get:Rule
    val chain: TestRule = RuleChain.outerRule(TestRule { base, description ->
        object : Statement() {
            override fun evaluate() {
                stub.reset()
                val sessions = SessionManager(ApplicationProvider.getApplicationContext())
                val user = (description.getAnnotation(SignedIn::class.java) ?: description.testClass?.getAnnotation(SignedIn::class.java))?.user
                runBlocking {
                    sessions.clear()
                    sessions.clearRememberedLogin()
                    if (user != null) AuthRepository(RetrofitClient.apiService, sessions).login(user, password(user)).getOrThrow()
                }
                base.evaluate()
            }
        }
    }).around(rule)

    fun password(user: String) = TestServer.passwords.getValue(user)

    fun waitForText(text: String, timeoutMs: Long = 15_000) = rule.waitUntil(timeoutMs) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    fun type(label: String, value: String) = rule.onNodeWithText(label).performTextInput(value)

    fun click(text: String) = rule.onNode(hasText(text) and hasClickAction()).performClick()

    /** Clicks a tile or row inside a scrolling screen, such as Home's service tiles. */
    fun scrollAndClick(text: String) = rule.onNode(hasText(text) and hasClickAction()).performScrollTo().performClick()

    /** Signs in through the Login screen and waits for Home. */
    fun signIn(user: String = "dist01", pwd: String = password(user)) {
        waitForText("Username")
        type("Username", user)
        type("Password", pwd)
        click("Login")
        waitForText("Wallet Balance")
    }

    /** The account's balance as the server holds it, read through the app's repository. */
    fun balanceOf(user: String): Double = runBlocking {
        RechargeRepository(RetrofitClient.apiService).getBalance(user, password(user)).getOrThrow().toDouble()
    }
}
