/*
 * Fetches and pays three bill types through their Home tiles. Each follows the same flow: enter
 * the number, pick the biller from a dropdown, fetch, then pay. A fetch fills in the consumer name
 * and the due amount from the StubServer, and after payment a second fetch must find nothing due.
 * A number the server does not know fails to fetch, yet it can still be paid by typing the amount.
 */
package com.galmerel.app

import androidx.compose.ui.test.hasText
import org.junit.Test
import org.robolectric.annotation.Config

/** A phone-sized screen: the default 320x470 px one is too short for these forms. */
@Config(qualifiers = "w360dp-h800dp")
@SignedIn
class BillsTest : AppTest() {
    private fun open(tile: String, numberLabel: String, number: String, operatorLabel: String, operator: String) {
        waitForText("Wallet Balance")
        scrollAndClick(tile)
        waitForText(numberLabel)
        type(numberLabel, number)
        // The dropdown opens from its "Select <label>" button, and the biller is chosen by its
        // text.
        click("Select $operatorLabel")
        click(operator)
        click("Fetch Bill")
    }

    /** Fetches the bill (name and amount filled in), pays it, and a second fetch finds nothing due. */
    private fun fetchAndPay(tile: String, numberLabel: String, number: String, operatorLabel: String, operator: String, name: String, due: String) {
        open(tile, numberLabel, number, operatorLabel, operator)
        waitForText("Consumer Name: $name")
        // The amount field's node carries both its label and its value, so that one node must
        // match both.
        rule.onNode(hasText("Amount (₹)") and hasText(due)).assertExists()
        click("Pay Bill")
        waitForText("Bill Payment Success: ₹$due for $number")
        click("OK")
        // The number is typed again because type() appends text, so this relies on the form
        // emptying the field after OK.
        type(numberLabel, number)
        click("Fetch Bill")
        waitForText("No amount due for $number")
    }

    @Test
    fun postpaidBillIsFetchedAndPaid() =
        fetchAndPay("PostPaid", "Mobile Number", "9876500101", "Operator", "Airtel Postpaid", "Vikas Arora", "649.00")

    @Test
    fun electricityBillIsFetchedAndPaid() =
        fetchAndPay("Electricity", "Consumer Number", "170012345678", "Board", "Maharashtra State Electricity", "Prakash Patil", "1240.00")

    @Test
    fun fastagIsFetchedAndPaid() =
        fetchAndPay("FASTag", "Vehicle Number", "MH12AB1234", "Issuer", "ICICI Bank FASTag", "Rohit Kulkarni", "500.00")

    @Test
    fun unknownNumberFetchFailsButCanStillBePaid() {
        open("PostPaid", "Mobile Number", "9999999999", "Operator", "Jio Postpaid")
        waitForText("No bill found for 9999999999")
        type("Amount (₹)", "100")
        click("Pay Bill")
        // The typed 100 comes back formatted with two decimals.
        waitForText("Bill Payment Success: ₹100.00 for 9999999999")
    }
}
