package com.galmerel.app.ui.screens.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galmerel.app.R
import com.galmerel.app.ui.components.SectionCard
import com.galmerel.app.ui.navigation.Screen
import com.galmerel.app.util.openWhatsappSupport
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(viewModel: HomeViewModel, onNavigate: (String) -> Unit, onLoggedOut: () -> Unit) {
    LaunchedEffect(Unit) {
        viewModel.loadBusinessName()
        viewModel.loadBalance()
        viewModel.loadDashboard()
        viewModel.loadNews()
        viewModel.loadWhatsapp()
    }
    val context = LocalContext.current
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // The drawer carries the routes that no tile reaches.
    val drawerItems = listOf(
        DrawerItem("Balance Transfer", Icons.Filled.SwapHoriz) { onNavigate(Screen.BalanceTransfer.route) },
        DrawerItem("Change Password", Icons.Filled.Lock) { onNavigate(Screen.ChangePassword.route) },
        DrawerItem("Logout", Icons.AutoMirrored.Filled.Logout) { viewModel.logout(onLoggedOut) },
    )
    // Starts hidden and targets visible, so the service cards animate in once on entry.
    val tilesVisible = remember { MutableTransitionState(false).apply { targetState = true } }

    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet(drawerState) {
                Spacer(Modifier.height(16.dp))
                drawerItems.forEach { item ->
                    NavigationDrawerItem(
                        label = { Text(item.label) },
                        icon = { Icon(item.icon, contentDescription = null) },
                        selected = false,
                        onClick = { scope.launch { drawerState.close() }; item.onClick() },
                        modifier = Modifier.padding(horizontal = 12.dp)
                    )
                }
            }
        }
    ) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(R.string.app_name), fontWeight = FontWeight.SemiBold) },
                    navigationIcon = {
                        IconButton(onClick = { scope.launch { drawerState.open() } }) {
                            Icon(Icons.Filled.Menu, contentDescription = "Menu")
                        }
                    },
                    actions = {
                        IconButton(onClick = { openWhatsappSupport(context, viewModel.whatsappNumber) }) {
                            Image(
                                painterResource(R.drawable.ic_whatsapp),
                                contentDescription = "WhatsApp support",
                                modifier = Modifier.size(28.dp)
                            )
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = MaterialTheme.colorScheme.primary,
                        titleContentColor = MaterialTheme.colorScheme.onPrimary,
                        navigationIconContentColor = MaterialTheme.colorScheme.onPrimary
                    )
                )
            }
        ) { padding ->
            Column(
                Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Column(Modifier.padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    SectionCard {
                        if (viewModel.businessName.isNotBlank()) {
                            Text(viewModel.businessName, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                            Spacer(Modifier.height(8.dp))
                        }
                        Text("Wallet Balance", style = MaterialTheme.typography.labelLarge)
                        Text("₹${viewModel.balance}", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
                    }
                    SectionCard {
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                            TodayFigure("Today's Success", viewModel.successTotal, Modifier.weight(1f))
                            TodayFigure("Today's Profit", viewModel.profitTotal, Modifier.weight(1f))
                            TodayFigure("Today's Top Up", viewModel.topUpTotal, Modifier.weight(1f))
                        }
                    }
                    viewModel.news?.let { news ->
                        SectionCard {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(Icons.Filled.Campaign, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                                Spacer(Modifier.width(8.dp))
                                Text(news, style = MaterialTheme.typography.bodyMedium)
                            }
                        }
                    }
                }
                AnimatedVisibility(visibleState = tilesVisible) {
                    HomeScreenAnimatedContent(
                        onOpenRecharge = { onNavigate(Screen.Recharge.route) },
                        onOpenDth = { onNavigate(Screen.Dth.route) },
                        onOpenFastag = { onNavigate(Screen.Fastag.route) },
                        onOpenGooglePlay = { onNavigate(Screen.GooglePlay.route) },
                        onOpenElectricity = { onNavigate(Screen.Electricity.route) },
                        onOpenPostpaid = { onNavigate(Screen.Postpaid.route) },
                        onOpenInsurance = { onNavigate(Screen.Insurance.route) },
                        onOpenGas = { onNavigate(Screen.Gas.route) },
                        onOpenHistory = { onNavigate(Screen.History.route) },
                        onOpenMargin = { onNavigate(Screen.Margin.route) },
                        onOpenLedger = { onNavigate(Screen.Ledger.route) },
                        onOpenSearch = { onNavigate(Screen.Search.route) },
                        onOpenComplain = { onNavigate(Screen.Complain.route) },
                        onOpenAddFund = { onNavigate(Screen.AddFund.route) },
                        onOpenProfile = { onNavigate(Screen.Profile.route) },
                        context = context,
                        viewModel = viewModel,
                    )
                }
            }
        }
    }
}

@Composable
private fun TodayFigure(label: String, value: String, modifier: Modifier) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(label, style = MaterialTheme.typography.labelMedium)
        Text("₹$value", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
    }
}
