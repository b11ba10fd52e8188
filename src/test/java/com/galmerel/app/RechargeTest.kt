/*
 * Covers the recharge forms reached from Home: mobile with operator detection and plans, gas on
 * the shared form, DTH with subscriber info, and the contact picker. OneContactProvider is
 * registered for the contacts authority, so picker queries read a single formatted number from it.
 * The pick result is fed back through Robolectric's shadow activity, which delivers it to the
 * screen's result launcher. The last test composes RechargeScreen directly to reach its prepaid
 * variant and checks the picker and the amount limit there.
 */
package com.galmerel.app

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import com.galmerel.app.data.local.SessionManager
import com.galmerel.app.ui.AppViewModelFactory
import com.galmerel.app.ui.screens.recharge.RechargeScreen
import com.galmerel.app.ui.screens.recharge.RechargeViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** One contact with one phone number, standing in for the contacts provider: the contact's own row has no number. */
class OneContactProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * Answers by the URI's first path segment: a contacts URI gets a row holding only the _ID, and
     * any other URI gets the one phone number.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        if (uri.pathSegments.first() == "contacts") MatrixCursor(arrayOf(ContactsContract.Contacts._ID)).apply { addRow(arrayOf(1)) }
        else MatrixCursor(arrayOf(Phone.NUMBER)).apply { addRow(arrayOf("+91 98765-43210")) }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

/** A phone-sized screen: the default 320x470 px one is too short for these forms. */
@Config(qualifiers = "w360dp-h800dp")
@SignedIn
class RechargeTest : AppTest() {
    /**
     * Waits for the given field so the form has loaded before typing.
     */
    private fun open(tile: String, field: String) {
        waitForText("Wallet Balance")
        scrollAndClick(tile)
        waitForText(field)
    }

    @Test
    fun mobileRechargeDetectsOperatorTakesAPlanAndLowersTheBalance() {
        open("Mobile", "Mobile Number")
        type("Mobile Number", "9876543210")
        // The operator and circle are detected from the number alone.
        waitForText("Operator Name - Airtel  •  Circle Name - Delhi NCR")
        waitForText("₹199")
        // Choosing a plan puts its price into the amount field.
        click("₹199")
        rule.onNode(hasText("Amount (₹)") and hasText("199")).assertExists()
        // With the amount cleared, recharging must be refused with the valid-amount message.
        rule.onNodeWithText("Amount (₹)").performTextClearance()
        click("Recharge now")
        waitForText("Please enter a valid amount")
        type("Amount (₹)", "199")
        click("Recharge now")
        waitForText("Recharge Success: ₹199.00 to 9876543210 (Airtel)")
        click("OK")
        // The distributor's server balance must fall below its starting 25000.
        assertTrue(balanceOf("dist01") < 25000.0)
    }

    @Test
    fun gasIsPaidThroughTheSharedForm() {
        open("Gas", "Gas Bill Payment")
        type("Customer number", "2200123456")
        click("Select Operator")
        click("Mahanagar Gas")
        type("Amount (₹)", "500")
        click("Recharge now")
        waitForText("Recharge Success: ₹500.00 to 2200123456 (Mahanagar Gas)")
    }

    @Test
    fun dthDetectsOperatorShowsSubscriberAndRecharges() {
        open("DTH", "Subscriber ID")
        type("Subscriber ID", "1012345678")
        // The operator is detected from the subscriber ID.
        waitForText("Detected: Tata Sky")
        // Check Info loads the subscriber's name and a figure of 120.50 before any recharge.
        click("Check Info")
        waitForText("Ramesh Kumar")
        rule.onNodeWithText("₹120.50").assertExists()
        type("Amount", "300")
        click("Recharge")
        waitForText("Recharge Success: ₹300.00 to 1012345678 (Tata Sky)")
    }

    @Test
    fun pickedContactFillsTheNumber() {
        // Registers OneContactProvider under the contacts authority for this test, so the picker's
        // lookup reaches it.
        Robolectric.setupContentProvider(OneContactProvider::class.java, ContactsContract.AUTHORITY)
        open("Mobile", "Mobile Number")
        rule.onNodeWithContentDescription("Pick contact").performClick()
        val activity = shadowOf(rule.activity)
        // The picker must have been started for a result, with ACTION_PICK.
        val started = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, started.intent.action)
        // Returns a phone-data URI whose first segment is not contacts, so the provider answers
        // with the number.
        activity.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "1")))
        waitForText("Operator Name - Airtel")
        // The field holds the cleaned 10 digits, and operator detection runs on them just as on a
        // typed number.
        rule.onNode(hasText("Mobile Number") and hasText("9876543210")).assertExists()
    }

    @Test
    fun prepaidVariantFillsAPickedContactAndClampsALongAmount() {
        Robolectric.setupContentProvider(OneContactProvider::class.java, ContactsContract.AUTHORITY)
        waitForText("Wallet Balance")
        // The view model comes from the app's own factory, backed by a real SessionManager.
        val viewModel = AppViewModelFactory(SessionManager(rule.activity)).create(RechargeViewModel::class.java)
        // The activity's content is replaced by RechargeScreen, so Home and navigation are
        // bypassed.
        rule.runOnUiThread { rule.activity.setContent { RechargeScreen(viewModel = viewModel) } }
        rule.onNodeWithContentDescription("Pick contact").performClick()
        val activity = shadowOf(rule.activity)
        val started = activity.nextStartedActivityForResult
        // This time the result is a contact URI, whose row has no number, so the number shown can
        // only come from a further phone query made by the screen.
        activity.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 1)))
        rule.onNode(hasText("Mobile number") and hasText("9876543210")).assertExists()
        type("Amount (INR)", "99999999999")
        // Eleven nines typed into the amount must be held at 100000.
        rule.onNode(hasText("Amount (INR)") and hasText("100000")).assertExists()
    }
}
