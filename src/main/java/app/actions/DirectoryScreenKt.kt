/*
 * Renders two Compose screens that read the same PromptViewModel state: a directory of licensed
 * providers that can be filtered by category, and a Dream Project screen that turns the user's
 * dream into a dated, phased savings plan. DirectorySection triggers loadDirectory and then shows
 * a spinner, an error with retry, the filtered cards, or an empty message. DreamProjectScreen
 * returns early if there is no dream, no readiness data yet, or fewer than three ready months.
 * Otherwise it builds a DreamProject inside remember and passes it to DreamHero, PlanComparison
 * and PhaseStep, then gives the plan to loadReading and shows the returned text. The top-level
 * colors and the categoryNameRes and formatMonth helpers are shared by these composables, so
 * changing them changes every screen that uses them.
 */
package app.actions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.talrara.gestionfinancesperso.R
import app.finance.Currency2
import app.finance.DafReview
import app.finance.DataReadiness
import app.finance.DreamProject
import app.finance.MonthCompleteness
import app.finance.ProjectKind
import app.finance.ProjectPhase
import app.finance.ProjectStatus
import com.talrara.gestionfinancesperso.presentation.daf.DafUiState
import com.talrara.gestionfinancesperso.domain.usecase.TrackFit
import app.budget3.PaymentCalculator.addMonths
import app.ui.common.ExpandableCard as CollapsibleCard
import app.util.formatDate
import app.util.monthsToCover
import com.talrara.gestionfinancesperso.presentation.theme.AppColors.Accent
import com.talrara.gestionfinancesperso.presentation.theme.AppColors.AccentSoft
import com.talrara.gestionfinancesperso.presentation.theme.AppColors.Border as CardBorder
import com.talrara.gestionfinancesperso.presentation.theme.AppColors.Ink
import com.talrara.gestionfinancesperso.presentation.theme.AppColors.Muted as MutedText
import com.talrara.gestionfinancesperso.presentation.theme.AppColors.Primary
import com.talrara.gestionfinancesperso.presentation.theme.AppColors.surfaceAlt as Mist
import com.talrara.gestionfinancesperso.presentation.util.formatMoney
import com.talrara.gestionfinancesperso.presentation.util.formatMonthYear
import java.util.Calendar

/**
 * Fill colour for the cards in the directory, the plan comparison, the phase steps and the
 * readiness gate.
 */
val CardBackground = Color(0xFFFFFCF7)

/**
 * Marks success: the licensed badge, done phases, complete months and the reached banner. The
 * light variant below is used as the background behind this colour.
 */
val SuccessGreen = Color(0xFF1F5F23)

val SuccessGreenLight = Color(0xFFE7F1E7)

/**
 * Marks something unfinished or failed: the directory error, the current-phase badge and
 * incomplete months. The light variant is the badge background.
 */
val WarningBrown = Color(0xFF7A3E06)

val WarningLight = Color(0xFFF8EAD6)

/** Directory categories, in the order their filter chips are shown. */
val DirectoryCategories = listOf("BROKER", "ASSET_MANAGER", "INVESTMENT_ADVISER", "INVESTMENT_BANK")

/** One licensed provider from the directory, with its contact actions. */
@Composable
fun DirectoryEntryCard(entry: DirectoryEntry, onOpenLink: (String) -> Unit) {
    // The card never opens links itself. Each button passes a string to onOpenLink: the website as
    // stored, the e-mail with a mailto: prefix, or the phone number with a tel: prefix.
    Column(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(CardBackground)
            .border(1.dp, CardBorder, RoundedCornerShape(18.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // The name takes all width left over by the weight, which pushes the licensed badge to the
        // right edge. The badge is drawn for every entry, whatever its data.
        Row(verticalAlignment = Alignment.Top) {
            Text(
                entry.name,
                modifier = Modifier.weight(1f),
                color = Ink,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            Row(
                modifier = Modifier.clip(RoundedCornerShape(50)).background(SuccessGreenLight)
                    .padding(horizontal = 8.dp, vertical = 3.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Filled.Verified, contentDescription = null, modifier = Modifier.size(14.dp), tint = SuccessGreen)
                Text(
                    stringResource(R.string.directory_licensed),
                    color = SuccessGreen,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        // Codes outside the four known categories fall back to the broker label through
        // categoryNameRes.
        Text(stringResource(categoryNameRes(entry.category)), style = MaterialTheme.typography.bodyMedium)
        val licenceNumber = entry.licenceNo
        // The licence line exists only when a licence number is present. Otherwise it stays null
        // so the next line drops it.
        val licence = if (licenceNumber == null) null else stringResource(R.string.directory_licence, licenceNumber)
        // listOfNotNull skips missing fields, so an entry without a phone or address leaves no
        // blank row. Rows keep the order licence, phone, website, address.
        for (line in listOfNotNull(licence, entry.phone, entry.website, entry.address)) {
            Text(line, color = MutedText, style = MaterialTheme.typography.bodySmall)
        }
        // When no verification time is recorded, the text below shows an em dash instead of a
        // date.
        val verified = entry.verifiedAtEpochMs?.formatDate()
        // The source falls back from sourceLabel to regulator, then to an empty string, so the
        // format argument is never null.
        val source = entry.sourceLabel ?: entry.regulator ?: ""
        Text(
            stringResource(R.string.directory_source, source, verified ?: "\u2014"),
            color = MutedText,
            style = MaterialTheme.typography.labelSmall,
        )
        // Buttons split the row equally by weight. At most two appear: the website, plus either
        // the e-mail or the phone.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            val website = entry.website
            val email = entry.email
            val phone = entry.phone
            if (website != null) {
                Button(
                    onClick = { onOpenLink(website) },
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(containerColor = Primary),
                ) {
                    Text(stringResource(R.string.directory_website))
                }
            }
            if (email != null) {
                OutlinedButton(onClick = { onOpenLink("mailto:$email") }, modifier = Modifier.weight(1f)) {
                    Text(stringResource(R.string.directory_email))
                }
            }
            // The call button only takes the spot when there is no e-mail.
            if (email == null) {
                if (phone != null) {
                    OutlinedButton(onClick = { onOpenLink("tel:$phone") }, modifier = Modifier.weight(1f)) {
                        Text(stringResource(R.string.directory_call))
                    }
                }
            }
        }
    }
}

/** The directory of licensed providers, filterable by category. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DirectorySection(viewModel: PromptViewModel = hiltViewModel()) {
    // Reading uiState through collectAsState recomposes this section whenever the view model
    // publishes a new state.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Keyed on Unit, so the load runs once each time the section enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.loadDirectory() }
    // Null means "all categories". rememberSaveable keeps the choice across configuration changes.
    var selectedCategory by rememberSaveable { mutableStateOf<String?>(null) }

    Text(stringResource(R.string.directory_intro), color = MutedText, style = MaterialTheme.typography.bodyMedium)
    val entries = uiState.directory
    // The spinner appears only while no list exists yet. Loading is checked before error, so a
    // load in progress wins when both flags are set.
    if (entries == null && uiState.directoryLoading) {
        Box(modifier = Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    } else if (entries == null && uiState.directoryError) {
        Text(stringResource(R.string.directory_error), color = WarningBrown, style = MaterialTheme.typography.bodyMedium)
        // Retry calls the same loadDirectory used on entry.
        OutlinedButton(onClick = viewModel::loadDirectory) {
            Text(stringResource(R.string.directory_retry))
        }
    } else if (entries != null && entries.isNotEmpty()) {
        // Keeps DirectoryCategories order but only categories that some entry uses. An entry with
        // an unlisted code gets no chip and is still shown under "all".
        val categories = DirectoryCategories.filter { category -> entries.any { it.category == category } }
        // Filter chips only make sense when there is more than one category to choose from.
        if (categories.size > 1) {
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The "all" chip resets the filter to null.
                FilterChip(
                    selected = selectedCategory == null,
                    onClick = { selectedCategory = null },
                    label = { Text(stringResource(R.string.directory_filter_all)) },
                    colors = FilterChipDefaults.filterChipColors(selectedContainerColor = Ink, selectedLabelColor = Accent),
                )
                categories.forEach { category ->
                    FilterChip(
                        selected = selectedCategory == category,
                        onClick = { selectedCategory = category },
                        label = { Text(stringResource(categoryNameRes(category))) },
                        colors = FilterChipDefaults.filterChipColors(selectedContainerColor = Ink, selectedLabelColor = Accent),
                    )
                }
            }
        }
        // With no category selected every entry passes. With "BROKER" selected only broker entries
        // are shown.
        val shown = entries.filter { selectedCategory == null || it.category == selectedCategory }
        shown.forEach { entry ->
            DirectoryEntryCard(entry) { link ->
                try {
                    // The link is opened with ACTION_VIEW, so the mailto: and tel: prefixes send
                    // e-mail and phone links to whichever installed app handles those schemes.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                } catch (e: ActivityNotFoundException) {
                    // No installed app handles this link, so the tap does nothing.
                }
            }
        }
    } else {
        // Reached when the list is empty, or when no list exists and neither loading nor error is
        // set. The message names uiState.country.
        Text(
            stringResource(R.string.directory_empty, uiState.country),
            color = MutedText,
            style = MaterialTheme.typography.bodyMedium,
        )
    }

    // This advice box and the disclaimer below are drawn after every one of the four states above.
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(Mist).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(
            stringResource(R.string.directory_before_title),
            color = Ink,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall,
        )
        Text(stringResource(R.string.directory_before_body), style = MaterialTheme.typography.bodyMedium)
    }
    Text(stringResource(R.string.dream_project_disclaimer), color = MutedText, style = MaterialTheme.typography.labelSmall)
}

/**
 * Dream Project: the journey to the dream laid out as phases — cushion, collect,
 * place, reinvest, diversify — compared with saving alone.
 */
@Composable
fun DreamProjectScreen(
    state: DafUiState,
    review: DafReview,
    currency: Currency2,
    onOpenDream: () -> Unit,
    onOpenRistourne: () -> Unit,
    onOpenDirectory: () -> Unit,
    onOpenEntry: () -> Unit,
    viewModel: PromptViewModel = hiltViewModel(),
) {
    // The saved cushion amount comes from review. It is used both for cushion progress and as a
    // remember key below.
    val cushionSaved = review.cushionMinor
    val uiState by viewModel.uiState.collectAsState()
    val dream = review.dream
    // With no dream there is nothing to plan, so the screen only offers to set one and stops
    // composing.
    if (dream == null) {
        Text(stringResource(R.string.dream_project_need_dream), color = MutedText, style = MaterialTheme.typography.bodyMedium)
        Button(onClick = onOpenDream, colors = ButtonDefaults.buttonColors(containerColor = Primary)) {
            Text(stringResource(R.string.dream_project_set_dream))
        }
        return
    }
    val readiness = uiState.readiness
    // Readiness arrives asynchronously through uiState, so a spinner is shown until it is set.
    if (readiness == null) {
        Box(modifier = Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        return
    }
    // Projections need at least three months of real data.
    if (readiness.countReadyMonths() < 3) {
        // The gate replaces the whole plan until enough months are ready. Its button leads to data
        // entry.
        ReadinessGate(readiness, onOpenEntry)
        return
    }

    // The best-yielding track that is neither too risky nor excluded feeds the placement phases.
    val bestTrack = state.tracks
        .filter { it.fit != TrackFit.TOO_RISKY }
        .maxByOrNull { it.track.midYieldPct }
        ?.track
    // Monthly saving capacity in minor units. Every phase duration below is derived from it.
    val monthly = review.capacityMonthlyMinor
    // The plan is recomputed only when one of these keys changes. `now` is captured inside, so
    // dates stay fixed across recompositions, and a change in device language does not refresh the
    // track name on its own.
    val plan = remember(dream, monthly, cushionSaved, review.cushionTargetMinor, bestTrack) {
        val target = dream.targetMinor
        // Money already set aside toward the dream counts both the dream's savings and
        // ristourneMinor.
        val saved = dream.savedMinor + dream.ristourneMinor
        val cushionTarget = review.cushionTargetMinor
        val yieldPct = bestTrack?.midYieldPct
        // The track label is taken in the device's default language.
        val trackName = bestTrack?.labels?.forLang(java.util.Locale.getDefault().language)
        val now = System.currentTimeMillis()
        // Clamped so that saving more than the target gives 0 remaining rather than a negative
        // amount.
        val remaining = (target - saved).coerceAtLeast(0L)
        // A zero or negative target gives no plan, and the screen then shows the no-capacity
        // message.
        if (target <= 0L) {
            null
        } else if (remaining == 0L) {
            // The target is already met: no phases, and both the reach date and the savings-only
            // date are now.
            DreamProject(target, saved, monthly, emptyList(), now, now, yieldPct, trackName)
        } else if (monthly <= 0L) {
            null
        } else {
            // A yield of zero or less is treated as no yield. That removes the place and diversify
            // phases and the track label.
            val yieldRate = yieldPct?.takeIf { it > 0.0 }
            val phases = ArrayList<ProjectPhase>()
            val cushionGap = (cushionTarget - cushionSaved).coerceAtLeast(0L)
            var cushionMonths = 0
            // A cushion phase is added only when there is a cushion target.
            if (cushionTarget > 0L) {
                if (cushionGap > 0L) {
                    // Months needed to close the gap at the monthly capacity, as computed by
                    // monthsToCover. Later phases start after these months.
                    cushionMonths = monthsToCover(cushionGap, monthly)
                    // Progress uses integer division: 300 saved of 1,200 gives 100*300/1200 = 25
                    // percent, clamped to 0–100.
                    phases.add(
                        ProjectPhase(
                            ProjectKind.CUSHION,
                            addMonths(0, now),
                            addMonths(cushionMonths, now),
                            cushionGap,
                            monthly,
                            ProjectStatus.CURRENT,
                            (100 * cushionSaved / cushionTarget).toInt().coerceIn(0, 100),
                        ),
                    )
                } else {
                    // The cushion is already covered: a zero-length done phase at now for the full
                    // target, with no monthly amount and 100 percent progress.
                    phases.add(ProjectPhase(ProjectKind.CUSHION, now, now, cushionTarget, null, ProjectStatus.DONE, 100))
                }
            }
            // Collecting is current only when no cushion phase is current, meaning the cushion is
            // done or there is no cushion target.
            val collectIsCurrent = phases.none { it.status == ProjectStatus.CURRENT }
            // Collecting covers at most one year of savings.
            val collected = minOf(remaining, monthly * 12L)
            val collectMonths = monthsToCover(collected, monthly)
            // Collecting starts once the cushion months are over. endMonth is the month offset
            // from now at which it ends.
            var endMonth = cushionMonths + collectMonths
            phases.add(
                ProjectPhase(
                    ProjectKind.COLLECT,
                    addMonths(cushionMonths, now),
                    addMonths(endMonth, now),
                    collected,
                    monthly,
                    if (collectIsCurrent) ProjectStatus.CURRENT else ProjectStatus.UPCOMING,
                    0,
                ),
            )
            // Compounding starts from the collected sum, in doubles.
            var balance = collected.toDouble()
            val goal = remaining.toDouble()
            // If the collection alone covers what remains, no place, reinvest or diversify phase
            // is added, and the reach date is the end of collecting.
            if (balance < goal) {
                if (yieldRate != null) {
                    // Placing happens only when there is a yield. It starts as collecting ends and
                    // has no end date.
                    phases.add(ProjectPhase(ProjectKind.PLACE, addMonths(endMonth, now), null, collected, null, ProjectStatus.UPCOMING, 0))
                }
                // Annual percent becomes a monthly fraction: 6 % gives 0.06 / 12 = 0.005. With no
                // yield it is 0, and growth is only the monthly deposits.
                val monthlyRate = (yieldRate ?: 0.0) / 100.0 / 12.0
                var diversifyAt: Pair<Int, Long>? = null
                var months = 0
                // Compound monthly until the goal is met, capped at fifty years.
                while (balance < goal && months < 600) {
                    // Each month adds interest, then the deposit. Example: 6,000 at 0.005 with 500
                    // monthly becomes 6,530.
                    balance = (monthlyRate + 1.0) * balance + monthly
                    months++
                    if (yieldRate != null && months == 24) {
                        diversifyAt = Pair(endMonth + months, balance.toLong())
                    }
                }
                // Reinvesting ends when the goal is met or after the cap, counted from the end of
                // collecting.
                val reinvestEnd = months + endMonth
                phases.add(
                    ProjectPhase(
                        ProjectKind.REINVEST,
                        addMonths(endMonth, now),
                        addMonths(reinvestEnd, now),
                        monthly,
                        monthly,
                        ProjectStatus.UPCOMING,
                        0,
                    ),
                )
                // Diversifying is kept only if its month falls before reinvesting ends, that is,
                // when reaching the goal takes more than 24 months.
                val diversify = diversifyAt?.takeIf { it.first < reinvestEnd }
                if (diversify != null) {
                    phases.add(
                        ProjectPhase(
                            ProjectKind.DIVERSIFY,
                            addMonths(diversify.first, now),
                            null,
                            diversify.second,
                            null,
                            ProjectStatus.UPCOMING,
                            0,
                        ),
                    )
                }
                // The end of reinvesting becomes the plan's reach date.
                endMonth = reinvestEnd
            }
            // The comparison assumes plain saving without interest: months to close the cushion
            // gap plus months to cover the remainder. With no cushion target the gap is 0.
            val cushionOnlyMonths = monthsToCover(cushionGap, monthly)
            val savingsOnlyMonths = monthsToCover(remaining, monthly) + cushionOnlyMonths
            DreamProject(
                target,
                saved,
                monthly,
                phases.sortedBy { it.startEpochMs },
                addMonths(endMonth, now),
                addMonths(savingsOnlyMonths, now),
                yieldRate,
                if (yieldRate != null) trackName else null,
            )
        }
    }
    if (plan == null) {
        // Covers both null cases: a target of zero or less, and no monthly capacity.
        Text(stringResource(R.string.dream_project_no_capacity), color = MutedText, style = MaterialTheme.typography.bodyMedium)
        return
    }

    DreamHero(dream.title, plan, currency)
    PlanComparison(plan)
    Text(
        stringResource(R.string.dream_project_phases).uppercase(),
        color = Ink,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelLarge,
    )
    // Steps are numbered from 1 in start-date order.
    plan.phases.forEachIndexed { index, phase ->
        PhaseStep(index + 1, phase, plan, currency, onOpenRistourne, onOpenDirectory)
    }
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(SuccessGreenLight).padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Filled.Flag, contentDescription = null, tint = SuccessGreen)
        Text(
            stringResource(R.string.dream_project_reached, formatMonth(plan.reachEpochMs), formatMoney(plan.targetMinor, currency)),
            color = SuccessGreen,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    // Asks the view model for a reading each time the remembered plan key changes. The answer
    // comes back through uiState.reading.
    LaunchedEffect(plan) { viewModel.loadReading(plan, currency) }
    val reading = uiState.reading
    // The card has no body until a reading has arrived.
    CollapsibleCard(stringResource(R.string.dream_project_reading), reading != null) {
        if (reading != null) {
            Text(reading, style = MaterialTheme.typography.bodyMedium)
        }
    }
    Text(stringResource(R.string.dream_project_disclaimer), color = MutedText, style = MaterialTheme.typography.labelSmall)
}

/** Savings alone against the plan: when each reaches the dream. */
@Composable
fun PlanComparison(plan: DreamProject) {
    // Two equal columns put the savings-only date beside the plan's date so the gain can be seen.
    Column(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(CardBackground)
            .border(1.dp, CardBorder, RoundedCornerShape(18.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Column(modifier = Modifier.weight(1f)) {
                Text(stringResource(R.string.dream_project_savings_only), color = MutedText, style = MaterialTheme.typography.labelMedium)
                Text(
                    formatMonth(plan.savingsOnlyReachEpochMs),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(stringResource(R.string.dream_project_with_plan), color = MutedText, style = MaterialTheme.typography.labelMedium)
                Text(
                    formatMonth(plan.reachEpochMs),
                    color = SuccessGreen,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
        val yieldPct = plan.yieldPct
        // Without a yield the plan cannot gain on plain saving, so a different note is shown.
        val note = if (yieldPct == null) {
            stringResource(R.string.dream_project_no_yield)
        } else {
            stringResource(
                R.string.dream_project_leverage,
                plan.monthsUntilReach,
                plan.trackLabel ?: "",
                String.format("%.1f", yieldPct),
            )
        }
        Text(note, color = MutedText, style = MaterialTheme.typography.bodySmall)
    }
}

/** One numbered phase of the plan, with its dates, explanation and next action. */
@Composable
fun PhaseStep(
    index: Int,
    phase: ProjectPhase,
    plan: DreamProject,
    currency: Currency2,
    onOpenRistourne: () -> Unit,
    onOpenDirectory: () -> Unit,
) {
    // Each phase is either current, done or neither. These flags drive the circle, the border, the
    // badge and the progress bar.
    val isCurrent = phase.status == ProjectStatus.CURRENT
    val isDone = phase.status == ProjectStatus.DONE
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // The circle is primary-coloured for the current phase, green with a check when done, and
        // muted with the step number otherwise.
        Box(
            modifier = Modifier.size(32.dp).clip(CircleShape)
                .background(if (isCurrent) Primary else if (isDone) SuccessGreen else Mist),
            contentAlignment = Alignment.Center,
        ) {
            if (isDone) {
                Icon(Icons.Filled.Check, contentDescription = null, modifier = Modifier.size(18.dp), tint = Color.White)
            } else {
                Text(index.toString(), color = if (isCurrent) Color.White else Ink, fontWeight = FontWeight.Bold)
            }
        }
        Column(
            modifier = Modifier.weight(1f)
                .clip(RoundedCornerShape(16.dp))
                .background(CardBackground)
                .border(if (isCurrent) 2.dp else 1.dp, if (isCurrent) Primary else CardBorder, RoundedCornerShape(16.dp))
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // This `when` and the body `when` below list every ProjectKind, so a new kind
                // needs a title and a body here.
                val titleRes = when (phase.kind) {
                    ProjectKind.CUSHION -> R.string.dream_project_phase_cushion
                    ProjectKind.COLLECT -> R.string.dream_project_phase_collect
                    ProjectKind.PLACE -> R.string.dream_project_phase_place
                    ProjectKind.REINVEST -> R.string.dream_project_phase_reinvest
                    ProjectKind.DIVERSIFY -> R.string.dream_project_phase_diversify
                }
                Text(
                    stringResource(titleRes),
                    modifier = Modifier.weight(1f),
                    color = Ink,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall,
                )
                // The leverage badge appears only on place and diversify phases that are neither
                // current nor done.
                if (isCurrent) {
                    StatusBadge(stringResource(R.string.dream_project_status_current), WarningBrown, WarningLight)
                } else if (isDone) {
                    StatusBadge(stringResource(R.string.dream_project_status_done), SuccessGreen, SuccessGreenLight)
                } else if (phase.kind == ProjectKind.PLACE || phase.kind == ProjectKind.DIVERSIFY) {
                    StatusBadge(stringResource(R.string.dream_project_status_leverage), Primary, Mist)
                }
            }
            val end = phase.endEpochMs
            // A single month is shown when the phase has no end (place, diversify) or ends where
            // it starts (a cushion that is already done).
            val dates = if (end != null && end != phase.startEpochMs) {
                formatMonth(phase.startEpochMs) + " \u2192 " + formatMonth(end)
            } else {
                formatMonth(phase.startEpochMs)
            }
            Text(dates, color = MutedText, style = MaterialTheme.typography.bodySmall)
            val body = when (phase.kind) {
                // A finished cushion shows its target amount. A cushion still to build shows the
                // gap and the monthly saving.
                ProjectKind.CUSHION -> if (phase.status == ProjectStatus.DONE) {
                    stringResource(R.string.dream_project_body_cushion_done, formatMoney(phase.amountMinor, currency))
                } else {
                    stringResource(
                        R.string.dream_project_body_cushion,
                        formatMoney(phase.amountMinor, currency),
                        formatMoney(phase.monthlyMinor ?: 0L, currency),
                    )
                }
                ProjectKind.COLLECT -> stringResource(
                    R.string.dream_project_body_collect,
                    formatMoney(phase.amountMinor, currency),
                    formatMoney(phase.monthlyMinor ?: 0L, currency),
                )
                ProjectKind.PLACE -> stringResource(
                    R.string.dream_project_body_place,
                    formatMoney(phase.amountMinor, currency),
                    plan.trackLabel ?: "",
                    String.format("%.1f", plan.yieldPct ?: 0.0),
                )
                ProjectKind.REINVEST -> stringResource(
                    R.string.dream_project_body_reinvest,
                    formatMoney(phase.monthlyMinor ?: 0L, currency),
                )
                ProjectKind.DIVERSIFY -> stringResource(
                    R.string.dream_project_body_diversify,
                    formatMoney(phase.amountMinor, currency),
                )
            }
            Text(body, style = MaterialTheme.typography.bodyMedium)
            // The bar appears only on the current phase with positive progress. Collect phases are
            // built with 0, so in practice only the cushion shows one.
            if (isCurrent && phase.progressPct > 0) {
                Box(
                    modifier = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)).background(CardBorder),
                ) {
                    // The fill width is the progress fraction: 25 percent fills a quarter of the
                    // track.
                    Box(modifier = Modifier.fillMaxWidth(phase.progressPct / 100f).height(6.dp).background(Primary))
                }
            }
            // Collecting links to the ristourne screen, and placing and diversifying link to the
            // provider directory. Other phases have no action.
            when (phase.kind) {
                ProjectKind.COLLECT -> TextButton(onClick = onOpenRistourne) {
                    Text(stringResource(R.string.dream_project_open_ristourne))
                }
                ProjectKind.PLACE, ProjectKind.DIVERSIFY -> TextButton(onClick = onOpenDirectory) {
                    Text(stringResource(R.string.dream_project_open_directory))
                }
                else -> {}
            }
        }
    }
}

/** A small rounded label. */
@Composable
fun StatusBadge(text: String, textColor: Color, background: Color) {
    // RoundedCornerShape(50) is a percentage, so the background becomes a pill whatever the text
    // length.
    Text(
        text,
        modifier = Modifier.clip(RoundedCornerShape(50)).background(background).padding(horizontal = 8.dp, vertical = 3.dp),
        color = textColor,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelSmall,
    )
}

/** The dream's name, target, reach date and a bar with one segment per phase. */
@Composable
fun DreamHero(dreamName: String, plan: DreamProject, currency: Currency2) {
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(Ink).padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            dreamName.uppercase(),
            color = AccentSoft,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge,
        )
        Text(
            formatMoney(plan.targetMinor, currency),
            color = Accent,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineMedium,
        )
        // The subtitle gives the reach month and the number of phases. The count is 0 for a dream
        // already reached.
        Text(
            stringResource(R.string.dream_project_hero_sub, formatMonth(plan.reachEpochMs), plan.phases.size),
            color = Mist,
            style = MaterialTheme.typography.bodyMedium,
        )
        // One equal-width segment per phase. Upcoming phases are faded and current or done ones
        // are solid, so with no phases the bar is empty.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            plan.phases.forEach { phase ->
                Box(
                    modifier = Modifier.weight(1f).height(8.dp).clip(RoundedCornerShape(4.dp))
                        .background(if (phase.status == ProjectStatus.UPCOMING) Accent.copy(alpha = 0.25f) else AccentSoft),
                )
            }
        }
    }
}

/** Shown until three months of data are complete: progress and what each month is missing. */
@Composable
fun ReadinessGate(readiness: DataReadiness, onOpenEntry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(CardBackground)
            .border(1.dp, CardBorder, RoundedCornerShape(20.dp))
            .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            stringResource(R.string.dream_project_gate_label).uppercase(),
            color = Primary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium,
        )
        Box(contentAlignment = Alignment.Center) {
            // The ring fills in thirds and stops at full: 2 ready months gives 2/3 ≈ 0.67.
            CircularProgressIndicator(
                progress = { readiness.countReadyMonths().coerceAtMost(3) / 3f },
                modifier = Modifier.size(110.dp),
                color = Primary,
                strokeWidth = 10.dp,
                trackColor = Mist,
            )
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The label is clamped the same way as the ring, so more than three ready months
                // still reads "3 / 3".
                val count = readiness.countReadyMonths()
                Text(
                    "${count.coerceAtMost(3)} / 3",
                    color = Ink,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineSmall,
                )
                Text(stringResource(R.string.dream_project_gate_unit), color = MutedText, style = MaterialTheme.typography.labelSmall)
            }
        }
        Text(stringResource(R.string.dream_project_gate_body), style = MaterialTheme.typography.bodyMedium)
    }
    Column(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(CardBackground)
            .border(1.dp, CardBorder, RoundedCornerShape(18.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(
            stringResource(R.string.dream_project_gate_have).uppercase(),
            color = Ink,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge,
        )
        (readiness.months as List<MonthCompleteness>).take(3).forEach { month ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Only the first three months are listed. Each row is judged here from its income
                // and expense count, separately from countReadyMonths.
                val expenseCount = month.expenseCount
                Text(
                    formatMonthYear(month.year, month.month),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyMedium,
                )
                // A month counts once it has income and at least ten expenses.
                val (icon, tint, label) = if (month.incomeMinor > 0L && expenseCount >= 10) {
                    // Complete months get a green check.
                    Triple(Icons.Filled.Check, SuccessGreen, stringResource(R.string.dream_project_month_complete))
                } else if (month.incomeMinor > 0L) {
                    // Income is present but fewer than ten expenses: the warning shows how many
                    // have been entered.
                    Triple(Icons.Filled.Warning, WarningBrown, stringResource(R.string.dream_project_month_few_expenses, expenseCount))
                } else {
                    // No income recorded, whatever the expense count.
                    Triple(Icons.Filled.Warning, WarningBrown, stringResource(R.string.dream_project_month_no_income))
                }
                Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = tint)
                Text(
                    label,
                    modifier = Modifier.padding(start = 4.dp),
                    color = tint,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // The 10 passed here is the same number as the expense threshold in the row check above,
        // so both must change together.
        Text(stringResource(R.string.dream_project_gate_rule, 10), color = MutedText, style = MaterialTheme.typography.labelSmall)
    }
    Text(stringResource(R.string.dream_project_gate_meanwhile), color = MutedText, style = MaterialTheme.typography.bodyMedium)
    // Leads to data entry so the user can complete the missing months.
    Button(
        onClick = onOpenEntry,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = Primary),
    ) {
        Text(stringResource(R.string.dream_project_gate_cta))
    }
}

/**
 * Maps a directory category code to its label. Any unknown code shows the broker label.
 */
fun categoryNameRes(code: String): Int = when (code) {
    "BROKER" -> R.string.directory_cat_broker
    "ASSET_MANAGER" -> R.string.directory_cat_asset_manager
    "INVESTMENT_ADVISER" -> R.string.directory_cat_adviser
    "INVESTMENT_BANK" -> R.string.directory_cat_investment_bank
    else -> R.string.directory_cat_broker
}

/**
 * Uses a Calendar in the default time zone and locale. Calendar months count from zero, so 1 is
 * added to pass 1–12 to formatMonthYear.
 */
fun formatMonth(epochMs: Long): String {
    val cal = Calendar.getInstance().also { it.timeInMillis = epochMs }
    return formatMonthYear(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1)
}
