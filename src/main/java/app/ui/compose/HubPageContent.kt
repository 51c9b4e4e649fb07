/*
 * Renders one page of the hub inside a Column: either the main HUB page or one of the other HubTab
 * sections, chosen by the tab passed to invoke. All data is read from DafHubState, and every user
 * action goes out through the constructor callbacks or by flipping dialogState, so the class keeps
 * no state of its own. Both page kinds first apply the same readiness test: not loading, with
 * review and currency present. They then branch on access: without it they show upgrade surfaces,
 * and with it they show the dashboard or the caller-supplied sectionContent.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.core.AccelerateIcons
import app.core.EnvelopesIconProvider
import app.compose.OutlinedInsightsIcon
import app.compose.PlanIcons
import app.compose.ReportIcons
import app.compose.SeasonIcons
import app.compose.ShowChartIcon
import app.finance.PremiumFeature
import app.ui.components.AccessSubscribeCard
import app.ui.components.GroupHeader
import app.dashboard.ui.HubTileSpec
import app.ui.components.SubPageHeader
import app.ui.components.TileGrid
import app.ui.components.UpgradePrompt
import app.ui.theme.TextPrimary
import app.ui.theme.TextSecondary
import com.talrara.gestionfinancesperso.R

/**
 * Implements the composable lambda type directly, so an instance can be passed wherever a
 * ColumnScope content block taking a HubTab is expected; the receiver scope arrives as the
 * explicit first parameter of invoke.
 */
class HubPageContent(
    private val state: DafHubState,
    private val dialogState: MutableState<Boolean>,
    private val onUpgrade: (PremiumFeature) -> Unit,
    private val onOpenSection: (HubTab) -> Unit,
    private val onManage: () -> Unit,
    private val onRefresh: () -> Unit,
    private val sectionContent: @Composable (HubTab) -> Unit,
    private val onHelp: () -> Unit,
) : @Composable ColumnScope.(HubTab) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope, section: HubTab) {
        // The fields are copied into locals so that the null checks below smart-cast, and every
        // branch uses the same values read at the start of this composition.
        val review = state.review
        val loading = state.loading
        val access = state.access
        val currency = state.currency
        if (section == HubTab.HUB) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(
                        stringResource(R.string.daf_title),
                        color = TextPrimary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineSmall
                    )
                    Text(
                        stringResource(R.string.daf_hub_subtitle),
                        color = TextSecondary,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                IconButton(onClick = onHelp, content = helpIconContent)
            }
            // The access status or subscribe card is drawn regardless of loading, so it stays
            // visible while the spinner further down is still showing.
            if (access.hasAccess()) {
                HubAccessStatus(state)
            } else {
                // remember keyed on dialogState keeps one StateAction per dialogState instance
                // across recompositions instead of allocating a new click handler each time.
                AccessSubscribeCard(access, remember(dialogState) { StateAction(dialogState, 8) })
            }
            // Any missing review or currency leads to the spinner, not only loading: loading false
            // with a null review still shows the progress indicator.
            if (!loading && review != null && currency != null) {
                // Without access the hub shows a trial banner, highlights and an upgrade prompt,
                // then the pro tiles, which stay tappable but only lead to the dialog.
                if (!access.hasAccess()) {
                    TrialBanner(review, currency)
                    ReviewHighlights(review, state.ledger)
                    UpgradePrompt(access, onUpgrade)
                    GroupHeader(stringResource(R.string.daf_hub_group_pro))
                    // Every locked tile opens the same dialog.
                    val openDialog = remember(dialogState) { StateAction(dialogState, 12) }
                    // Seven tiles in a fixed order; titles are resolved through stringResource
                    // during composition, so the list is rebuilt on each recomposition while the
                    // shared click handler is remembered.
                    val tiles =
                        listOf(
                            HubTileSpec(
                                title = stringResource(R.string.daf_hub_briefing_short),
                                icon = ShowChartIcon,
                                onClick = openDialog
                            ),
                            HubTileSpec(
                                title = stringResource(R.string.daf_hub_tile_plan),
                                icon = PlanIcons,
                                onClick = openDialog
                            ),
                            HubTileSpec(
                                title = stringResource(R.string.daf_hub_tile_accel),
                                icon = AccelerateIcons,
                                onClick = openDialog
                            ),
                            HubTileSpec(
                                title = stringResource(R.string.daf_hub_tile_seasons),
                                icon = SeasonIcons,
                                onClick = openDialog
                            ),
                            HubTileSpec(
                                title = stringResource(R.string.daf_hub_tile_invest),
                                icon = EnvelopesIconProvider,
                                onClick = openDialog
                            ),
                            HubTileSpec(
                                title = stringResource(R.string.daf_hub_tile_report),
                                icon = ReportIcons,
                                onClick = openDialog
                            ),
                            HubTileSpec(
                                title = stringResource(R.string.wealth_title),
                                icon = OutlinedInsightsIcon,
                                onClick = openDialog
                            )
                        )
                    TileGrid(tiles, 0)
                } else {
                    // With access the full dashboard receives the already null-checked review and
                    // currency, plus the navigation, manage and refresh callbacks.
                    HubDashboard(state, review, currency, onOpenSection, onManage, onRefresh)
                }
            } else {
                Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
        } else {
            // A when expression over HubTab without an else branch must be exhaustive, so adding a
            // HubTab value requires a title mapping here before the code compiles.
            val titleRes =
                when (section) {
                    HubTab.HUB -> R.string.daf_title
                    HubTab.REVIEW -> R.string.daf_hub_tile_review
                    HubTab.PLAN -> R.string.daf_hub_tile_plan
                    HubTab.INCOME -> R.string.daf_hub_tile_income
                    HubTab.DREAM -> R.string.daf_hub_tile_dream
                    HubTab.PROJECT -> R.string.daf_hub_tile_project
                    HubTab.DIRECTORY -> R.string.directory_title
                    HubTab.SEASONS -> R.string.daf_hub_tile_seasons
                    HubTab.ACCELERATE -> R.string.daf_hub_tile_accel
                    HubTab.INVEST -> R.string.daf_hub_tile_invest
                    HubTab.REPORT -> R.string.daf_hub_tile_report
                }
            SubPageHeader(
                stringResource(titleRes),
                remember(onOpenSection, section) { SectionAction(5, onOpenSection, section) }
            )
            // Same readiness test as the hub page: section bodies take no review or currency
            // arguments, yet they still wait for both to be present.
            if (!loading && review != null && currency != null) {
                if (!access.hasAccess()) {
                    // Locked sections show only the upgrade prompt, so sectionContent is never
                    // composed without access.
                    UpgradePrompt(access, onUpgrade)
                } else {
                    sectionContent(section)
                }
            } else {
                Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
        }
    }
}
