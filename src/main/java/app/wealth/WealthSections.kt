/*
 * Renders the two halves of a balance sheet as section cards: what is held (accounts, savings,
 * ristournes, owned assets) and what is owed (debts and ristourne to repay). Header totals come
 * from a Wealth value, while the lists of rows come from WealthUiState. Taps on an asset or debt
 * row, and the add-asset button, go back through the onEditAsset and onEditDebt callbacks.
 */
package app.wealth

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.finance.Asset
import app.finance.Currency
import app.finance.DebtLine
import app.finance.FinancingType
import app.finance.Wealth
import app.ui.compose.ColorTokens
import app.ui.compose.MoneyFormat
import app.ui.theme.TextTokens
import com.talrara.gestionfinancesperso.R

/** Ce qu'on a : comptes, épargne, ristournes et actifs détenus. */
@Composable
internal fun WealthHaveCard(
    totals: Wealth, state: WealthUiState,
    currency: Currency, onEditAsset: (Asset) -> Unit,
) {
    SectionCard {
        // The header adds four Wealth components directly and does not add up the rows drawn
        // below. For example, 1000 + 500 + 200 + 3000 minor units gives 4700.
        WealthSectionHeader(stringResource(R.string.wealth_have), totalMinor =
                totals.availableMinor + totals.savingsMinor + totals.ristourneLockedMinor + totals.heldAssetsMinor, currency, WealthBalanceTokens.colorSuccess)
        WealthBalanceRow(stringResource(R.string.wealth_accounts), totals.availableMinor, currency)
        WealthBalanceRow(stringResource(R.string.wealth_savings), totals.savingsMinor, currency)
        // With no per-ristourne lines, the single locked total is shown instead, even when it is
        // zero.
        if (state.ristourneLines.isEmpty()) {
            WealthBalanceRow(stringResource(R.string.wealth_ristournes), totals.ristourneLockedMinor, currency)
        } else {
            // Une ligne par ristourne non nulle, nommée d'après son libellé.
            state.ristourneLines.filter { it.second > 0 }.forEach { (label, minor) ->
                WealthBalanceRow(stringResource(R.string.wealth_ristourne_named, label), minor, currency)
            }
        }
        state.ownedAssets.forEach { a ->
            Row(Modifier.fillMaxWidth().clickable { onEditAsset(a) }, verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(a.label, color = ColorTokens.textPrimary, fontSize = 14.sp)
                    Text(stringResource(assetTypeRes(a.type)), color = TextTokens.muted, fontSize = 11.sp)
                }
                // Each value is computed at state.now, so every asset row uses the same reference
                // time.
                Text(MoneyFormat.majorWithSymbol(a.currentValueMinor(state.now), currency), color = ColorTokens.textPrimary, fontSize = 14.sp)
            }
        }
        // Adding reuses onEditAsset with a fresh asset from newAsset(currency), so the caller gets
        // creation and editing through one path.
        TextButton(onClick = { onEditAsset(newAsset(currency)) }) {
            Text(stringResource(R.string.wealth_add_asset), color = MaterialTheme.colorScheme.primary)
        }
    }
}

/** Ce qu'on doit : dettes et ristourne à reverser. */
@Composable
internal fun WealthOweCard(
    totals: Wealth, state: WealthUiState,
    currency: Currency, onEditDebt: (DebtLine) -> Unit,
) {
    SectionCard {
        // The header shows totalDebtMinor, while the empty test also checks ristourneDebtMinor.
        // With no debts but some ristourne owed, the message is skipped and only the ristourne row
        // appears.
        WealthSectionHeader(stringResource(R.string.wealth_owe), totalMinor = totals.totalDebtMinor, currency, WealthBalanceTokens.colorDebt)
        // Aucune dette ni ristourne à reverser : message plutôt qu'une carte vide.
        if (state.debts.isEmpty() && totals.ristourneDebtMinor == 0L) {
            Text(stringResource(R.string.wealth_no_debt), color = TextTokens.muted, fontSize = 14.sp)
        }
        state.debts.forEach { d ->
            // Tap = éditer la dette.
            Column(Modifier.fillMaxWidth().clickable { onEditDebt(d) }) {
                WealthBalanceRow(d.label, d.remainingMinor, currency)
                // The first matching branch wins. A BUSINESS debt with no covering assets gets the
                // badge before coveredMinor is checked. A DURABLE_ASSET debt that has covering
                // assets but coveredMinor 0 matches no branch, so only its balance row shows.
                when {
                    // Type non renseigné, ou actif durable / entreprise sans actif couvrant : à ventiler.
                    d.financing == FinancingType.UNSPECIFIED ||
                        (d.financing == FinancingType.DURABLE_ASSET || d.financing == FinancingType.BUSINESS) && d.coveringAssets.isEmpty() ->
                        WealthToFillBadge(stringResource(R.string.wealth_debt_to_fill))
                    d.financing == FinancingType.CONSUMPTION ->
                        Text(stringResource(R.string.wealth_debt_consumption), color = TextTokens.muted, fontSize = 12.sp)
                    d.coveredMinor > 0 -> Text(
                        stringResource(R.string.wealth_debt_covered,
                            MoneyFormat.majorWithSymbol(d.coveredMinor, currency),
                            d.coveringAssets.joinToString()),
                        color = WealthBalanceTokens.colorSuccess, fontSize = 12.sp,
                    )
                }
            }
        }
        // Ristourne à reverser.
        if (totals.ristourneDebtMinor > 0) {
            WealthBalanceRow(stringResource(R.string.wealth_ristourne_debt), totals.ristourneDebtMinor, currency)
        }
    }
}
