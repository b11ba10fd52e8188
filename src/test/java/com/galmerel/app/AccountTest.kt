/*
 * Drives the signed-in account screens end to end against the StubServer, which AppTest resets
 * before each test, with dist01 signed in. Helpers open a Home tile, type into fields and seed the
 * server through the repositories, so the screens load data that already exists. Balances shown on
 * screen are cross-checked with balanceOf, which reads the server's figure. The UPI test pays the
 * payment page over HTTP and moves the activity through its lifecycle so the app checks the
 * payment.
 */
package com.galmerel.app

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.galmerel.app.data.api.RetrofitClient
import com.galmerel.app.data.repository.RechargeRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** History, Search, Ledger, Margin, Balance transfer, Add fund and Complaint, from the app's start. */
class AccountTest : AppTest() {
    /**
     * Waits for Home's balance card first, so the tile is only looked for once Home has loaded.
     */
    private fun open(tile: String) { waitForText("Wallet Balance"); scrollAndClick(tile) }
    /**
     * Scrolls the field into view before typing, which type() from AppTest does not do.
     */
    private fun fill(label: String, value: String) = rule.onNodeWithText(label).performScrollTo().performTextInput(value)
    /**
     * Makes a recharge of 199 to 9876543210 directly through the repository, so History and Search
     * have a transaction to show; getOrThrow fails the test if the server refuses it.
     */
    private fun recharge() = runBlocking {
        RechargeRepository(RetrofitClient.apiService).doRecharge("dist01", password("dist01"), "10", "A", "9876543210", "199").getOrThrow()
    }
    private fun press(text: String) = rule.onNode(hasText(text) and hasClickAction()).performScrollTo().performClick()

    @SignedIn
    @Test
    fun historyShowsARecharge() {
        recharge()
        open("History")
        waitForText("9876543210")
        rule.onNodeWithText("Airtel").assertExists()
        rule.onNodeWithText("₹199.00").assertExists()
    }

    @SignedIn
    @Test
    fun searchFindsTheNumberAndABlankNumberIsRefused() {
        recharge()
        open("Search")
        // Searching with the field still empty must show the blank-number message.
        click("Search")
        waitForText("Please enter a number")
        // Only the first five digits are typed, yet the full number's transaction must still be
        // found.
        type("Mobile Number", "98765")
        click("Search")
        waitForText("Txn ID")
        rule.onNodeWithText("9876543210").assertExists()
    }

    @SignedIn
    @Test
    fun ledgerAndMarginShowTheirRows() {
        open("Ledger")
        waitForText("Opening balance")
        rule.onNodeWithText("+₹25000.00").assertExists()
        rule.onNodeWithContentDescription("Back").performClick()
        open("Margin")
        waitForText("Airtel")
        rule.onNodeWithText("2.5%").assertExists()
    }

    @SignedIn
    @Test
    fun balanceIsSentTakenBackAndRefusedBeyondTheBalance() {
        waitForText("Wallet Balance")
        rule.onNodeWithContentDescription("Menu").performClick()
        click("Balance Transfer")
        // The retailer's starting balance of 5000, before any transfer.
        waitForText("₹5000.00")
        transfer("Sharma Mobile Point", "100", "Send Balance")
        waitForText("Balance transferred successfully")
        click("OK")
        // 5000 + 100 = 5100 on the retailer's side, while the distributor's server balance drops
        // from 25000 to 24900.
        waitForText("₹5100.00")
        assertEquals(24900.0, balanceOf("dist01"), 0.001)
        click("Take Back")
        transfer("Sharma Mobile Point", "40", "Revert Balance")
        waitForText("Balance reverted successfully")
        click("OK")
        // Taking back 40 leaves the retailer 5100 − 40 = 5060 and returns it to the distributor:
        // 24900 + 40 = 24940.
        waitForText("₹5060.00")
        assertEquals(24940.0, balanceOf("dist01"), 0.001)
        assertEquals(5060.0, balanceOf("ret01"), 0.001)
        click("Send To Retailer")
        // An amount far above the balance must be refused, and ret02's server balance must stay at
        // 150.
        transfer("Gupta Telecom", "99999", "Send Balance")
        // waitForText matches substrings, so only part of the server's refusal message is checked.
        waitForText("is less than")
        rule.onNodeWithText("Failed").assertExists()
        assertEquals(150.0, balanceOf("ret02"), 0.001)
    }

    private fun transfer(retailer: String, amount: String, button: String) {
        press(retailer)
        type("Amount", amount)
        press(button)
    }

    @SignedIn
    @Test
    fun aBankTransferFundRequestIsSent() {
        open("Add Fund")
        fill("Amount", "2000")
        fill("Payment Date", "2024-05-01")
        press("Submit Request")
        waitForText("Fund request submitted successfully")
    }

    @SignedIn
    @Test
    fun upiPaymentFailsWhileUnpaidAndSucceedsOncePaid() {
        open("Add Fund")
        waitForText("Shree Distributors")
        payByUpi(paid = false)
        awaitWhileClockRuns("Payment failed")
        click("OK")
        payByUpi(paid = true)
        awaitWhileClockRuns("Payment successful")
        // 25000 + 500: only the paid attempt reaches the distributor's balance.
        assertEquals(25500.0, balanceOf("dist01"), 0.001)
    }

    /** Adds 500 through UPI: the payment page opens, is paid at the stand-in or not, and the app resumes. */
    private fun payByUpi(paid: Boolean) {
        fill("UPI Amount", "500")
        press("Add Now")
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        // Polls, idling Compose each time, until the app has started the activity that opens the
        // payment page.
        rule.waitUntil(15_000) { rule.waitForIdle(); app.peekNextStartedActivity() != null }
        // nextStartedActivity takes that intent off the queue; its data is the payment page's
        // address.
        val url = app.nextStartedActivity.data.toString()
        // Posting pay=1 to that page marks the payment as paid on the server; with paid false, the
        // page is left unpaid.
        if (paid) (URL(url).openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true
            outputStream.use { it.write("pay=1".toByteArray()) }
            assertEquals(200, responseCode)
        }
        // Dropping to STARTED and back to RESUMED acts as the user returning from the payment
        // page, which makes the app start checking the payment.
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        waitForText("Checking payment...")
    }

    /** The balance polls wait on delay(2500) on the main looper: its clock is run forward instead of sleeping. */
    private fun awaitWhileClockRuns(text: String) = rule.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @SignedIn
    @Test
    fun aComplaintIsRaisedAndABlankFieldRefused() {
        open("Complaint")
        press("Submit")
        // The blank-field message must show before any field is filled.
        waitForText("Sabhi fields bharein")
        type("Mobile Number", "9876543210")
        type("Amount", "199")
        type("Date", "2024-05-01")
        type("Message", "Recharge not received")
        press("Submit")
        waitForText("Complaint registered successfully")
    }
}
