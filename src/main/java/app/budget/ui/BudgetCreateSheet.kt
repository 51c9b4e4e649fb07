/*
 * Builds a bottom-sheet form that collects an envelope kind, a name, an amount and an optional
 * category group, and reports them through onCreate with the amount always expressed per year.
 * Every form value lives in remembered state inside the composable. Each recomposition parses the
 * amount text and derives the yearly total, and that single derived value drives the hint line,
 * the button's enabled flag and the amount that is submitted. The header and the create button
 * stay fixed while the fields between them scroll. The sheet closes through onDismiss: from the
 * close icon, from the sheet's own dismiss request, or right after a successful onCreate.
 */
package app.budget.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.entry.ColorTokens
import app.entry.PrimaryButton
import app.entry.SectionTitle
import app.entry.SheetHeader
import app.finance.CategoryGroup
import app.finance.Currency
import app.finance.EnvelopeKind
import app.util.formatMoney
import com.talrara.gestionfinancesperso.R

/**
 * "Create a budget" sheet. The user picks an [EnvelopeKind], names it, sets a limit
 * per month or per year and may attach it to a category group.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BudgetCreateSheet(
    currency: Currency,
    groups: List<CategoryGroup>,
    defaultGroupId: Long?,
    groupLabelContext: String?,
    kindLabel: @Composable (EnvelopeKind) -> String,
    onDismiss: () -> Unit,
    onCreate: (EnvelopeKind, String, Long, Long?) -> Unit,
) {
    // All form state is remembered without keys, so it survives recomposition but does not reset
    // if the caller passes new parameters while the sheet stays open.
    val nameState = remember { mutableStateOf("") }
    val nameEdited = remember { mutableStateOf(false) }
    // Holds only digits, because the amount field filters every other character out. It is empty
    // until the user types, and the placeholder and null checks below rely on that.
    val amountText = remember { mutableStateOf("") }
    // Defaults to the first entry of KIND_OPTIONS, which is EnvelopeKind.PLAIN, so some kind is
    // always selected.
    val selectedKind = remember { mutableStateOf(KIND_OPTIONS.first().first) }
    // Starts at the caller's defaultGroupId. Later changes to that parameter are ignored because
    // remember has no key.
    val selectedGroupId = remember { mutableStateOf(defaultGroupId) }
    val groupMenuOpen = remember { mutableStateOf(false) }
    // Chooses how amountText is read. true means the typed number is per month, false means it is
    // per year.
    val perMonth = remember { mutableStateOf(true) }

    val name = nameState.value
    // toLongOrNull gives null for an empty field and for a digit string too long for a Long. Both
    // cases hide the hint and disable the create button. Example: "250" parses to 250; with
    // perMonth true, the line below turns it into 3000.
    val enteredAmount = amountText.value.toLongOrNull()
    // The limit is kept as a yearly amount; a monthly entry is scaled up.
    val yearlyAmount = enteredAmount?.let { if (perMonth.value) it * 12 else it }

    // Both the scrim or swipe dismissal and the explicit close paths call the same onDismiss, so
    // the caller sees one way the sheet closes.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = ColorTokens.surface) {
        // The sheet takes 95% of the available height, and imePadding lifts the content above the
        // keyboard, which keeps the create button at the bottom reachable while typing.
        Column(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.95f)
                .imePadding()
                .padding(horizontal = 20.dp)
                .padding(top = 24.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            SheetHeader(
                action = {
                    IconButton(onClick = onDismiss) {
                        Icon(Icons.Filled.Close, contentDescription = null)
                    }
                },
                title = { Text(stringResource(R.string.budget_create_title)) },
            )
            // weight(1f) gives this scrollable column all the height left between the header and
            // the button. Only the fields scroll; the button stays pinned below them.
            Column(
                Modifier.weight(1f).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                SectionTitle(stringResource(R.string.budget_create_q))
                // chunked(2) lays the five kinds out in rows of two, two and one. The grid order
                // and the default selection both follow the order of KIND_OPTIONS.
                KIND_OPTIONS.chunked(2).forEach { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        row.forEach { (kind, descriptionRes) ->
                            val selected = kind == selectedKind.value
                            // A selected card gets the card colour plus a 2dp accent border; the
                            // others use the muted colour with no border. Tapping a card only
                            // updates selectedKind.
                            Column(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(84.dp)
                                    .clip(RoundedCornerShape(20.dp))
                                    .background(if (selected) ColorTokens.card else ColorTokens.cardMuted)
                                    .then(
                                        if (selected) Modifier.border(2.dp, ColorTokens.accent, RoundedCornerShape(20.dp))
                                        else Modifier
                                    )
                                    .clickable(role = Role.Button) { selectedKind.value = kind }
                                    .padding(horizontal = 14.dp),
                                verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
                            ) {
                                Text(
                                    text = kindLabel(kind),
                                    color = ColorTokens.onCard,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    maxLines = 1,
                                )
                                Text(
                                    text = stringResource(descriptionRes),
                                    color = ColorTokens.muted,
                                    fontSize = 12.sp,
                                    lineHeight = 16.sp,
                                )
                            }
                        }
                    }
                }
                // The name is stored exactly as typed, with no trimming. Only the create button's
                // isBlank check looks at its content.
                OutlinedTextField(
                    value = name,
                    onValueChange = {
                        nameState.value = it
                        nameEdited.value = true
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.budget_create_name)) },
                    singleLine = true,
                    shape = RoundedCornerShape(16.dp),
                )
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(22.dp))
                        .border(1.dp, ColorTokens.hint, RoundedCornerShape(22.dp))
                ) {
                    // Builds the two-part period toggle from pairs of (isMonthly, label). The
                    // segment whose flag equals perMonth is filled with the accent colour and gets
                    // white text.
                    listOf(
                        true to R.string.envelope_edit_per_month,
                        false to R.string.envelope_edit_per_year,
                    ).forEach { (monthly, labelRes) ->
                        val label = stringResource(labelRes)
                        Text(
                            text = label,
                            modifier = Modifier
                                .weight(1f)
                                .height(44.dp)
                                .background(if (perMonth.value == monthly) ColorTokens.accent else Color.Transparent)
                                .clickable(role = Role.Button) {
                                    // Tapping the segment that is already active does nothing, so
                                    // the amount is converted only on a real switch.
                                    if (perMonth.value != monthly) {
                                        perMonth.value = monthly
                                        // Keep the same yearly total when switching the period.
                                        if (enteredAmount != null) {
                                            // enteredAmount is the value parsed during the last
                                            // composition. Going from yearly to monthly uses
                                            // integer division, so the remainder is dropped.
                                            // Example: 1000 per year becomes 83 per month, and
                                            // switching back gives 996 rather than 1000.
                                            amountText.value =
                                                (if (monthly) enteredAmount / 12 else enteredAmount * 12).toString()
                                        }
                                    }
                                }
                                .padding(top = 12.dp),
                            color = if (perMonth.value == monthly) Color.White else ColorTokens.subtle,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(24.dp))
                        .background(ColorTokens.card)
                        .padding(horizontal = 16.dp, vertical = 18.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            // Draws a grey "0" behind the empty field as a placeholder. It
                            // disappears as soon as any digit is typed.
                            if (amountText.value.isEmpty()) {
                                Text("0", color = ColorTokens.hint, fontSize = 40.sp, fontWeight = FontWeight.SemiBold)
                            }
                            // The onValueChange filter drops every non-digit, including signs and
                            // separators. The amount can therefore never be negative or
                            // fractional, and pasted text keeps only its digits.
                            BasicTextField(
                                value = amountText.value,
                                onValueChange = { amountText.value = it.filter { c -> c.isDigit() } },
                                modifier = Modifier.width(220.dp),
                                textStyle = TextStyle(
                                    color = ColorTokens.onCard,
                                    fontSize = 40.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    textAlign = TextAlign.Center,
                                ),
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                singleLine = true,
                                cursorBrush = SolidColor(ColorTokens.accent),
                            )
                        }
                        Text(
                            text = currency.symbol,
                            modifier = Modifier.padding(bottom = 8.dp),
                            color = ColorTokens.textSecondary,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                    // The hint shows the other period's figure. Per month it shows the yearly
                    // total, for example 250 becomes 3000. Per year it shows the monthly share,
                    // for example 1000 becomes 83. Both values pass through formatMoney with the
                    // sheet's currency.
                    if (yearlyAmount != null) {
                        val hint = if (perMonth.value) {
                            stringResource(R.string.envelope_edit_hint_year, formatMoney(yearlyAmount, currency))
                        } else {
                            // yearlyAmount / 12 truncates toward zero, so the monthly figure can
                            // be slightly below the exact share.
                            stringResource(R.string.envelope_edit_hint_month, formatMoney(yearlyAmount / 12, currency))
                        }
                        Text(hint, color = ColorTokens.muted, fontSize = 13.sp)
                    }
                }
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(ColorTokens.fieldBackground)
                        .clickable(role = Role.Button) { groupMenuOpen.value = !groupMenuOpen.value }
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // This lookup searches all groups, archived ones included. A default group
                    // that is archived still shows its label here, even though it has no chip
                    // below. An id that matches no group falls back to the generic prompt, but it
                    // is still submitted.
                    val selectedGroup = groups.firstOrNull { it.id == selectedGroupId.value }
                    val groupText = selectedGroup?.let {
                        // groupLabel receives an empty string when groupLabelContext is null.
                        stringResource(R.string.budget_create_group_set, groupLabel(it, groupLabelContext.orEmpty()))
                    } ?: stringResource(R.string.budget_create_group)
                    Text(
                        text = groupText,
                        modifier = Modifier.weight(1f),
                        color = ColorTokens.textPrimary,
                        fontSize = 15.sp,
                    )
                    Icon(
                        imageVector = if (groupMenuOpen.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = ColorTokens.textSecondary,
                    )
                }
                // The chip row exists only while the menu is open. Picking a chip does not close
                // the menu; only tapping the header row toggles it.
                if (groupMenuOpen.value) {
                    Row(
                        Modifier.horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // The "none" chip clears the selection to null, which is submitted as "no
                        // group".
                        FilterChip(
                            selected = selectedGroupId.value == null,
                            onClick = { selectedGroupId.value = null },
                            label = { Text(stringResource(R.string.budget_create_group_none)) },
                        )
                        // Archived groups are left out of the choices, so the user can only pick
                        // active groups here.
                        groups.filter { !it.archived }.forEach { group ->
                            val selected = selectedGroupId.value == group.id
                            FilterChip(
                                selected = selected,
                                onClick = { selectedGroupId.value = group.id },
                                label = { Text(groupLabel(group, groupLabelContext.orEmpty())) },
                            )
                        }
                    }
                }
                Spacer(Modifier.height(4.dp))
            }
            // Enabled only when the amount parses, its yearly total is above zero and the name has
            // a non-whitespace character. For example, typing "0" or leaving the name as spaces
            // keeps the button disabled.
            PrimaryButton(
                text = stringResource(R.string.budget_create_cta),
                enabled = yearlyAmount != null && yearlyAmount > 0L && !name.isBlank(),
                onClick = {
                    if (yearlyAmount != null) {
                        // Passes the kind, the untrimmed name, the yearly amount and the group id
                        // (possibly null) in that order. onDismiss runs after onCreate, so the
                        // caller receives the data before the sheet is told to close. The null
                        // check above exists only so yearlyAmount can be used as a non-null Long.
                        onCreate(selectedKind.value, name, yearlyAmount, selectedGroupId.value)
                        onDismiss()
                    }
                },
            )
        }
    }
}

private val KIND_OPTIONS: List<Pair<EnvelopeKind, Int>> = listOf(
    EnvelopeKind.PLAIN to R.string.budget_create_plain,
    EnvelopeKind.PERIODIC to R.string.budget_create_periodic,
    EnvelopeKind.ONE_OFF to R.string.budget_create_one_off,
    EnvelopeKind.TARGET to R.string.budget_create_target,
    EnvelopeKind.DEBT to R.string.budget_create_debt,
)
