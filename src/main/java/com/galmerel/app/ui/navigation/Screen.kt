/*
 * Defines the closed set of navigation destinations, each a singleton object with a fixed route
 * string, so navigation code can refer to typed objects instead of raw strings.
 */
package com.galmerel.app.ui.navigation

/**
 * Each route is a literal with no argument placeholders, and no two objects share one, so a route
 * string identifies exactly one destination.
 */
sealed class Screen(val route: String) {
    object Splash : Screen("splash")
    object Login : Screen("login")
    object Register : Screen("register")
    object Home : Screen("home")
    object Recharge : Screen("recharge")
    object Margin : Screen("margin")
    object Gas : Screen("gas")
    object Electricity : Screen("electricity")
    object Dth : Screen("dth")
    object Insurance : Screen("insurance")
    object Fastag : Screen("fastag")
    object Postpaid : Screen("postpaid")
    object GooglePlay : Screen("google_play")
    object Search : Screen("search")
    object History : Screen("history")
    object Ledger : Screen("ledger")
    object Profile : Screen("profile")
    object ForgotPassword : Screen("forgot_password")
    object ChangePassword : Screen("change_password")
    object AddFund : Screen("add_fund")
    object BalanceTransfer : Screen("balance_transfer")
    object Complain : Screen("complain")
}
