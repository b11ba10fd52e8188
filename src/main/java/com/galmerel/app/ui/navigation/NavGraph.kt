/*
 * Sets up the app's navigation host. The splash destination reads the login state from the session
 * manager once, then replaces itself with either home or login. Every other destination hands one
 * shared view-model factory and the nav controller to its own route function.
 */
package com.galmerel.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.galmerel.app.data.local.SessionManager
import com.galmerel.app.ui.AppViewModelFactory

/**
 * Operator code-to-name pairs, visible across the module. Codes are one or two letters long, so
 * lookups must compare the whole code rather than a prefix.
 */
internal val mobileOperators = listOf(
    "A" to "Airtel", "V" to "VI", "RC" to "Reliance Jio",
    "BT" to "BSNL Topup", "BR" to "BSNL STV",
)

@Composable
fun AppNavGraph(sessionManager: SessionManager) {
    val navController = rememberNavController()
    // Remembered so that recompositions of the graph reuse one factory instead of building a new
    // one each time.
    val factory = remember { AppViewModelFactory(sessionManager) }

    NavHost(navController = navController, startDestination = Screen.Splash.route) {
        composable(Screen.Splash.route) {
            var checked by remember { mutableStateOf(false) }
            var loggedIn by remember { mutableStateOf(false) }
            // Runs once when the splash enters composition. It assigns loggedIn before checked, so
            // by the time checked is true, loggedIn already holds the session result.
            LaunchedEffect(Unit) {
                loggedIn = sessionManager.isLoggedIn()
                checked = true
            }
            // Once the session is known, leave the splash screen for good.
            if (checked) {
                // Starts only after checked turns true, so navigation waits for the session read.
                // Popping splash inclusively removes it from the back stack, so back from home or
                // login exits instead of reopening splash.
                LaunchedEffect(Unit) {
                    val dest = if (loggedIn) Screen.Home.route else Screen.Login.route
                    navController.navigate(dest) { popUpTo(Screen.Splash.route) { inclusive = true } }
                }
            }
        }
        // Each remaining route receives the same factory, so view models for every screen are
        // built with the same session manager.
        composable(Screen.Login.route) { loginRoute(factory, navController) }
        composable(Screen.Register.route) { registerRoute(factory, navController) }
        composable(Screen.ForgotPassword.route) { forgotPasswordRoute(factory, navController) }
        composable(Screen.Home.route) { homeRoute(factory, navController) }
        composable(Screen.Recharge.route) { rechargeRoute(factory, navController) }
        composable(Screen.Dth.route) { dthRoute(factory, navController) }
        composable(Screen.Postpaid.route) { postpaidRoute(factory, navController) }
        composable(Screen.Electricity.route) { electricityRoute(factory, navController) }
        composable(Screen.Insurance.route) { insuranceRoute(factory, navController) }
        composable(Screen.Gas.route) { gasRoute(factory, navController) }
        composable(Screen.Fastag.route) { fastagRoute(factory, navController) }
        composable(Screen.GooglePlay.route) { googlePlayRoute(factory, navController) }
        composable(Screen.Search.route) { searchRoute(factory, navController) }
        composable(Screen.History.route) { historyRoute(factory, navController) }
        composable(Screen.Profile.route) { profileRoute(factory, navController) }
        composable(Screen.ChangePassword.route) { changePasswordRoute(factory, navController) }
        composable(Screen.BalanceTransfer.route) { balanceTransferRoute(factory, navController) }
        composable(Screen.Ledger.route) { ledgerRoute(factory, navController) }
        composable(Screen.Margin.route) { marginRoute(factory, navController) }
        composable(Screen.AddFund.route) { addFundRoute(factory, navController) }
        composable(Screen.Complain.route) { complainRoute(factory, navController) }
    }
}
