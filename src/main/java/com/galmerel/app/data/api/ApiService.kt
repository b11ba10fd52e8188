/*
 * Declares the Retrofit interface for the backend, with each endpoint as a suspend function that
 * callers run from a coroutine to get a decoded model, a list or a raw String. Most account and
 * wallet calls send the username and password again as form fields or query parameters on every
 * request; the dashboard call is keyed only by a user id. Relative paths resolve against the base
 * URL set on the Retrofit builder. The UPI order and AJAX login calls take an absolute URL for
 * each call through @Url instead. How each return type is decoded, including the plain String
 * bodies, depends on the converters registered on that builder.
 */
package com.galmerel.app.data.api

import com.galmerel.app.data.model.AgentListRow
import com.galmerel.app.data.model.AppUpiResponse
import com.galmerel.app.data.model.AuthResponse
import com.galmerel.app.data.model.BankDto
import com.galmerel.app.data.model.BillFetchResponse
import com.galmerel.app.data.model.DashboardResponse
import com.galmerel.app.data.model.DthInfoResponse
import com.galmerel.app.data.model.DthOperatorFindResponse
import com.galmerel.app.data.model.LoginAjaxResponse
import com.galmerel.app.data.model.OperatorFindResponse
import com.galmerel.app.data.model.PlanFetchResponse
import com.galmerel.app.data.model.TransactionDto
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {

    // ─── APP LOGIN ───────────────────────────────────────────────────────────
    @FormUrlEncoded
    @POST("app_login")
    suspend fun login(
        @Field("username") username: String,
        @Field("pwd")      password: String
    ): AuthResponse

    /**
     * The password goes under the field name "password", while login uses "pwd". The reply comes
     * back as an unparsed String, so the caller must read success or failure from its text.
     */
    @FormUrlEncoded
    @POST("new_register")
    suspend fun register(
        @Field("name")     name:     String,
        @Field("number")   mobile:   String,
        @Field("email")    email:    String,
        @Field("password") password: String
    ): String

    /**
     * Sends only the mobile number, with no credentials, and returns the raw reply text.
     */
    @FormUrlEncoded
    @POST("forget")
    suspend fun forgotPassword(
        @Field("number") number: String
    ): String

    /**
     * Like forgotPassword, this posts just the number and leaves the String reply to the caller.
     */
    @FormUrlEncoded
    @POST("otp_register")
    suspend fun sendOtp(
        @Field("number") number: String
    ): String

    /**
     * Sends the number and OTP together as form fields; the result is raw text, not a typed
     * status.
     */
    @FormUrlEncoded
    @POST("verify_otp")
    suspend fun verifyOtp(
        @Field("number") number: String,
        @Field("otp")    otp:    String
    ): String

    /**
     * Sends the password twice, once as pwd next to username and once as oldpwd. The caller must
     * therefore supply the current password in both arguments.
     */
    @FormUrlEncoded
    @POST("change_pwd")
    suspend fun changePassword(
        @Field("username") username:    String,
        @Field("pwd")      password:    String,
        @Field("oldpwd")   oldPassword: String,
        @Field("newpwd")   newPassword: String
    ): String

    // ─── Account endpoints ───────────────────────────────────────────
    @GET("dashboard")
    suspend fun getDashboard(
        @Query("us_id") userId: String
    ): DashboardResponse

    /**
     * Credentials travel as query parameters of a GET. The balance comes back as a String rather
     * than a number, so any arithmetic needs parsing first.
     */
    @GET("balance")
    suspend fun getBalance(
        @Query("username") username: String,
        @Query("pwd")      password: String
    ): String

    /**
     * The body must be a JSON array for decoding into TransactionDto items.
     */
    @GET("getTransaction")
    suspend fun getTransactions(
        @Query("username") username: String,
        @Query("pwd")      password: String
    ): List<TransactionDto>

    /**
     * Reuses the TransactionDto row type of getTransactions, adding user_id and the searched
     * number as form fields.
     */
    @FormUrlEncoded
    @POST("search_mobile")
    suspend fun searchMobile(
        @Field("username") username: String,
        @Field("pwd")      password: String,
        @Field("user_id")  userId:   String,
        @Field("number")   number:   String
    ): List<TransactionDto>

    /**
     * Every argument is a String sent exactly as given, so dates, times and amounts must already
     * be in the server's format. Non-null empty strings are still sent as empty fields.
     */
    @FormUrlEncoded
    @POST("add_fund")
    suspend fun addFund(
        @Field("username")        username:      String,
        @Field("pwd")             password:      String,
        @Field("user_id")         userId:        String,
        @Field("request_amount")  requestAmount: String,
        @Field("payment_date")    paymentDate:   String,
        @Field("payment_mode")    paymentMode:   String,
        @Field("deposite_time")   depositTime:   String,
        @Field("cheque_no")       chequeNo:      String,
        @Field("cheque_date")     chequeDate:    String,
        @Field("bank_id")         bankId:        String,
        @Field("client_bank_id")  clientBankId:  String,
        @Field("remarks")         remarks:       String
    ): String

    /**
     * The complaint's date and amount are plain Strings, so any formatting happens before this
     * call.
     */
    @FormUrlEncoded
    @POST("complain")
    suspend fun raiseComplaint(
        @Field("username") username: String,
        @Field("pwd")      password: String,
        @Field("mobile")   mobile:   String,
        @Field("amount")   amount:   String,
        @Field("date")     date:     String,
        @Field("message")  message:  String
    ): String

    /**
     * The path string must match the server route character for character.
     */
    @FormUrlEncoded
    @POST("agenet_list")
    suspend fun agentList(
        @Field("username") username: String,
        @Field("pwd")      password: String,
        @Field("user_id")  userId:   String
    ): List<AgentListRow>

    /**
     * The target account is named by the OthersId field, capital O included. The amount is sent as
     * text.
     */
    @FormUrlEncoded
    @POST("addBalance")
    suspend fun addBalance(
        @Field("username") username:       String,
        @Field("pwd")      password:       String,
        @Field("OthersId") othersId:       String,
        @Field("amount")   amount:         String
    ): String

    /**
     * Same four fields as addBalance, so the two calls differ only by path.
     */
    @FormUrlEncoded
    @POST("revertBalance")
    suspend fun revertBalance(
        @Field("username") username:       String,
        @Field("pwd")      password:       String,
        @Field("OthersId") othersId:       String,
        @Field("amount")   amount:         String
    ): String

    /**
     * Rows arrive as untyped string maps, so callers read columns by the server's key names.
     */
    @GET("ledger")
    suspend fun getLedger(
        @Query("username") username: String,
        @Query("pwd")      password: String,
        @Query("user_id")  userId:   String
    ): List<Map<String, String>>

    /**
     * Shares getLedger's parameters and untyped row shape.
     */
    @GET("commission")
    suspend fun getCommission(
        @Query("username") username: String,
        @Query("pwd")      password: String,
        @Query("user_id")  userId:   String
    ): List<Map<String, String>>

    /**
     * Takes no parameters or credentials.
     */
    @GET("list_bank")
    suspend fun listBanks(): List<BankDto>

    // ─── Operator, plan, bill and recharge endpoints ──────────────────
    @GET("operator_find")
    suspend fun findOperator(@Query("number") number: String): OperatorFindResponse

    /**
     * Takes only the number, like findOperator, but posts to the DTH route and uses a separate
     * response type.
     */
    @GET("dth_operator_find")
    suspend fun findDthOperator(@Query("number") number: String): DthOperatorFindResponse

    /**
     * Needs an operator code alongside the number, as the plan and bill calls do.
     */
    @GET("dth_info")
    suspend fun getDthInfo(
        @Query("number") number: String,
        @Query("opcode") opCode: String
    ): DthInfoResponse

    /**
     * Plans are looked up by number, operator code and circle together.
     */
    @GET("r_offer")
    suspend fun getRechargeOffers(
        @Query("number") number: String,
        @Query("opcode") opCode: String,
        @Query("circle") circle: String
    ): PlanFetchResponse

    /**
     * The optional1 field travels with number and opcode; the fastag and postpaid fetches do not
     * send it.
     */
    @GET("bill_fetch")
    suspend fun fetchElectricityBill(
        @Query("number")    number:    String,
        @Query("opcode")    opCode:    String,
        @Query("optional1") optional1: String
    ): BillFetchResponse

    @GET("fastag_bill_fetch")
    suspend fun fetchFastagBill(
        @Query("number") number: String,
        @Query("opcode") opCode: String
    ): BillFetchResponse

    @GET("postpaid_bill_fetch")
    suspend fun fetchPostpaidBill(
        @Query("number") number: String,
        @Query("opcode") opCode: String
    ): BillFetchResponse

    /**
     * Posts to the path "api". The circle and operator codes travel as strings next to the
     * credentials, and the outcome returns as raw text.
     */
    @FormUrlEncoded
    @POST("api")
    suspend fun doRecharge(
        @Field("username") username: String,
        @Field("pwd")      password: String,
        @Field("circlecode")   circleCode:   String,
        @Field("operatorcode") operatorCode: String,
        @Field("number")       number:       String,
        @Field("amount")       amount:       String
    ): String

    // ─── UPI order (full URL passed in) ───────────────────────────────
    @FormUrlEncoded
    @POST
    suspend fun createUpiOrder(
        @Url url: String,
        @Field("amount")  amount: String,
        @Field("user_id") userId: String
    ): AppUpiResponse

    // ─── AJAX login (full URL passed in) ─────────────────────────────────────
    @FormUrlEncoded
    @Headers("X-Requested-With: XMLHttpRequest")
    @POST
    suspend fun loginWithPassword(
        @Url url: String,
        @Field("btnLogin") btnLogin: String,
        @Field("username") username: String,
        @Field("password") password: String
    ): LoginAjaxResponse

    /**
     * Like loginWithPassword, this sends the static X-Requested-With header on every call and
     * takes an absolute URL that overrides the base URL. It adds the btn_otp and otp fields.
     */
    @FormUrlEncoded
    @Headers("X-Requested-With: XMLHttpRequest")
    @POST
    suspend fun loginWithOtp(
        @Url url: String,
        @Field("btn_otp") btnOtp: String,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("otp") otp: String
    ): LoginAjaxResponse
}
