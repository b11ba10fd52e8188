/*
 * Calls RechargeRepository and the API service directly, with no UI, against the StubServer, which
 * is reset before each test. OTP codes are read back from the server with lastOtp, so no code
 * needs to be known in advance.
 */
package com.galmerel.app

import com.galmerel.app.data.api.RetrofitClient
import com.galmerel.app.data.repository.RechargeRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The repository calls that no screen makes yet, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    private val stub = TestServer.stub
    private val repo = RechargeRepository(RetrofitClient.apiService)

    @Before
    fun fresh() = stub.reset()

    @Test
    fun otpIsSentThenVerifiedAndAWrongCodeRefused() = runBlocking {
        assertTrue(repo.sendOtp("9876543210").getOrThrow().contains("OTP sent"))
        // The code the server generated for this number.
        val code = stub.lastOtp("9876543210")
        assertTrue(repo.verifyOtp("9876543210", code).getOrThrow().contains("verified"))
        // Picks a wrong code that can never equal the real one.
        val wrong = if (code == "000000") "111111" else "000000"
        assertTrue(repo.verifyOtp("9876543210", wrong).getOrThrow().startsWith("Failed"))
    }

    @Test
    fun loginControllerChecksPasswordAndOtp() = runBlocking {
        // Status comes back as the strings "true" and "false".
        assertEquals("true", repo.loginWithPassword("dist01", "dist@123").getOrThrow().status)
        assertEquals("false", repo.loginWithPassword("dist01", "wrong").getOrThrow().status)
        // The OTP login below uses the code last sent to this number.
        repo.sendOtp("9811100001")
        // An empty OTP is refused even with the right password.
        assertEquals("false", repo.loginWithOtp("dist01", "dist@123", "").getOrThrow().status)
        assertEquals("true", repo.loginWithOtp("dist01", "dist@123", stub.lastOtp("9811100001")).getOrThrow().status)
    }

    @Test
    fun banksAreListed() = runBlocking {
        val banks = RetrofitClient.apiService.listBanks()
        assertEquals(listOf("State Bank of India", "HDFC Bank"), banks.map { it.bankName })
    }
}
