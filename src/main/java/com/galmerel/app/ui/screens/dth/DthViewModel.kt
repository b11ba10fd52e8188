package com.galmerel.app.ui.screens.dth

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmerel.app.data.model.DthInfoData
import com.galmerel.app.data.repository.AuthRepository
import com.galmerel.app.data.repository.RechargeRepository
import com.galmerel.app.util.Resource
import kotlinx.coroutines.launch

class DthViewModel(
    private val authRepo: AuthRepository,
    private val rechargeRepo: RechargeRepository
) : ViewModel() {

    var subscriberId by mutableStateOf("")
    var operatorCode by mutableStateOf("")
    var amount by mutableStateOf("")

    /** Name of the DTH operator detected from the subscriber ID, if any. */
    var detectedOperatorName by mutableStateOf<String?>(null)
        private set

    var detectError by mutableStateOf<String?>(null)
        private set

    var detectingOperator by mutableStateOf(false)
        private set

    private var lastDetectedFor: String? = null

    /**
     * Hit the API to resolve the DTH operator from the typed subscriber ID, once per distinct ID.
     * The first element of each entry in [operatorOptions] is the operator code matched against the detected one.
     */
    fun detectOperator(operatorOptions: List<Pair<String, String>>) {
        // Detection runs only for IDs of 8 or more characters and skips an ID already resolved.
        // lastDetectedFor is set only when the request succeeds, so after a network failure the
        // same ID can be tried again.
        if (subscriberId.length < 8 || lastDetectedFor == subscriberId) return
        val id = subscriberId
        viewModelScope.launch {
            detectingOperator = true
            detectError = null
            // An answer for an ID that has since been replaced is dropped.
            rechargeRepo.findDthOperator(id).takeIf { id == subscriberId }
                ?.onSuccess { resp ->
                    lastDetectedFor = subscriberId
                    if (resp.isSuccess) {
                        detectedOperatorName = resp.dthName
                        val code = resp.dthOpCode
                        val match = operatorOptions.firstOrNull {
                            // A null detected code never matches, and codes compare ignoring case.
                            code != null && it.first.equals(code, ignoreCase = true)
                        }
                        // With no matching option, the operator the user already chose is left
                        // unchanged.
                        if (match != null) operatorCode = match.first
                    } else {
                        detectedOperatorName = null
                        detectError = resp.message ?: "Could not detect operator"
                    }
                }
                ?.onFailure {
                    detectedOperatorName = null
                    detectError = it.message ?: "Operator detection request failed"
                }
            // Runs after either outcome, so the progress flag always clears.
            detectingOperator = false
        }
    }

    var state by mutableStateOf<Resource<String>>(Resource.Idle)
        private set

    /** Subscriber info fetched for the current ID + operator. */
    var infoState by mutableStateOf<Resource<DthInfoData>>(Resource.Idle)
        private set

    /** Fetches the subscriber info for the current ID + operator into [infoState]. */
    fun fetchDthInfo() {
        if (subscriberId.isBlank()) {
            infoState = Resource.Error("Please enter subscriber ID"); return
        }
        if (operatorCode.isBlank()) {
            infoState = Resource.Error("Please select an operator"); return
        }
        viewModelScope.launch {
            infoState = Resource.Loading
            rechargeRepo.getDthInfo(subscriberId, operatorCode)
                .onSuccess { resp ->
                    val d = resp.data
                    // A successful reply with no data is shown as an error, not as an empty
                    // success.
                    infoState = if (resp.isSuccess && d != null) Resource.Success(d)
                                else Resource.Error(resp.message ?: "No information found")
                }
                .onFailure { infoState = Resource.Error(it.message ?: "Failed to fetch info") }
        }
    }

    fun submit() {
        if (subscriberId.isBlank()) { state = Resource.Error("Please enter subscriber ID"); return }
        if (operatorCode.isBlank())  { state = Resource.Error("Please select an operator"); return }
        // The amount must parse as a number above zero, but it is sent as the typed string.
        if (amount.isBlank() || (amount.toDoubleOrNull() ?: 0.0) <= 0) { state = Resource.Error("Please enter a valid amount"); return }

        viewModelScope.launch {
            val creds = authRepo.savedCredentials()
            // The credentials check comes before Loading, so a missing session goes straight from
            // the previous state to Error.
            if (creds == null) { state = Resource.Error("Session expired, please login again"); return@launch }
            state = Resource.Loading

            rechargeRepo.doRecharge(
                username     = creds.first,
                password     = creds.second,
                circleCode   = "2",
                operatorCode = operatorCode,
                number       = subscriberId,
                amount       = amount
            ).onSuccess { state = Resource.Success(it) }
             .onFailure { state = Resource.Error(it.message ?: "Recharge failed") }
        }
    }

    /**
     * operatorCode is kept and lastDetectedFor is not cleared, so typing the same ID again will
     * not trigger detection again.
     */
    fun resetResult() {
        state = Resource.Idle
        subscriberId = ""
        amount = ""
    }
}
