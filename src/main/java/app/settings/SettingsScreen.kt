/*
 * A Compose settings screen that reads four view-model flows and turns them into a scrolling list
 * of rows. A single nullable `sheet` state decides which bottom sheet is shown. Most rows only set
 * that state, and the `when` at the bottom picks the content for that value. Navigation rows call
 * the lambdas that were passed in. Several `LaunchedEffect` blocks react to one-shot flags from
 * the view models: each consumes its flag and then shows a snackbar or closes the sheet. The
 * catalog-sync sheet is driven by `extras.catalogPlan` alone, so it can appear whatever `sheet`
 * holds.
 */
package app.settings

import account.AccountStatus
import admin.AdminScreen
import app.admin.actions.ReminderRow
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.AccountKind
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.util.UpdateStatus
import com.talrara.gestionfinancesperso.presentation.account.AccountViewModel
import com.talrara.gestionfinancesperso.presentation.dashboard.CatalogSyncSheet
import com.talrara.gestionfinancesperso.presentation.settings.PrivacyContent
import com.talrara.gestionfinancesperso.presentation.settings.SettingsExtras
import com.talrara.gestionfinancesperso.presentation.settings.SettingsNav
import com.talrara.gestionfinancesperso.presentation.settings.SettingsSheet
import com.talrara.gestionfinancesperso.presentation.settings.SettingsUiState
import com.talrara.gestionfinancesperso.presentation.settings.SettingsViewModel
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import com.talrara.gestionfinancesperso.presentation.theme.Bronze
import com.talrara.gestionfinancesperso.presentation.util.categoryLabel
import com.talrara.gestionfinancesperso.presentation.util.formatMoney

/**
 * Profile and settings (route "profile"): account, currency, country, money accounts, categories,
 * sponsor code, subscription, privacy, about (app update and catalog check), and the links to the
 * credit, capacity, household, commitments and credit tracking screens. Each row opens a sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    goSetupWart: () -> Unit,
    goPermisos: () -> Unit,
    goPlantillasPagoFijo: () -> Unit,
    goAnalitica: () -> Unit,
    goAnaliticaCfd: () -> Unit,
    goMiHogar: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
    accountViewModel: AccountViewModel = hiltViewModel(),
) {
    // The credit, credit-tracking, commitments, capacity and household rows take their click
    // handlers from this object; `goSetupWart` is not passed in and only serves the back arrow.
    val nav = SettingsNav(goPermisos, goPlantillasPagoFijo, goAnalitica, goAnaliticaCfd, goMiHogar)
    // `collectAsStateWithLifecycle` stops collecting while the screen's lifecycle is below STARTED
    // and recomposes on each new value.
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    val extras by viewModel.extras.collectAsStateWithLifecycle()
    val account by accountViewModel.uiState.collectAsStateWithLifecycle()
    // The two components of this pair go unchanged to `ReminderRow` together with
    // `setDailyReminder`.
    val reminder by viewModel.dailyReminder.collectAsStateWithLifecycle()
    // Null means no sheet is open. It is held with `remember` rather than `rememberSaveable`, so
    // an open sheet is lost when the activity is recreated.
    var sheet by remember { mutableStateOf<SettingsSheet?>(null) }
    val snackbar = remember { SnackbarHostState() }
    val context = LocalContext.current

    // The `Unit` key runs this once each time the screen enters composition.
    LaunchedEffect(Unit) { viewModel.ensureCode() }
    // Keyed on the flag, so the effect runs again on every change of `sponsorSaved`; the run where
    // it is false does nothing.
    LaunchedEffect(extras.sponsorSaved) {
        if (extras.sponsorSaved) {
            viewModel.consumeSponsorSaved()
            snackbar.showSnackbar(context.getString(R.string.settings_sponsor_saved))
        }
    }
    // Only whether an error exists matters here: any non-null `sponsorError` shows the same
    // refused message, and its contents are not displayed.
    LaunchedEffect(extras.sponsorError) {
        if (extras.sponsorError != null) {
            viewModel.consumeSponsorSaved()
            snackbar.showSnackbar(context.getString(R.string.settings_sponsor_refused))
        }
    }
    // A finished sign-in or sign-out closes the account sheet.
    LaunchedEffect(account.justSignedIn, account.justSignedOut) {
        // Each flag is consumed before the sheet closes, so a sign-in or sign-out is handled once
        // and not again on a later recomposition.
        if (account.justSignedIn) { accountViewModel.consumeSignedIn(); sheet = null }
        if (account.justSignedOut) { accountViewModel.consumeSignedOut(); sheet = null }
    }

    // The Scaffold's content padding is applied to the list below so rows are not hidden under the
    // top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.settings_title), color = Bronze, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = goSetupWart) {
                        // Back leaves through `goSetupWart`, not through a pop of the navigation
                        // stack.
                        Icon(Icons.AutoMirrored.Outlined.ArrowBack, stringResource(R.string.cd_back))
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        ) {
            // When signed in, the value shows the full name, or the email if the name is blank;
            // when signed out, it shows the sign-in prompt.
            item {
                SettingsRow(
                    stringResource(R.string.settings_account),
                    if (account.signedIn) account.profile.fullName.ifBlank { account.profile.email }
                    else stringResource(R.string.account_sign_in_cta),
                ) { sheet = SettingsSheet.ACCOUNT }
            }
            // The value is the selected ISO code as stored, not a formatted currency name.
            item { SettingsRow(stringResource(R.string.settings_currency), ui.selectedCode) { sheet = SettingsSheet.CURRENCY } }
            // If `selectedCountry` is null, the raw `countryCode` is shown instead of flag and
            // name.
            item {
                SettingsRow(
                    stringResource(R.string.settings_country),
                    ui.selectedCountry?.let { "${it.flagEmoji} ${it.nameFr}" } ?: ui.countryCode,
                ) { sheet = SettingsSheet.COUNTRY }
            }
            // Accounts and categories rows show only a count, e.g. "3".
            item { SettingsRow(stringResource(R.string.settings_accounts), ui.accounts.size.toString()) { sheet = SettingsSheet.ACCOUNTS } }
            item { SettingsRow(stringResource(R.string.settings_categories), ui.categories.size.toString()) { sheet = SettingsSheet.CATEGORIES } }
            item {
                SettingsRow(
                    stringResource(R.string.settings_subscription),
                    stringResource(if (ui.premiumActive) R.string.settings_premium_active else R.string.settings_premium_inactive),
                ) { sheet = SettingsSheet.SUBSCRIPTION }
            }
            // A null sponsor code shows an empty value.
            item { SettingsRow(stringResource(R.string.profile_sponsor), ui.sponsorCode.orEmpty()) { sheet = SettingsSheet.SPONSOR } }
            // An empty value leaves the right side blank; these rows navigate at once and open no
            // sheet.
            item { SettingsRow(stringResource(R.string.settings_credit), "", nav.openCredit) }
            item { SettingsRow(stringResource(R.string.settings_credit_tracking), "", nav.creditTracking) }
            item { SettingsRow(stringResource(R.string.settings_commitments), "", nav.commitments) }
            item { SettingsRow(stringResource(R.string.settings_capacity), "", nav.capacity) }
            item { SettingsRow(stringResource(R.string.settings_household), "", nav.household) }
            // Unlike the other rows, the reminder row edits its value in place through
            // `setDailyReminder`.
            item { ReminderRow(reminder.first, reminder.second, viewModel::setDailyReminder) }
            item { SettingsRow(stringResource(R.string.settings_privacy), "") { sheet = SettingsSheet.PRIVACY } }
            item {
                // Shows the version name and code, e.g. "1.4 (12)".
                SettingsRow(stringResource(R.string.settings_about), "${ui.versionName} (${ui.versionCode})") {
                    sheet = SettingsSheet.ABOUT
                }
            }
        }
    }

    // A sheet exists only while `sheet` is non-null; swiping it away or tapping outside sets it
    // back to null.
    sheet?.let { current ->
        ModalBottomSheet(onDismissRequest = { sheet = null }) {
            // The column scrolls because some sheets (accounts, categories, subscription) can be
            // taller than the screen.
            Column(
                Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The currency and country lists close the sheet after a pick, and the account
                // sheet closes through its own callback. The other sheets stay open until
                // dismissed, so several edits can be made.
                when (current) {
                    SettingsSheet.ACCOUNT -> AccountStatus(account, accountViewModel) { sheet = null }
                    // Each currency is a pair of its code and a label "CODE · name"; the code is
                    // what `onCurrency` receives.
                    SettingsSheet.CURRENCY -> PickList(
                        ui.currencies.map { it.isoCode to "${it.isoCode} · ${it.name}" },
                        ui.selectedCode,
                    ) { viewModel.onCurrency(it); sheet = null }
                    // Country labels hold the flag and French name only, so the search box cannot
                    // find a country by its `iso2` code.
                    SettingsSheet.COUNTRY -> PickList(
                        ui.countries.map { it.iso2 to "${it.flagEmoji} ${it.nameFr}" },
                        ui.countryCode,
                    ) { viewModel.onCountry(it); sheet = null }
                    SettingsSheet.ACCOUNTS -> AccountsContent(ui, extras, viewModel)
                    SettingsSheet.CATEGORIES -> CategoriesContent(ui, viewModel)
                    SettingsSheet.SUBSCRIPTION -> SubscriptionContent(ui, viewModel, context)
                    SettingsSheet.SPONSOR -> SponsorContent(ui.sponsorCode.orEmpty(), viewModel::onSponsor)
                    // The privacy sheet shows the privacy text and then `AdminScreen` below it.
                    SettingsSheet.PRIVACY -> {
                        PrivacyContent()
                        AdminScreen(viewModel)
                    }
                    SettingsSheet.ABOUT -> AboutContent(ui, extras, viewModel, context)
                }
            }
        }
    }

    // This runs outside the `sheet` logic, so a pending catalog plan shows its own sheet even
    // while another sheet is open.
    extras.catalogPlan?.let { plan ->
        CatalogSyncSheet(plan, extras.catalogApplying, viewModel::applyCatalog, viewModel::dismissCatalog)
    }
}

@Composable
private fun SettingsRow(title: String, value: String, onClick: () -> Unit) {
    // The whole row, padding included, is the click target.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // `weight(1f)` gives the title all the remaining width, which pushes the value to the
        // right edge.
        Text(title, Modifier.weight(1f), color = AppColors.TextPrimary, style = MaterialTheme.typography.bodyLarge)
        Text(value, color = AppColors.Muted, style = MaterialTheme.typography.bodyMedium)
    }
    // A divider follows every row, including the last one.
    HorizontalDivider()
}

/** A searchable list of (code, label) pairs; the selected code is shown in bold. */
@Composable
private fun PickList(items: List<Pair<String, String>>, selected: String, onPick: (String) -> Unit) {
    // The query lives only as long as the list is composed, so closing and reopening the sheet
    // clears the search.
    var query by remember { mutableStateOf("") }
    OutlinedTextField(
        query, { query = it }, Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.common_search)) }, singleLine = true,
    )
    // The query is trimmed, then matched against the label only, ignoring case. A blank query
    // keeps every item, since any string contains "".
    items.filter { it.second.contains(query.trim(), ignoreCase = true) }.forEach { (code, label) ->
        Text(
            label,
            Modifier.fillMaxWidth().clickable { onPick(code) }.padding(vertical = 10.dp),
            fontWeight = if (code.equals(selected, ignoreCase = true)) FontWeight.Bold else FontWeight.Normal,
        )
    }
}

@Composable
private fun AccountsContent(ui: SettingsUiState, extras: SettingsExtras, viewModel: SettingsViewModel) {
    // Each existing account is listed before the form that adds a new one.
    ui.accounts.forEach { account ->
        val currency = ui.currencies.firstOrNull { it.isoCode == account.currencyCode }
        // A computed balance from `extras.balances` wins; an account missing from that map shows
        // its opening balance.
        val balance = extras.balances[account.id] ?: account.openingBalanceMinor
        Row(Modifier.fillMaxWidth()) {
            Text(account.name, Modifier.weight(1f))
            // If no currency matches, the raw minor-unit number is shown with the code, e.g.
            // "12500 XOF", without formatting.
            Text(currency?.let { formatMoney(balance, it) } ?: "$balance ${account.currencyCode}")
        }
    }
    OutlinedTextField(
        ui.draftAccountName, viewModel::onDraftAccountName, Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.accounts_name)) }, singleLine = true,
    )
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // The draft kind is held as the enum's `name` string: a chip is selected when the names
        // match, and a click sends that name back.
        AccountKind.entries.forEach { kind ->
            FilterChip(ui.draftAccountKind == kind.name, { viewModel.onDraftAccountKind(kind.name) }, { Text(stringResource(accountKindLabel(kind))) })
        }
    }
    Button(viewModel::saveAccount, Modifier.fillMaxWidth()) { Text(stringResource(R.string.accounts_save)) }
}

@Composable
private fun CategoriesContent(ui: SettingsUiState, viewModel: SettingsViewModel) {
    val context = LocalContext.current
    // Income categories get a "(+)" suffix; every other kind is shown bare.
    ui.categories.forEach { category ->
        Text(context.categoryLabel(category) + if (category.kind == CategoryKind.INCOME) " (+)" else "")
    }
    OutlinedTextField(
        ui.draftCategoryName, viewModel::onDraftCategoryName, Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.settings_categories_name)) }, singleLine = true,
    )
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Both chips read one boolean, so exactly one of them is selected at any time.
        FilterChip(ui.draftCategoryExpense, { viewModel.onDraftCategoryExpense(true) }, { Text(stringResource(R.string.settings_categories_expense)) })
        FilterChip(!ui.draftCategoryExpense, { viewModel.onDraftCategoryExpense(false) }, { Text(stringResource(R.string.settings_categories_income)) })
    }
    Button(viewModel::saveCategory, Modifier.fillMaxWidth()) { Text(stringResource(R.string.settings_categories_add)) }
}

@Composable
private fun SubscriptionContent(ui: SettingsUiState, viewModel: SettingsViewModel, context: Context) {
    Text(
        stringResource(if (ui.premiumActive) R.string.settings_premium_active else R.string.settings_premium_inactive),
        fontWeight = FontWeight.SemiBold,
    )
    // A null user code becomes an empty string, and that is what copy and share then use.
    val code = ui.userCode.orEmpty()
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(R.string.settings_user_code, code), Modifier.weight(1f))
        // The `?.` skips the copy if no clipboard service is returned.
        IconButton(onClick = {
            context.getSystemService(ClipboardManager::class.java)
                ?.setPrimaryClip(ClipData.newPlainText("code", code))
        }) { Icon(Icons.Outlined.ContentCopy, stringResource(R.string.cd_copy_code)) }
        // `FLAG_ACTIVITY_NEW_TASK` lets `startActivity` work even when `context` is not an
        // activity; the chooser is given no title.
        IconButton(onClick = {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, code)
            context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }) { Icon(Icons.Outlined.Share, stringResource(R.string.settings_share_code)) }
    }
    // The payment button is hidden when `payUrlMissing` is set; refreshing the license and
    // redeeming a code stay available either way.
    if (!ui.payUrlMissing) {
        Button(viewModel::openPayment, Modifier.fillMaxWidth()) { Text(stringResource(R.string.forecast_paywall_cta)) }
    }
    OutlinedButton(viewModel::refreshLicense, Modifier.fillMaxWidth()) { Text(stringResource(R.string.forecast_refresh_license)) }
    OutlinedTextField(
        ui.activationDraft, viewModel::onActivationDraft, Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.forecast_activation_code)) }, singleLine = true,
    )
    Button(viewModel::redeemActivation, Modifier.fillMaxWidth()) { Text(stringResource(R.string.forecast_activation_cta)) }
    // Only the exact strings "ok" and "fail" show a message; any other value shows nothing.
    when (ui.activationMessage) {
        "ok" -> Text(stringResource(R.string.settings_activation_ok), color = AppColors.Success)
        "fail" -> Text(stringResource(R.string.settings_activation_fail), color = MaterialTheme.colorScheme.error)
    }
}

/** The label of each money-account kind, under the names the accounts screen gives them. */
private fun accountKindLabel(kind: AccountKind): Int = when (kind) {
    // This `when` has no `else`, so adding an `AccountKind` entry will not compile until it gets a
    // label here.
    AccountKind.BANK -> R.string.account_kind_bank
    AccountKind.CARD -> R.string.account_kind_card
    AccountKind.PREPAID -> R.string.account_kind_prepaid
    AccountKind.CASH -> R.string.account_kind_cash
    AccountKind.MOBILE_MONEY -> R.string.account_kind_mobile
    AccountKind.SAVINGS -> R.string.account_kind_savings
}

@Composable
private fun SponsorContent(saved: String, onSave: (String) -> Unit) {
    // `remember(saved)` resets the draft whenever the saved code changes, such as after a
    // successful save; edits in between are kept.
    var draft by remember(saved) { mutableStateOf(saved) }
    OutlinedTextField(
        draft, { draft = it }, Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.profile_sponsor)) }, singleLine = true,
    )
    // The draft is passed as typed, without trimming.
    Button({ onSave(draft) }, Modifier.fillMaxWidth()) { Text(stringResource(R.string.profile_sponsor_save)) }
}

@Composable
private fun AboutContent(ui: SettingsUiState, extras: SettingsExtras, viewModel: SettingsViewModel, context: Context) {
    Text(stringResource(R.string.settings_version, ui.versionName, ui.versionCode))
    // Checking shows a spinner, and the up-to-date and failed states show a message. Any other
    // state shows nothing except the check button below.
    when (val update = extras.update) {
        UpdateStatus.Checking -> CircularProgressIndicator(Modifier.padding(4.dp), strokeWidth = 2.dp)
        UpdateStatus.UpToDate -> Text(stringResource(R.string.settings_update_up_to_date))
        UpdateStatus.Failed -> Text(stringResource(R.string.settings_update_failed), color = MaterialTheme.colorScheme.error)
        is UpdateStatus.Available -> {
            // The available version's name is shown even when no download button follows.
            Text(stringResource(R.string.settings_update_available, update.version.versionName))
            // Only a link that can be opened gets the button.
            viewModel.downloadIntent()?.let { intent ->
                Button({ context.startActivity(intent) }, Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.settings_update_download))
                }
            }
        }
        else -> Unit
    }
    // The check button is always shown, so a check can be started again while one is running.
    OutlinedButton(viewModel::checkUpdate, Modifier.fillMaxWidth()) { Text(stringResource(R.string.settings_update_check)) }
    // The catalog spinner and the up-to-date text come from separate flags, so both can appear at
    // once.
    if (extras.catalogChecking) CircularProgressIndicator(Modifier.padding(4.dp), strokeWidth = 2.dp)
    if (extras.catalogUpToDate) Text(stringResource(R.string.settings_catalog_up_to_date))
    // Whatever this check finds comes back through `extras.catalogPlan`, which opens the
    // catalog-sync sheet at the screen level.
    OutlinedButton(viewModel::checkCatalog, Modifier.fillMaxWidth()) { Text(stringResource(R.string.settings_catalog_check)) }
}
