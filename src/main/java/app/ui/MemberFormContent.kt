/*
 * Draws the full-screen form for adding or editing one member, and writes every edit straight into
 * the MutableState holders passed in by the caller. It does not read the name, phone, email,
 * WhatsApp or turn fields from existing; the caller must fill those holders before the first
 * composition. A fixed header sits on top, and below it a scrolling body holds the optional
 * contact banner, the text fields, the turn picker, a summary, the contribution line and the save
 * button. Turn selection follows the plural flag: it keeps either a sorted list of several turns
 * or a single turn, and it checks turnMap to mark turns other members hold. Saving hands the
 * current state values to onSave, and the composable persists nothing itself.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talrara.gestionfinancesperso.R
import app.entry.ColorTokens
import app.design.PrimaryButton
import app.finance.Currency
import app.finance.EvdaliaGroup
import app.finance.EvdaliaMember
import app.theme.AppTheme
import app.util.FormatUtils

/**
 * The caller owns all state: each MutableState parameter is both read and written here. existing
 * == null switches the title, the button label and the taken-turn check into create mode, and
 * amount and perPeriodAmount are shown as given, with no calculation here.
 */
@Composable
fun MemberFormContent(
    onBack: () -> Unit,
    existing: EvdaliaMember?,
    contact: ContactPrefill?,
    onPickContact: (() -> Unit)?,
    nameState: MutableState<String>,
    phoneState: MutableState<String>,
    emailState: MutableState<String>,
    type: EvdaliaGroup,
    amountState: MutableState<String>,
    currency: Currency,
    amountOptional: Boolean,
    amount: Long,
    plural: Boolean,
    turnsIndex: Int,
    turnMap: Map<Int, Long>,
    periodType: Rist5RotationPeriod,
    onSave: (Long?, String, List<Int>, String, String, Boolean) -> Unit,
    contactId: Long?,
    whatsAppState: MutableState<Boolean>,
    turnsState: MutableState<List<Int>>,
    perPeriodAmount: Long
) {
    AppTheme {
        // statusBarsPadding on the outer column keeps the header below the system status bar.
        Column(
            Modifier
                .fillMaxSize()
                .background(ColorTokens.surface)
                .statusBarsPadding()
        ) {
            // The header row sits outside the scrolling column, so the back button and title stay
            // visible while the body scrolls.
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(ColorTokens.card)
                    .padding(horizontal = 4.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
                // The title reads "new" when existing is null and "edit" otherwise.
                Text(
                    text       = stringResource(if (existing == null) R.string.rist5_form_new else R.string.rist5_form_edit),
                    color      = ColorTokens.primary,
                    fontSize   = 22.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // weight(1f) gives the scrolling body only the height the header leaves, and
            // verticalScroll needs that bounded height to scroll within it.
            Column(
                Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                // The contact banner needs both values to be non-null; if either is null the whole
                // row is skipped, so there is no way to pick a contact.
                if (contact != null && onPickContact != null) {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(14.dp))
                            .background(ColorTokens.highlight)
                            .padding(horizontal = 14.dp, vertical = 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment     = Alignment.CenterVertically
                    ) {
                        Icon(
                            Icons.Filled.Contacts,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint     = ColorTokens.accent
                        )
                        Text(
                            stringResource(R.string.rist5_from_contacts),
                            Modifier.weight(1f),
                            color    = ColorTokens.primary,
                            fontSize = 14.sp
                        )
                        TextButton(onClick = onPickContact) {
                            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
                        }
                    }
                }

                // The fourth argument is true only when creating a member, that is, when existing
                // is null.
                FormField(
                    stringResource(R.string.rist_member_name),
                    nameState.value,
                    { nameState.value = it },
                    existing == null
                )
                FormField(
                    stringResource(R.string.rist_member_phone),
                    phoneState.value,
                    { phoneState.value = it },
                    keyboardType = KeyboardType.Phone
                )
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .background(ColorTokens.card)
                        .border(1.dp, BorderColor, RoundedCornerShape(14.dp))
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        Text(
                            stringResource(R.string.rist_member_whatsapp),
                            color      = ColorTokens.primary,
                            fontSize   = 15.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            stringResource(R.string.rist_member_whatsapp_hint),
                            color    = MutedColor,
                            fontSize = 13.sp
                        )
                    }
                    // The switch writes straight into whatsAppState, and that value is passed to
                    // onSave unchanged.
                    Switch(
                        checked         = whatsAppState.value,
                        onCheckedChange = { whatsAppState.value = it },
                        colors          = SwitchDefaults.colors(checkedTrackColor = ColorTokens.accent)
                    )
                }
                FormField(
                    stringResource(R.string.rist_member_email),
                    emailState.value,
                    { emailState.value = it },
                    keyboardType = KeyboardType.Email
                )

                // The amount field appears only for groups whose isMulti is true; for other groups
                // amountState is neither shown nor changed here.
                if (type.isMulti) {
                    FormField(
                        stringResource(R.string.rist_member_amount),
                        amountState.value,
                        { amountState.value = it },
                        keyboardType   = KeyboardType.Decimal,
                        suffix         = currency.symbol,
                        isError        = amountState.value.isNotBlank() && !amountOptional,
                        supportingText = stringResource(
                            R.string.rist_member_amount_hint,
                            FormatUtils.formatCurrency(amount, currency)
                        )
                    )
                }

                // The plural flag picks between the singular and plural heading, and the text is
                // uppercased for display.
                Text(
                    text          = stringResource(if (plural) R.string.rist5_turns_title_many else R.string.rist5_turns_title).uppercase(),
                    color         = ColorTokens.primary,
                    fontSize      = 15.sp,
                    fontWeight    = FontWeight.Bold,
                    letterSpacing = 0.6.sp
                )
                // This snapshot feeds the picker and the summary below, while the toggle callback
                // reads turnsState.value again so it always works on the latest list.
                val turns = turnsState.value
                // The taken check returns false when turnMap has no entry for the turn. With
                // turnMap {3 -> 7}, turn 3 is free while editing member 7 but taken for member 9
                // or a new member, and it is never taken in a multi group.
                TurnsPicker(
                    turnsIndex,
                    turns,
                    // Whether another member already holds this turn
                    { turn: Int -> turnMap[turn]?.let { it != existing?.id && !type.isMulti } ?: false },
                    { turn: Int -> formatMonthYear(periodType.turnDate(turn)) },
                    // Toggles a turn; only one is kept unless several turns are allowed
                    { turn: Int ->
                        val current = turnsState.value
                        // Tapping a selected turn removes it, and otherwise the turn is added.
                        // With current [2, 5] and plural, tapping 3 gives [2, 3, 5] and tapping 5
                        // gives [2]; without plural, tapping 3 gives [3].
                        turnsState.value = when {
                            turn in current -> current - turn
                            plural          -> (current + turn).sorted()
                            else            -> listOf(turn)
                        }
                    }
                )

                // The summary has three cases. An empty list shows the "none" text, and one turn
                // shows its number and month and year from periodType.turnDate. Several turns show
                // the joined list and the count, so [1, 4] gives "1, 4" and 2.
                val turnsSummary = when {
                    turns.isEmpty() -> stringResource(R.string.rist5_turns_none)
                    turns.size == 1 -> stringResource(
                        R.string.rist5_turns_one,
                        turns.first(),
                        formatMonthYear(periodType.turnDate(turns.first()))
                    )
                    else -> stringResource(
                        R.string.rist5_turns_many,
                        turns.joinToString(", "),
                        turns.size
                    )
                }
                Text(
                    turnsSummary,
                    color    = MutedColor,
                    fontSize = 13.sp
                )

                // perPeriodAmount is only formatted with the group currency for display; this
                // screen never works it out from the amount field or the turns.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .background(ColorTokens.card)
                        .border(1.dp, BorderColor, RoundedCornerShape(14.dp))
                        .padding(horizontal = 14.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        stringResource(R.string.rist5_contribution),
                        Modifier.weight(1f),
                        color    = MutedColor,
                        fontSize = 14.sp
                    )
                    Text(
                        stringResource(
                            R.string.rist5_per_period,
                            FormatUtils.formatCurrency(perPeriodAmount, currency)
                        ),
                        color      = ColorTokens.primary,
                        fontSize   = 15.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // This row is a static lock icon with a note; it holds no state and takes no
                // input.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment     = Alignment.CenterVertically
                ) {
                    Icon(
                        Icons.Filled.Lock,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint     = MutedColor
                    )
                    Text(
                        stringResource(R.string.rist5_confidential),
                        color    = MutedColor,
                        fontSize = 13.sp
                    )
                }

                // The hint comes from periodType.status and appears in the theme error color only
                // when recurringCategoryName returns non-null.
                val recurringHint = recurringCategoryName(periodType.status)
                if (recurringHint != null) {
                    Text(
                        recurringHint,
                        color    = MaterialTheme.colorScheme.error,
                        fontSize = 13.sp
                    )
                }

                // The button is enabled only when the name is not blank, amountOptional is true
                // and periodType.isSaving is false. The last condition blocks a second tap while a
                // save is running.
                PrimaryButton(
                    text    = stringResource(if (existing == null) R.string.rist5_add_button else R.string.common_save),
                    enabled = nameState.value.isNotBlank() && amountOptional && !periodType.isSaving,
                    onClick = {
                        onSave(
                            contactId,
                            nameState.value,
                            turnsState.value,
                            phoneState.value,
                            emailState.value,
                            whatsAppState.value
                        )
                    }
                )
                // Pads the end of the scroll content by the navigation bar inset, with at least
                // 24dp, so the button can scroll clear of the system bar.
                Spacer(Modifier.navigationBarsPadding().heightIn(min = 24.dp))
            }
        }
    }
}
