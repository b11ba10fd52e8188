/*
 * Holds the form fields for a mobile recharge screen and runs three network flows through the
 * recharge repository: operator detection, plan loading and the recharge itself. All three first
 * check for a 10-digit number, then launch in viewModelScope and write their outcome into Compose
 * state that the screen reads. Detection can fill operatorCode and circleCode, which loadPlans and
 * submit later send, so it normally runs before them. A second group of members adapts the same
 * state for the prepaid variant, and reset clears the form and the memory of past detections.
 */
package com.galmerel.app.ui.screens.recharge

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmerel.app.data.model.PlanFetchResponse
import com.galmerel.app.data.repository.AuthRepository
import com.galmerel.app.data.repository.RechargeRepository
import com.galmerel.app.ui.navigation.mobileOperators
import com.galmerel.app.util.Resource
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class RechargeViewModel(
    private val authRepo: AuthRepository,
    private val rechargeRepo: RechargeRepository
) : ViewModel() {

    var mobileNumber by mutableStateOf("")
    var operatorCode by mutableStateOf("")
    /**
     * Starts at "2" and is replaced only when detection returns a non-blank circle code; reset
     * leaves it unchanged.
     */
    var circleCode by mutableStateOf("2")
    var amount by mutableStateOf("")

    /**
     * Result of submit; it becomes Loading only after saved credentials are found.
     */
    var state by mutableStateOf<Resource<String>>(Resource.Idle)
        private set

    var detectedOperatorName by mutableStateOf<String?>(null)
    var detectedCircleName by mutableStateOf<String?>(null)
        private set
    var detectError by mutableStateOf<String?>(null)
        private set
    var detectingOperator by mutableStateOf(false)
        private set
    var plansState by mutableStateOf<Resource<PlanFetchResponse>>(Resource.Idle)
        private set

    /** Shown in place of a circle name the detection did not give. */
    val detectingCircle get() = if (detectingOperator) "Detecting..." else "Unknown"

    // The members below serve the mobile-prepaid variant in RechargeScreenContent.kt.
    val rechargeState: StateFlow<Resource<String>> =
        snapshotFlow { state }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), state)
    /**
     * Keyed by operator code; if mobileOperators repeats a code, associate keeps the later entry.
     */
    val operatorCapabilities = mobileOperators.associate { (code, name) -> code to OperatorCapability(name) }
    /**
     * A blank operatorCode reads as null, and writing null stores an empty string.
     */
    var selectedOperator: String?
        get() = operatorCode.ifBlank { null }
        set(value) { operatorCode = value.orEmpty() }
    /**
     * Set only when detection matches an option; a failed detection leaves the earlier key in
     * place.
     */
    var detectedOperatorKey by mutableStateOf<String?>(null)

    /**
     * Keeps the last 10 digits, e.g. "+00 12345 67890" gives "001234567890", then "1234567890".
     */
    fun onContactPicked(number: String) { mobileNumber = number.filter(Char::isDigit).takeLast(10) }
    fun clearPlanFeedback() = resetPlans()
    /**
     * The (code, name) pairs come from operatorCapabilities, so matching uses the mobileOperators
     * codes and names.
     */
    fun detectOperator() = detectOperator(operatorCapabilities.map { it.key to it.value.name })
    fun fetchMobilePlans() = loadPlans()
    fun recharge() = submit()

    /**
     * Set once an answer for the current number arrives, even an unsuccessful one; a failed
     * request leaves it, so that number can be retried. Only reset clears it.
     */
    private var lastDetectedFor: String? = null

    /**
     * Detects the operator once the number has 10 digits and differs from the last
     * detected one. Maps the API response to one of the [operatorOptions] codes,
     * by operator code first, then by display name containing the detected operator name.
     */
    fun detectOperator(operatorOptions: List<Pair<String, String>>) {
        // Calls made while a request for the same number is still running are not blocked, because
        // lastDetectedFor is set only when the answer arrives.
        if (mobileNumber.length != 10 || lastDetectedFor == mobileNumber) return
        val number = mobileNumber
        viewModelScope.launch {
            detectingOperator = true
            detectError = null
            // An answer for a number that has since been replaced is dropped.
            rechargeRepo.findOperator(number).takeIf { number == mobileNumber }
                ?.onSuccess { resp ->
                    lastDetectedFor = mobileNumber
                    // The HTTP call worked, but the API can still report that it found no
                    // operator.
                    if (resp.isSuccess) {
                        detectedOperatorName = resp.operator
                        detectedCircleName = resp.circle
                        // A blank circle code keeps the current circleCode rather than clearing
                        // it.
                        resp.circleCode?.takeIf { it.isNotBlank() }?.let { circleCode = it }
                        // match by opCode first, then by display name
                        val code = resp.opCode
                            ?.let { detected -> operatorOptions.firstOrNull { it.first.equals(detected, ignoreCase = true) } }
                            ?: resp.operator?.takeIf { it.isNotBlank() }?.let { name -> operatorOptions.firstOrNull { it.second.contains(name, ignoreCase = true) } }
                        // For example, a detected name "Acme" matches the option "Acme Prepaid".
                        // With no match, operatorCode keeps its earlier value.
                        code?.let { operatorCode = it.first; detectedOperatorKey = it.first }
                    } else {
                        detectedOperatorName = null
                        detectedCircleName = null
                        detectError = resp.message ?: "Could not detect operator"
                    }
                }
                ?.onFailure {
                    detectedOperatorName = null
                    detectedCircleName = null
                    // A request that threw falls back to a fixed message when the exception has
                    // none.
                    detectError = it.message ?: "Operator detection request failed"
                }
            // Cleared after every outcome, including an answer dropped for a replaced number.
            detectingOperator = false
        }
    }

    fun loadPlans() {
        // These checks report through plansState and return before any request is made.
        if (mobileNumber.length != 10) { plansState = Resource.Error("Please enter a valid number first"); return }
        if (operatorCode.isBlank()) { plansState = Resource.Error("Please select an operator first"); return }
        viewModelScope.launch {
            plansState = Resource.Loading
            // The circleCode sent is either the one from detection or the starting value.
            rechargeRepo.getRechargeOffers(mobileNumber, operatorCode, circleCode)
                .onSuccess { resp ->
                    plansState = if (resp.isSuccess) Resource.Success(resp)
                    else Resource.Error(resp.message ?: "No plans found")
                }
                .onFailure { plansState = Resource.Error(it.message ?: "Failed to load plans") }
        }
    }

    /**
     * Clears plans feedback only; the form fields are left as they are.
     */
    fun resetPlans() { plansState = Resource.Idle }

    fun submit() {
        if (mobileNumber.length != 10) { state = Resource.Error("Please enter a valid 10-digit number"); return }
        if (operatorCode.isBlank()) { state = Resource.Error("Please select an operator"); return }
        // Only checks that amount parses to more than zero; the original string, not the parsed value, is sent.
        if (amount.isBlank() || (amount.toDoubleOrNull() ?: 0.0) <= 0) { state = Resource.Error("Please enter a valid amount"); return }
        viewModelScope.launch {
            // With no saved credentials, no request is sent and state goes straight to Error,
            // skipping Loading.
            val (username, password) = authRepo.savedCredentials() ?: run {
                state = Resource.Error("Session expired, please login again")
                return@launch
            }
            state = Resource.Loading
            rechargeRepo.doRecharge(username, password, circleCode, operatorCode, mobileNumber, amount)
                .onSuccess { state = Resource.Success(it) }
                .onFailure { state = Resource.Error(it.message ?: "Recharge failed") }
        }
    }

    /**
     * circleCode, plansState, detectError and detectingOperator are left unchanged. Clearing
     * lastDetectedFor lets the same number be detected again.
     */
    fun reset() {
        mobileNumber = ""
        operatorCode = ""
        amount = ""
        state = Resource.Idle
        detectedOperatorName = null
        detectedCircleName = null
        detectedOperatorKey = null
        lastDetectedFor = null
    }
}

/** An operator as the prepaid variant lists it. */
class OperatorCapability(val name: String)
