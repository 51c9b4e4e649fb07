/*
 * Shows a modal bottom sheet that previews a catalog sync plan before it is applied, with one card
 * per non-empty part of the plan. Each card is built by the private Section helper: a header
 * carrying that part's item count, then labels resolved for the device language. The caller owns
 * all decision state, passing in the plan and a busy flag and receiving either onApply or onLater;
 * the sheet itself keeps only its scroll and sheet state. Dismissing the sheet goes through
 * onLater, exactly as the Later button does.
 */
package com.talrara.gestionfinancesperso.presentation.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.CatalogSyncPlan
import com.talrara.gestionfinancesperso.domain.model.TitleRepair
import com.talrara.gestionfinancesperso.presentation.theme.GoldDeep
import com.talrara.gestionfinancesperso.presentation.theme.Muted

import java.util.Locale

/**
 * Bottom sheet summarising a catalog sync plan (title repairs, templates, priorities,
 * categories and links) with actions to apply the patch now or later.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CatalogSyncSheet(
    plan: CatalogSyncPlan,
    busy: Boolean,
    onApply: () -> Unit,
    onLater: () -> Unit,
) {
    // Read once per composition and passed to every labels.forLang call below, so all catalog
    // names follow the device language rather than a per-item choice.
    val lang = Locale.getDefault().language
    // Swiping the sheet away or tapping outside calls onLater, so dismissal is treated as
    // postponing; skipPartiallyExpanded makes the sheet open straight to full height.
    ModalBottomSheet(
        onDismissRequest = onLater,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        // Scrolling lets long plans fit on small screens, and navigationBarsPadding keeps the
        // Apply and Later buttons above the system navigation bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                stringResource(R.string.catalog_sync_title),
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
            )
            // The intro string is formatted with plan.changeCount, so its wording depends on how
            // the plan computes that total.
            Text(
                stringResource(R.string.catalog_sync_intro, plan.changeCount),
                color = Muted,
                style = MaterialTheme.typography.bodyMedium,
            )

            // Title repairs first: they rename existing budget lines and commitments.
            if (plan.titleRepairs.isNotEmpty()) {
                Section(stringResource(R.string.catalog_sync_repairs, plan.titleRepairs.size)) {
                    plan.titleRepairs.forEach { repair ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Both titles take weight 1f, so old and new names split the row width
                            // equally around the fixed-width arrow and wrap independently when
                            // long.
                            Text(
                                repair.oldTitle,
                                style = MaterialTheme.typography.bodyMedium,
                                color = Muted,
                                modifier = Modifier.weight(1f),
                            )
                            Text(" → ", color = Muted)
                            Text(
                                repair.newTitle,
                                style = MaterialTheme.typography.bodyMedium,
                                fontWeight = FontWeight.SemiBold,
                                modifier = Modifier.weight(1f),
                            )
                        }
                        // Only BUDGET_LINE gets the line label; every other target value falls
                        // through to the commitment label.
                        Text(
                            stringResource(
                                if (repair.target == TitleRepair.Target.BUDGET_LINE) R.string.catalog_sync_target_line
                                else R.string.catalog_sync_target_commitment,
                            ),
                            style = MaterialTheme.typography.labelSmall,
                            color = Muted,
                        )
                    }
                }
            }

            // New and updated templates are merged into one list and one count; for example, 2 new
            // plus 1 updated gives a header count of 3 and three names joined by " · ".
            val templates = plan.newChargeTemplates + plan.updatedChargeTemplates
            if (templates.isNotEmpty()) {
                Section(stringResource(R.string.catalog_sync_templates, templates.size)) {
                    Text(
                        templates.joinToString(" · ") { it.labels.forLang(lang) },
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            // Uses the same merge as templates: the count covers both new and updated priorities.
            val priorities = plan.newPriorities + plan.updatedPriorities
            if (priorities.isNotEmpty()) {
                Section(stringResource(R.string.catalog_sync_priorities, priorities.size)) {
                    Text(
                        priorities.joinToString(" · ") { it.labels.forLang(lang) },
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            // The section appears if either list has items, and its header count is the sum of
            // both lists.
            if (plan.newCategories.isNotEmpty() || plan.newGroups.isNotEmpty()) {
                Section(
                    stringResource(
                        R.string.catalog_sync_categories,
                        plan.newCategories.size + plan.newGroups.size,
                    ),
                ) {
                    // Group names are listed before category names, regardless of the order in the
                    // plan.
                    val names = (plan.newGroups.map { it.labels.forLang(lang) } +
                        plan.newCategories.map { it.labels.forLang(lang) })
                    Text(names.joinToString(" · "), style = MaterialTheme.typography.bodyMedium)
                }
            }
            // Kind fills and category-to-group links are only counted here; the card shows the
            // reassurance text rather than listing individual links.
            val linkCount = plan.groupKindFills.size + plan.categoryGroupLinks.size
            if (linkCount > 0) {
                Section(stringResource(R.string.catalog_sync_links, linkCount)) {
                    Text(
                        stringResource(R.string.catalog_sync_safe),
                        style = MaterialTheme.typography.bodySmall,
                        color = Muted,
                    )
                }
            }

            // Shown unconditionally, so this text appears even when the plan has no link section.
            Text(
                stringResource(R.string.catalog_sync_safe),
                style = MaterialTheme.typography.bodySmall,
                color = Muted,
            )

            // Apply is disabled while busy to block repeated submissions, but Later and sheet
            // dismissal stay active during that time.
            Button(onClick = onApply, enabled = !busy, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.catalog_sync_apply))
            }
            TextButton(onClick = onLater, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.catalog_sync_later))
            }
        }
    }
}

/**
 * Renders each plan section as a surface-coloured rounded card with a GoldDeep title, then the
 * caller's content stacked 6dp apart beneath it.
 */
@Composable
private fun Section(title: String, content: @Composable () -> Unit) {
    Card(
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        shape = RoundedCornerShape(16.dp),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text(title, style = MaterialTheme.typography.titleSmall, color = GoldDeep)
            content()
        }
    }
}
