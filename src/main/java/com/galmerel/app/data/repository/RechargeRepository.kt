/*
 * Wraps each ApiService call in a suspend function that returns a Kotlin Result, so an exception
 * thrown during the call, such as a network or parsing error, comes back as a failure value
 * instead of propagating to the caller. Most methods forward their arguments unchanged and in the
 * same order. createUpiOrder adds a URL built from mroboUpiBaseUrl, and both login methods add
 * loginControllerUrl() and a constant "1". The class keeps no state besides the injected service,
 * so its methods can be called in any order.
 */
package com.galmerel.app.data.repository

import com.galmerel.app.data.api.ApiService
import com.galmerel.app.data.model.AgentListRow
import com.galmerel.app.data.model.AppUpiResponse
import com.galmerel.app.data.model.BillFetchResponse
import com.galmerel.app.data.model.DashboardResponse
import com.galmerel.app.data.model.DthInfoResponse
import com.galmerel.app.data.model.DthOperatorFindResponse
import com.galmerel.app.data.model.LoginAjaxResponse
import com.galmerel.app.data.model.OperatorFindResponse
import com.galmerel.app.data.model.PlanFetchResponse
import com.galmerel.app.data.model.TransactionDto
import com.galmerel.app.util.loginControllerUrl
import com.galmerel.app.util.mroboUpiBaseUrl

/**
 * The injected service is the only dependency, and every method delegates to exactly one of its
 * calls.
 */
class RechargeRepository(private val apiService: ApiService) {

    /**
     * The credentials go with each request because no session is kept here, and the balance is
     * returned as the raw String from the service without parsing.
     */
    suspend fun getBalance(username: String, password: String): Result<String> =
        runCatching { apiService.getBalance(username, password) }

    suspend fun getTransactions(username: String, password: String): Result<List<TransactionDto>> =
        runCatching { apiService.getTransactions(username, password) }

    suspend fun findOperator(number: String): Result<OperatorFindResponse> =
        runCatching { apiService.findOperator(number) }

    suspend fun getDthInfo(number: String, opCode: String): Result<DthInfoResponse> =
        runCatching { apiService.getDthInfo(number, opCode) }

    suspend fun findDthOperator(number: String): Result<DthOperatorFindResponse> =
        runCatching { apiService.findDthOperator(number) }

    suspend fun getRechargeOffers(number: String, opCode: String, circle: String): Result<PlanFetchResponse> =
        runCatching { apiService.getRechargeOffers(number, opCode, circle) }

    /**
     * optional1 defaults to an empty string, so callers with no extra field can omit it, and that
     * value is still forwarded to the service.
     */
    suspend fun fetchElectricityBill(number: String, opCode: String, optional1: String = ""): Result<BillFetchResponse> =
        runCatching { apiService.fetchElectricityBill(number, opCode, optional1) }

    suspend fun fetchPostpaidBill(number: String, opCode: String): Result<BillFetchResponse> =
        runCatching { apiService.fetchPostpaidBill(number, opCode) }

    suspend fun fetchFastagBill(number: String, opCode: String): Result<BillFetchResponse> =
        runCatching { apiService.fetchFastagBill(number, opCode) }

    suspend fun doRecharge(
        username: String, password: String,
        circleCode: String, operatorCode: String,
        number: String, amount: String
    ): Result<String> =
        runCatching {
            // Every argument is a String, so the compiler cannot catch swapped positions, and
            // circleCode must stay before operatorCode to match the service's parameter order.
            apiService.doRecharge(username, password, circleCode, operatorCode, number, amount)
        }

    suspend fun raiseComplaint(
        username: String, password: String,
        mobile: String, amount: String, date: String, message: String
    ): Result<String> =
        runCatching { apiService.raiseComplaint(username, password, mobile, amount, date, message) }

    /**
     * Ledger rows are returned as untyped maps of column name to value, so callers must look up
     * keys themselves.
     */
    suspend fun getLedger(username: String, password: String, userId: String): Result<List<Map<String, String>>> =
        runCatching { apiService.getLedger(username, password, userId) }

    suspend fun getCommission(username: String, password: String, userId: String): Result<List<Map<String, String>>> =
        runCatching { apiService.getCommission(username, password, userId) }

    suspend fun addFund(
        username: String, password: String, userId: String,
        requestAmount: String, paymentDate: String, paymentMode: String,
        depositTime: String, chequeNo: String, chequeDate: String,
        bankId: String, clientBankId: String, remarks: String
    ): Result<String> =
        runCatching {
            // These twelve positional String arguments must stay in the same order as the service
            // signature, because a mismatch would silently send values under the wrong fields.
            apiService.addFund(
                username, password, userId, requestAmount, paymentDate, paymentMode,
                depositTime, chequeNo, chequeDate, bankId, clientBankId, remarks
            )
        }

    suspend fun getDashboard(userId: String): Result<DashboardResponse> =
        runCatching { apiService.getDashboard(userId) }

    suspend fun searchMobile(username: String, password: String, userId: String, number: String): Result<List<TransactionDto>> =
        runCatching { apiService.searchMobile(username, password, userId, number) }

    suspend fun register(name: String, mobile: String, email: String, password: String): Result<String> =
        runCatching { apiService.register(name, mobile, email, password) }

    suspend fun sendOtp(number: String): Result<String> =
        runCatching { apiService.sendOtp(number) }

    suspend fun verifyOtp(number: String, otp: String): Result<String> =
        runCatching { apiService.verifyOtp(number, otp) }

    suspend fun forgotPassword(number: String): Result<String> =
        runCatching { apiService.forgotPassword(number) }

    suspend fun changePassword(username: String, password: String, oldPassword: String, newPassword: String): Result<String> =
        runCatching { apiService.changePassword(username, password, oldPassword, newPassword) }

    /**
     * The endpoint is formed by appending "app_upi" directly to mroboUpiBaseUrl() with no
     * separator, so the full address depends on the base URL already ending in one.
     */
    suspend fun createUpiOrder(amount: String, userId: String): Result<AppUpiResponse> =
        runCatching { apiService.createUpiOrder("${mroboUpiBaseUrl()}app_upi", amount, userId) }

    suspend fun agentList(username: String, password: String, userId: String): Result<List<AgentListRow>> =
        runCatching { apiService.agentList(username, password, userId) }

    /**
     * addBalance and revertBalance take identical parameters and differ only in the service
     * endpoint they call.
     */
    suspend fun addBalance(username: String, password: String, othersId: String, amount: String): Result<String> =
        runCatching { apiService.addBalance(username, password, othersId, amount) }

    suspend fun revertBalance(username: String, password: String, othersId: String, amount: String): Result<String> =
        runCatching { apiService.revertBalance(username, password, othersId, amount) }

    /**
     * loginControllerUrl() is evaluated on each call, and the fixed "1" is forwarded as given.
     */
    suspend fun loginWithPassword(username: String, password: String): Result<LoginAjaxResponse> =
        runCatching { apiService.loginWithPassword(loginControllerUrl(), "1", username, password) }

    /**
     * This uses the same URL and constant as loginWithPassword and adds the otp as the last
     * argument.
     */
    suspend fun loginWithOtp(username: String, password: String, otp: String): Result<LoginAjaxResponse> =
        runCatching { apiService.loginWithOtp(loginControllerUrl(), "1", username, password, otp) }
}
