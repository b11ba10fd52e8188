/*
 * Keeps a user's login session and a separate remember-me login pair in one Preferences DataStore
 * file. Writes go through edit blocks. Reads either follow the store as Flows or take a single
 * snapshot with first(). saveSession always overwrites the core fields and writes optional profile
 * fields only when they are given. clear wipes everything and then writes the remembered pair
 * back, so remember-me data outlives a logout.
 */
package com.galmerel.app.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The delegate gives one DataStore per file name for the process, so every SessionManager built
 * from a context reads and writes the same store.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "galmerel_session"
)

class SessionManager(private val context: Context) {

    private object Keys {
        val USERNAME = stringPreferencesKey("username")
        val PASSWORD = stringPreferencesKey("password")
        val USER_ID = stringPreferencesKey("user_id")
        val BUSINESS_NAME = stringPreferencesKey("business_name")
        val USER_TYPE = stringPreferencesKey("user_type")
        val NEWS = stringPreferencesKey("news")
        val WHATSAPP = stringPreferencesKey("whatsapp")
        val UPI_ID = stringPreferencesKey("upi_id")
        val MOBILE_NO = stringPreferencesKey("mobile_no")
        val EMAIL_ID = stringPreferencesKey("email_id")
        val POSTAL_ADDRESS = stringPreferencesKey("postal_address")
        val PINCODE = stringPreferencesKey("pincode")
        val REMEMBERED_LOGIN = stringPreferencesKey("remembered_login")
        val REMEMBERED_PASSWORD = stringPreferencesKey("remembered_password")
    }

    // Each of these flows emits again on any write to the store, even when its own key did not
    // change.
    val usernameFlow: Flow<String?> = context.dataStore.data.map { it[Keys.USERNAME] }
    val businessNameFlow: Flow<String?> = context.dataStore.data.map { it[Keys.BUSINESS_NAME] }
    val newsFlow: Flow<String?> = context.dataStore.data.map { it[Keys.NEWS] }

    suspend fun saveSession(
        username: String,
        password: String,
        userId: String?,
        businessName: String?,
        userType: String?,
        news: String? = null,
        whatsapp: String? = null,
        upiId: String? = null,
        mobileNo: String? = null,
        emailId: String? = null,
        postalAddress: String? = null,
        pincode: String? = null
    ) {
        context.dataStore.edit { prefs ->
            prefs[Keys.USERNAME] = username
            prefs[Keys.PASSWORD] = password
            // A null userId is stored as an empty string, so getFullSession returns null for a
            // session saved without an id.
            prefs[Keys.USER_ID] = userId ?: ""
            prefs[Keys.BUSINESS_NAME] = businessName ?: ""
            prefs[Keys.USER_TYPE] = userType ?: ""
            // A null optional argument leaves the earlier stored value in place, so saving again
            // without whatsapp keeps the old number.
            news?.let { prefs[Keys.NEWS] = it }
            whatsapp?.let { prefs[Keys.WHATSAPP] = it }
            upiId?.let { prefs[Keys.UPI_ID] = it }
            mobileNo?.let { prefs[Keys.MOBILE_NO] = it }
            emailId?.let { prefs[Keys.EMAIL_ID] = it }
            postalAddress?.let { prefs[Keys.POSTAL_ADDRESS] = it }
            pincode?.let { prefs[Keys.PINCODE] = it }
        }
    }

    suspend fun getCredentials(): Pair<String, String>? {
        val prefs = context.dataStore.data.first()
        val u = prefs[Keys.USERNAME]
        val p = prefs[Keys.PASSWORD]
        // Both values must be present and non-empty; a stored but empty password gives null.
        return if (!u.isNullOrEmpty() && !p.isNullOrEmpty()) u to p else null
    }

    suspend fun getFullSession(): FullSession? {
        val prefs = context.dataStore.data.first()
        val u = prefs[Keys.USERNAME]
        val p = prefs[Keys.PASSWORD]
        val id = prefs[Keys.USER_ID]
        // A session saved with userId null has id "" here, so this returns null even though
        // getCredentials still returns a pair.
        return if (!u.isNullOrEmpty() && !p.isNullOrEmpty() && !id.isNullOrEmpty()) {
            FullSession(u, p, id)
        } else null
    }

    suspend fun getWhatsapp(): String? = context.dataStore.data.first()[Keys.WHATSAPP]
    suspend fun getUpiId(): String? = context.dataStore.data.first()[Keys.UPI_ID]
    suspend fun getBusinessName(): String? = context.dataStore.data.first()[Keys.BUSINESS_NAME]
    suspend fun getNews(): String? = context.dataStore.data.first()[Keys.NEWS]

    suspend fun getProfileInfo(): ProfileInfo? {
        val prefs = context.dataStore.data.first()
        // Only a missing username returns null; an empty one still builds a profile, and every
        // other missing field becomes "".
        val u = prefs[Keys.USERNAME] ?: return null
        return ProfileInfo(
            prefs[Keys.BUSINESS_NAME] ?: "",
            u,
            prefs[Keys.MOBILE_NO] ?: "",
            prefs[Keys.EMAIL_ID] ?: "",
            prefs[Keys.POSTAL_ADDRESS] ?: "",
            prefs[Keys.PINCODE] ?: "",
            prefs[Keys.USER_TYPE] ?: ""
        )
    }

    // The user id is not checked, so this can be true while getFullSession is null.
    suspend fun isLoggedIn(): Boolean = getCredentials() != null

    // Remember Me
    suspend fun saveRememberedLogin(loginInput: String, password: String) {
        // Both keys are written in one edit, so readers see either both new values or neither.
        context.dataStore.edit { prefs ->
            prefs[Keys.REMEMBERED_LOGIN] = loginInput
            prefs[Keys.REMEMBERED_PASSWORD] = password
        }
    }

    suspend fun getRememberedLogin(): Pair<String, String>? {
        val prefs = context.dataStore.data.first()
        val u = prefs[Keys.REMEMBERED_LOGIN]
        val p = prefs[Keys.REMEMBERED_PASSWORD]
        return if (!u.isNullOrEmpty() && !p.isNullOrEmpty()) u to p else null
    }

    // Only the remember-me keys are removed; the session keys stay.
    suspend fun clearRememberedLogin() {
        context.dataStore.edit { prefs ->
            prefs.remove(Keys.REMEMBERED_LOGIN)
            prefs.remove(Keys.REMEMBERED_PASSWORD)
        }
    }

    // Wipes the session but keeps any remembered login
    suspend fun clear() {
        // The pair is read first because the clear below removes these keys as well.
        val remembered = getRememberedLogin()
        context.dataStore.edit { it.clear() }
        // The wipe and the restore are two separate edits, so a read between them sees an empty
        // store with no remembered pair.
        if (remembered != null) saveRememberedLogin(remembered.first, remembered.second)
    }
}
