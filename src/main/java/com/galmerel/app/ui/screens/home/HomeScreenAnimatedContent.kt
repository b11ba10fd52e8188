/*
 * Builds the home screen's service menu as three titled ServiceGroupCard sections, Recharge, Bill
 * Payment and Reports & Tools, stacked in one padded Column. Each HomeService entry pairs a label,
 * an icon, a two-color gradient and a click handler. Fifteen of the twenty handlers are the
 * caller's onOpen lambdas, each forwarded unchanged to exactly one entry. The other five are built
 * here during composition by helper calls that take context, and viewModel in the case of Share.
 * The composable has no state of its own: what it shows depends only on its arguments.
 */
package com.galmerel.app.ui.screens.home

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.HealthAndSafety
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.SatelliteAlt
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Shop
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material.icons.filled.WaterDrop
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.galmerel.app.ui.theme.Indigo
import com.galmerel.app.ui.theme.Violet

/**
 * Declared as an extension on AnimatedVisibilityScope, so it can only be called where such a scope
 * is the receiver, though the body reads nothing from that scope. Each of the fifteen onOpen
 * parameters is wired to exactly one entry, so adding or removing a parameter means adding or
 * removing the matching HomeService. context is only passed to the five helper calls. viewModel is
 * only passed to shareApp. The function returns nothing, and its only output is the emitted
 * layout.
 */
@Composable
internal fun AnimatedVisibilityScope.HomeScreenAnimatedContent(
    onOpenRecharge: () -> Unit,
    onOpenDth: () -> Unit,
    onOpenFastag: () -> Unit,
    onOpenGooglePlay: () -> Unit,
    onOpenElectricity: () -> Unit,
    onOpenPostpaid: () -> Unit,
    onOpenInsurance: () -> Unit,
    onOpenGas: () -> Unit,
    onOpenHistory: () -> Unit,
    onOpenMargin: () -> Unit,
    onOpenLedger: () -> Unit,
    onOpenSearch: () -> Unit,
    onOpenComplain: () -> Unit,
    onOpenAddFund: () -> Unit,
    onOpenProfile: () -> Unit,
    context: Context,
    viewModel: HomeViewModel,
) {
    // 20dp of horizontal padding insets all three cards from the screen edges, with 16dp of
    // vertical space between one card and the next. Alignment.Start keeps the cards at the leading
    // edge instead of centering any card that is narrower than the Column.
    Column(
      modifier = Modifier.padding(horizontal = 20.dp),
      verticalArrangement = Arrangement.spacedBy(16.dp),
      horizontalAlignment = Alignment.Start,
    ) {
      // All four entries leave enabled at its default, and each onClick is a parameter lambda
      // passed through as is. Tapping one therefore runs the caller's handler, and nothing is
      // built or run here at composition time. The Mobile entry shares its Indigo-to-Violet theme
      // gradient with Profile in the last card. FASTag's gradient is the same pair as Add Fund's.
      ServiceGroupCard(
        title = "Recharge",
        services = listOf(
          HomeService(
            label = "Mobile",
            icon = Icons.Filled.PhoneAndroid,
            gradient = listOf(Indigo, Violet),
            onClick = onOpenRecharge,
          ),
          HomeService(
            label = "DTH",
            icon = Icons.Filled.SatelliteAlt,
            gradient = listOf(Color(0xFFF97316), Color(0xFFFB923C)),
            onClick = onOpenDth,
          ),
          HomeService(
            label = "FASTag",
            icon = Icons.Filled.DirectionsCar,
            gradient = listOf(Color(0xFF059669), Color(0xFF10B981)),
            onClick = onOpenFastag,
          ),
          HomeService(
            label = "Google Play",
            icon = Icons.Filled.Shop,
            gradient = listOf(Color(0xFF6366F1), Color(0xFF818CF8)),
            onClick = onOpenGooglePlay,
          ),
        ),
      )
      // The last four entries pass enabled = false where the others use the default, and
      // all four share the same gray gradient. Their onClick is built by calling openBroadband,
      // openWater, openLandline or openCreditCard with context during composition. Each call must
      // therefore return the () -> Unit handler rather than act itself, and it runs again on every
      // recomposition.
      ServiceGroupCard(
        title = "Bill Payment",
        services = listOf(
          HomeService(
            label = "Electricity",
            icon = Icons.Filled.Bolt,
            gradient = listOf(Color(0xFFF59E0B), Color(0xFFFBBF24)),
            onClick = onOpenElectricity,
          ),
          HomeService(
            label = "PostPaid",
            icon = Icons.Filled.Receipt,
            gradient = listOf(Color(0xFFEC4899), Color(0xFFF472B6)),
            onClick = onOpenPostpaid,
          ),
          HomeService(
            label = "Insurance",
            icon = Icons.Filled.HealthAndSafety,
            gradient = listOf(Color(0xFF0EA5E9), Color(0xFF38BDF8)),
            onClick = onOpenInsurance,
          ),
          HomeService(
            label = "Gas",
            icon = Icons.Filled.LocalFireDepartment,
            gradient = listOf(Color(0xFFEF4444), Color(0xFFF87171)),
            onClick = onOpenGas,
          ),
          HomeService(
            label = "Broadband",
            icon = Icons.Filled.Wifi,
            gradient = listOf(Color(0xFF9CA3AF), Color(0xFFD1D5DB)),
            enabled = false,
            onClick = openBroadband(context),
          ),
          HomeService(
            label = "Water",
            icon = Icons.Filled.WaterDrop,
            gradient = listOf(Color(0xFF9CA3AF), Color(0xFFD1D5DB)),
            enabled = false,
            onClick = openWater(context),
          ),
          HomeService(
            label = "Landline",
            icon = Icons.Filled.Call,
            gradient = listOf(Color(0xFF9CA3AF), Color(0xFFD1D5DB)),
            enabled = false,
            onClick = openLandline(context),
          ),
          HomeService(
            label = "Credit Card",
            icon = Icons.Filled.CreditCard,
            gradient = listOf(Color(0xFF9CA3AF), Color(0xFFD1D5DB)),
            enabled = false,
            onClick = openCreditCard(context),
          ),
        ),
      )
      // Seven of the eight entries forward a parameter lambda directly. Share instead gets its
      // handler from shareApp(context, viewModel), which is evaluated while the list is built
      // during composition. So shareApp must return the () -> Unit handler rather than act itself,
      // and it runs again on every recomposition. Unlike the gray Bill Payment entries, Share
      // keeps the default enabled value and its own colored gradient. Several gradients here
      // repeat pairs from the Bill Payment card, for example Margin and PostPaid, and Search and
      // Gas.
      ServiceGroupCard(
        title = "Reports & Tools",
        services = listOf(
          HomeService(
            label = "History",
            icon = Icons.Filled.History,
            gradient = listOf(Color(0xFF6366F1), Color(0xFF818CF8)),
            onClick = onOpenHistory,
          ),
          HomeService(
            label = "Margin",
            icon = Icons.Filled.CardGiftcard,
            gradient = listOf(Color(0xFFEC4899), Color(0xFFF472B6)),
            onClick = onOpenMargin,
          ),
          HomeService(
            label = "Ledger",
            icon = Icons.Filled.MenuBook,
            gradient = listOf(Color(0xFF8B5CF6), Color(0xFFA78BFA)),
            onClick = onOpenLedger,
          ),
          HomeService(
            label = "Search",
            icon = Icons.Filled.Search,
            gradient = listOf(Color(0xFFEF4444), Color(0xFFF87171)),
            onClick = onOpenSearch,
          ),
          HomeService(
            label = "Complaint",
            icon = Icons.Filled.SupportAgent,
            gradient = listOf(Color(0xFF14B8A6), Color(0xFF2DD4BF)),
            onClick = onOpenComplain,
          ),
          HomeService(
            label = "Add Fund",
            icon = Icons.Filled.AccountBalanceWallet,
            gradient = listOf(Color(0xFF059669), Color(0xFF10B981)),
            onClick = onOpenAddFund,
          ),
          HomeService(
            label = "Share",
            icon = Icons.Filled.Share,
            gradient = listOf(Color(0xFFF59E0B), Color(0xFFFBBF24)),
            onClick = shareApp(context, viewModel),
          ),
          HomeService(
            label = "Profile",
            icon = Icons.Filled.Person,
            gradient = listOf(Indigo, Violet),
            onClick = onOpenProfile,
          ),
        ),
      )
    }
}
