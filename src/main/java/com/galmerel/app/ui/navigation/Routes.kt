/*
 * Connects the navigation graph to the screens. Each route composable asks viewModel() for the
 * screen's view model through the shared AppViewModelFactory, with the type inferred from the
 * screen's parameter, and turns the screen's callbacks into NavHostController calls. Back buttons
 * pop the stack, forward links push a route, and both sign-out paths go through toLogin so the
 * signed-in stack is dropped. Login itself is removed once sign-in succeeds, so the two ends of a
 * session never sit on the stack together.
 */
package com.galmerel.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.galmerel.app.ui.AppViewModelFactory
import com.galmerel.app.ui.screens.addfund.AddFundScreen
import com.galmerel.app.ui.screens.balancetransfer.BalanceTransferScreen
import com.galmerel.app.ui.screens.changepassword.ChangePasswordScreen
import com.galmerel.app.ui.screens.complain.ComplainScreen
import com.galmerel.app.ui.screens.dth.DthScreen
import com.galmerel.app.ui.screens.electricity.ElectricityScreen
import com.galmerel.app.ui.screens.fastag.FastagScreen
import com.galmerel.app.ui.screens.forgotpassword.ForgotPasswordScreen
import com.galmerel.app.ui.screens.gas.GasScreen
import com.galmerel.app.ui.screens.googleplay.GooglePlayScreen
import com.galmerel.app.ui.screens.history.HistoryScreen
import com.galmerel.app.ui.screens.home.HomeScreen
import com.galmerel.app.ui.screens.insurance.InsuranceScreen
import com.galmerel.app.ui.screens.ledger.LedgerScreen
import com.galmerel.app.ui.screens.login.LoginScreen
import com.galmerel.app.ui.screens.margin.MarginScreen
import com.galmerel.app.ui.screens.postpaid.PostpaidScreen
import com.galmerel.app.ui.screens.profile.ProfileScreen
import com.galmerel.app.ui.screens.recharge.RechargeScreen
import com.galmerel.app.ui.screens.register.RegisterScreen
import com.galmerel.app.ui.screens.search.SearchScreen

// Logging out clears the whole back stack, so Back cannot return into the signed-in screens.
private fun NavHostController.toLogin() =
    navigate(Screen.Login.route) { popUpTo(graph.id) { inclusive = true } }

/**
 * onLoggedIn pops Login inclusively before Home is shown, so Back from Home does not return to the
 * sign-in form; Register and Forgot Password are pushed on top of Login, so their back action
 * lands on it again.
 */
@Composable
fun loginRoute(factory: AppViewModelFactory, navController: NavHostController) = LoginScreen(
    viewModel = viewModel(factory = factory),
    onLoggedIn = { navController.navigate(Screen.Home.route) { popUpTo(Screen.Login.route) { inclusive = true } } },
    onRegister = { navController.navigate(Screen.Register.route) },
    onForgotPassword = { navController.navigate(Screen.ForgotPassword.route) },
)

@Composable
fun registerRoute(factory: AppViewModelFactory, navController: NavHostController) =
    RegisterScreen(viewModel = viewModel(factory = factory), onBack = { navController.popBackStack() })

@Composable
fun forgotPasswordRoute(factory: AppViewModelFactory, navController: NavHostController) =
    ForgotPasswordScreen(viewModel = viewModel(factory = factory), onBack = { navController.popBackStack() })

/**
 * Home passes route strings straight to navigate, so each one must match a destination in the
 * graph; an unknown route makes navigate throw IllegalArgumentException.
 */
@Composable
fun homeRoute(factory: AppViewModelFactory, navController: NavHostController) = HomeScreen(
    viewModel = viewModel(factory = factory),
    onNavigate = { route -> navController.navigate(route) },
    onLoggedOut = { navController.toLogin() },
)

/**
 * Mobile recharge is the only route here that passes a title and an operator list itself, drawing
 * on mobileOperators, and it switches on operator detection and the plans view.
 */
@Composable
fun rechargeRoute(factory: AppViewModelFactory, navController: NavHostController) = RechargeScreen(
    title = "Mobile Recharge",
    operatorOptions = mobileOperators,
    viewModel = viewModel(factory = factory),
    onBack = { navController.popBackStack() },
    autoDetectOperator = true,
    showViewPlans = true,
)

/**
 * This route and the ones below it are leaf screens: their only exit is popBackStack, which
 * returns to whichever screen navigated to them.
 */
@Composable
fun dthRoute(factory: AppViewModelFactory, navController: NavHostController) =
    DthScreen(viewModel = viewModel(factory = factory), onBack = { navController.popBackStack() })

@Composable
fun postpaidRoute(factory: AppViewModelFactory, navController: NavHostController) =
    PostpaidScreen(viewModel = viewModel(factory = factory), onBack = { navController.popBackStack() })

@Composable
fun electricityRoute(factory: AppViewModelFactory, navController: NavHostController) =
    ElectricityScreen(viewModel = viewModel(factory = factory), onBack = { navController.popBackStack() })

@Composable
fun insuranceRoute(factory: AppViewModelFactory, navController: NavHostController) =
    InsuranceScreen(viewModel = viewModel(factory = factory), onBack = { navController.popBackStack() })

@Composable
fun gasRoute(factory: AppViewModelFactory, navController: NavHostController) =
    GasScreen(viewModel = viewModel(factory = factory), onBack = { navController.popBackStack() })

@Composable
fun fastagRoute(factory: AppViewModelFactory, navController: NavHostController) =
    FastagScreen(viewModel = viewModel(factory = factory), onBack = { navController.popBackStack() })

@Composable
fun googlePlayRoute(factory: AppViewModelFactory, navController: NavHostController) =
    GooglePlayScreen(viewModel = viewModel(factory = factory), onBack = { navController.popBackStack() })

@Composable
fun searchRoute(factory: AppViewModelFactory, navController: NavHostController) =
    SearchScreen(viewModel = viewModel(factory = factory), onBack = { navController.popBackStack() })

@Composable
fun historyRoute(factory: AppViewModelFactory, navController: NavHostController) =
    HistoryScreen(viewModel = viewModel(factory = factory), onBack = { navController.popBackStack() })

/**
 * Profile has two exits besides Back: Change Password is pushed on top, and sign-out goes through
 * toLogin exactly as from Home.
 */
@Composable
fun profileRoute(factory: AppViewModelFactory, navController: NavHostController) = ProfileScreen(
    viewModel = viewModel(factory = factory),
    onBack = { navController.popBackStack() },
    onChangePassword = { navController.navigate(Screen.ChangePassword.route) },
    onLoggedOut = { navController.toLogin() },
)

/**
 * When reached from Profile's onChangePassword, its back action returns there.
 */
@Composable
fun changePasswordRoute(factory: AppViewModelFactory, navController: NavHostController) =
    ChangePasswordScreen(viewModel = viewModel(factory = factory), onBack = { navController.popBackStack() })

@Composable
fun balanceTransferRoute(factory: AppViewModelFactory, navController: NavHostController) =
    BalanceTransferScreen(viewModel = viewModel(factory = factory), onBack = { navController.popBackStack() })

@Composable
fun ledgerRoute(factory: AppViewModelFactory, navController: NavHostController) =
    LedgerScreen(viewModel = viewModel(factory = factory), onBack = { navController.popBackStack() })

@Composable
fun marginRoute(factory: AppViewModelFactory, navController: NavHostController) =
    MarginScreen(viewModel = viewModel(factory = factory), onBack = { navController.popBackStack() })

/**
 * AddFund is also a leaf; its browser trip happens inside the screen and never touches the back
 * stack.
 */
@Composable
fun addFundRoute(factory: AppViewModelFactory, navController: NavHostController) =
    AddFundScreen(viewModel = viewModel(factory = factory), onBack = { navController.popBackStack() })

@Composable
fun complainRoute(factory: AppViewModelFactory, navController: NavHostController) =
    ComplainScreen(viewModel = viewModel(factory = factory), onBack = { navController.popBackStack() })
