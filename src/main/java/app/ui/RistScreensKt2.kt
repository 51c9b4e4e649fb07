/*
 * Draws the cards of a contribution-rotation screen from a RotationState: the group's paid rate
 * per period, the member's own turn and payout, a form to declare a payment with its history, and
 * a contact form. Every section only reads the state. User actions go either to the optional
 * ReminderViewModel or to the onDeclare callback, and when the model is null those buttons do
 * nothing. Some sections emit several top-level elements, so they stack in whatever layout the
 * caller provides. MyTurnSection ends by drawing ProgressSection, and DeclareSection ends by
 * drawing MyContactSection.
 */
package app.ui

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import app.finance.DeclarationStatus
import app.model.PaymentMethod
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.finance.MoneyFormat

/**
 * One shape shared by every card's clip and border, so the white background and the 1dp outline
 * follow the same 16dp corners.
 */
val RistCardShape = RoundedCornerShape(16.dp)

@Composable
fun ProgressSection(state: RotationState) {
    // Nothing is drawn until the state has a summary, because the bars and the counts below all
    // come from it.
    val summary = state.summary ?: return
    val current = state.currentPeriod
    val membersCount = summary.membersCount

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RistCardShape)
            .background(Color.White)
            .border(1.dp, RistBorder, RistCardShape)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row {
            Text(
                text = stringResource(R.string.rist_group_progress),
                modifier = Modifier.weight(1f),
                color = AppColors.text,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = stringResource(R.string.rist_members_count, membersCount),
                color = RistMuted,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // Barres jaune / vert selon le taux de chaque période
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            // Draws one equal-width column per summary item, and Alignment.Bottom makes the bars
            // grow upward from a common baseline.
            summary.items.forEach { rot ->
                val pct = summary.findItem(rot.period)
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Height is half the percentage plus a 4dp stub, so an unpaid period still
                    // shows a sliver. For example, 0 gives 4dp, 60 gives 34dp and 100 gives 54dp.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height((pct * 0.5f + 4).dp)
                            .clip(RoundedCornerShape(4.dp, 4.dp, 0.dp, 0.dp))
                            .background(
                                when {
                                    pct >= 100 -> AppColors.success
                                    pct > 0 -> Color(0xFFC5A059)
                                    else -> RistBorder
                                },
                            ),
                    )
                    // Keeps only the first three characters of the formatted month so the labels
                    // fit under narrow bars.
                    Text(
                        text = formatMonth(state.periodStart(rot.period)).take(3),
                        color = RistMuted,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }

        // itemForPeriod can return null for a period with no entry. The paid count then shows 0,
        // while the percentage still comes from findItem.
        val currentItem = summary.itemForPeriod(current)
        Text(
            text = stringResource(
                R.string.rist_group_progress_now,
                formatPeriod(state.periodStart(current)),
                summary.findItem(current),
                currentItem?.paidCount ?: 0,
                membersCount,
            ),
            color = RistMuted,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
fun MyContactSection(model: ReminderViewModel?) {
    // Both fields start empty and are kept by rememberSaveable across recreation. They are not
    // read back from the model, so a saved contact is not shown here.
    var phone by rememberSaveable { mutableStateOf("") }
    var whatsApp by rememberSaveable { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RistCardShape)
            .background(Color.White)
            .border(1.dp, RistBorder, RistCardShape)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = stringResource(R.string.rist_my_contact_title),
            fontWeight = FontWeight.Bold,
            color = AppColors.text,
        )
        Text(
            text = stringResource(R.string.rist_my_contact_sub),
            color = RistMuted,
            style = MaterialTheme.typography.bodySmall,
        )
        OutlinedTextField(
            value = phone,
            onValueChange = { phone = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.rist_my_contact_phone)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            singleLine = true,
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.rist_member_whatsapp),
                modifier = Modifier.weight(1f),
                color = AppColors.text,
            )
            Switch(checked = whatsApp, onCheckedChange = { whatsApp = it })
        }
        // The button stays disabled while the phone is blank or whitespace only. It sends the raw
        // typed text and the WhatsApp flag to saveMyContact.
        OutlinedButton(
            onClick = { model?.saveMyContact(phone, whatsApp) },
            enabled = phone.isNotBlank(),
        ) {
            Text(stringResource(R.string.rist_save))
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeclareSection(state: RotationState, model: ReminderViewModel?) {
    // No form is shown without a scheduled rotation, because the currency and the default amount
    // both come from it.
    val scheduled = state.scheduled ?: return
    val currency = currencyFor(scheduled.currencyCode)
    val member = state.myMember
    // The due amount is the member's own when the current user is a member, and otherwise falls
    // back to the schedule's base contribution.
    val due = if (member != null) state.dueAmount(member) else scheduled.contributionAmount()

    // The selected period defaults to the current one only on first composition. A later change of
    // currentPeriod does not move the selection.
    var selectedPeriod by rememberSaveable { mutableStateOf(state.currentPeriod) }
    // Seeded once from due's plain toString, not from MoneyFormat's display form. Edits after that
    // are kept even if due changes.
    var amountText by rememberSaveable { mutableStateOf(due.toString()) }
    var method by rememberSaveable { mutableStateOf(PaymentMethod.MOMO) }
    var reference by rememberSaveable { mutableStateOf("") }
    var note by rememberSaveable { mutableStateOf("") }
    // Uses plain remember, so the chosen photo is lost when the screen is recreated, unlike the
    // saveable text fields.
    var photoUri by remember { mutableStateOf<Uri?>(null) }
    // GetContent hands back null when the picker is cancelled, so cancelling also clears a photo
    // picked earlier.
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { photoUri = it }
    // Parsed again on every recomposition. A null result means the text could not be read as an
    // amount in this currency.
    val amount = MoneyFormat.parse(currency.code, amountText)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RistCardShape)
            .background(Color.White)
            .border(1.dp, RistBorder, RistCardShape)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(
            text = stringResource(R.string.rist_declare_title),
            color = AppColors.text,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
        Text(
            text = stringResource(R.string.rist_declare_period),
            color = RistMuted,
            style = MaterialTheme.typography.labelLarge,
        )
        // Seules les périodes jusqu'à la suivante peuvent être déclarées
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            (1..state.periodCount()).filter { it <= state.currentPeriod + 1 }.forEach { period ->
                FilterChip(
                    selected = selectedPeriod == period,
                    onClick = { selectedPeriod = period },
                    label = { Text(formatPeriod(state.periodStart(period))) },
                )
            }
        }
        OutlinedTextField(
            value = amountText,
            onValueChange = { amountText = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.rist_declare_amount)) },
            suffix = { Text(currency.symbol) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true,
        )
        Text(
            text = stringResource(R.string.rist_declare_method),
            color = RistMuted,
            style = MaterialTheme.typography.labelLarge,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Offers exactly three payment methods, labelled with the raw enum name, with MOMO as
            // the default.
            listOf(PaymentMethod.MOMO, PaymentMethod.CASH, PaymentMethod.TRANSFER).forEach { option ->
                FilterChip(
                    selected = method == option,
                    onClick = { method = option },
                    label = { Text(option.name) },
                )
            }
        }
        OutlinedTextField(
            value = reference,
            onValueChange = { reference = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.rist_declare_reference)) },
            singleLine = true,
        )
        OutlinedTextField(
            value = note,
            onValueChange = { note = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.rist_declare_note)) },
            placeholder = { Text(stringResource(R.string.rist_declare_note_hint)) },
            singleLine = false,
            minLines = 2,
        )
        OutlinedButton(
            onClick = { photoPicker.launch("image/*") },
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Shows the last path segment of the picked image as confirmation, or the default
            // prompt when none is picked.
            Text(photoUri?.lastPathSegment ?: stringResource(R.string.rist_declare_photo))
        }
        Text(
            text = stringResource(R.string.rist_declare_photo_hint),
            color = RistMuted,
            style = MaterialTheme.typography.labelSmall,
        )
        // Submitting needs a parsed amount above zero and no request in flight. Reference and note
        // may be empty, and the photo may be null.
        Button(
            onClick = { model?.declarePayment(selectedPeriod, amount, method, reference, note, photoUri) },
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            enabled = !state.isSubmitting && amount != null && amount > 0L,
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.success),
        ) {
            Text(stringResource(R.string.rist_declare_submit))
        }
    }

    // Sorts newest first by createdAt. This list is drawn outside the form card and appears only
    // when there is at least one declaration.
    val history = state.declarations.sortedWith(compareByDescending { it.createdAt })
    if (history.isNotEmpty()) {
        Text(
            text = stringResource(R.string.rist_history),
            color = RistMuted,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RistCardShape)
                .background(Color.White)
                .border(1.dp, RistBorder, RistCardShape),
        ) {
            history.forEach { declaration ->
                Row(
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = formatPeriod(state.periodStart(declaration.period)),
                            color = AppColors.text,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // The comment is copied to a local so the null check smart-casts it. It is
                        // shown in brown under the period only when present.
                        val comment = declaration.comment
                        if (comment != null) {
                            Text(
                                text = comment,
                                color = Color(0xFF8A4510),
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                    Text(
                        text = MoneyFormat.format(declaration.amount, currency),
                        color = AppColors.text,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.width(8.dp))
                    // The third StatusPill argument follows status: null for pending, true for
                    // confirmed and false for rejected.
                    when (declaration.status) {
                        DeclarationStatus.PENDING -> StatusPill(stringResource(R.string.rist_status_pending), null)
                        DeclarationStatus.CONFIRMED -> StatusPill(stringResource(R.string.rist_status_confirmed), true)
                        DeclarationStatus.REJECTED -> StatusPill(stringResource(R.string.rist_status_rejected), false)
                    }
                }
            }
        }
    }
    // The contact form is appended below the declaration history, so it shows wherever
    // DeclareSection is used.
    MyContactSection(model)
}

@Composable
fun MyTurnSection(state: RotationState, onDeclare: () -> Unit) {
    val summary = state.summary
    val current = state.currentPeriod
    val scheduled = state.scheduled ?: return
    val member = state.myMember
    val currency = currencyFor(scheduled.currencyCode)
    // The period count comes from the summary when one exists, and from the state otherwise.
    val periods = summary?.periodCount ?: state.periodCount()
    // Share-based schedules store the turn directly. Otherwise the member's position is taken as
    // zero-based, so position 0 becomes turn 1.
    val myTurn: Int? = if (scheduled.isShareBased()) {
        member?.turn
    } else {
        member?.let { it.position + 1 }
    }
    val due = if (member != null) state.dueAmount(member) else scheduled.contributionAmount()
    // Montant reçu au tour : parts x cotisation x périodes, sinon celui du résumé
    val payout: Long? = when {
        member == null -> null
        // The share count is raised to at least 1. For example, 2 shares times a contribution of
        // 5000 times 10 periods gives 100000. Non-share schedules use the summary's payout, which
        // is null when there is no summary.
        scheduled.isShareBased() -> member.shares.coerceAtLeast(1) * scheduled.contribution * periods
        else -> summary?.payoutAmount
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RistCardShape)
            .background(Brush.linearGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd)))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = stringResource(R.string.rist_my_turn_label),
            color = Color(0xFF6B5222),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge,
        )
        // Members without a turn, and users who are not members, get only the unassigned message,
        // with no date, payout or timeline.
        if (myTurn == null) {
            Text(
                text = stringResource(R.string.rist_my_turn_unassigned),
                color = AppColors.text,
                style = MaterialTheme.typography.titleMedium,
            )
        } else {
            Row(verticalAlignment = Alignment.Bottom) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = formatPeriod(state.periodStart(myTurn)),
                        color = Color(0xFF3E2A22),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineSmall,
                    )
                    // Counts the periods left before the turn. For example, turn 7 in period 4
                    // leaves 3. Zero means the turn is now, and a negative value means it has
                    // passed.
                    val remaining = myTurn - current
                    val turnText = when {
                        remaining > 0 -> stringResource(R.string.rist_my_turn_in, myTurn, periods, remaining)
                        remaining == 0 -> stringResource(R.string.rist_my_turn_now, myTurn, periods)
                        else -> stringResource(R.string.rist_my_turn_past, myTurn, periods)
                    }
                    Text(
                        text = turnText,
                        color = AppColors.text,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // The payout column is hidden whenever no amount could be worked out.
                if (payout != null) {
                    Column(horizontalAlignment = Alignment.End) {
                        Text(
                            text = stringResource(R.string.rist_my_turn_receive),
                            color = AppColors.text,
                            style = MaterialTheme.typography.labelSmall,
                        )
                        Text(
                            text = MoneyFormat.format(payout, currency),
                            color = Color(0xFF1F5E23),
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleLarge,
                        )
                    }
                }
            }
            // Frise des périodes : mon tour, périodes passées, période en cours, à venir
            Row(horizontalArrangement = Arrangement.spacedBy(3.dp)) {
                // The member's turn takes the highlight colour before any other rule. For example,
                // with turn 2 in period 4, period 2 is highlighted, 1 and 3 are green, 4 is gold
                // and 5 onward are white.
                for (period in 1..periods) {
                    val color = if (period == myTurn) {
                        AppColors.highlight
                    } else {
                        when {
                            period < current -> AppColors.success
                            period == current -> Color(0xFFB89A5E)
                            else -> Color.White
                        }
                    }
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(8.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(color),
                    )
                }
            }
        }
        // The contribution line is shown even when no turn is assigned.
        Text(
            text = stringResource(R.string.rist_my_contribution, MoneyFormat.format(due, currency), periods),
            color = AppColors.text,
            style = MaterialTheme.typography.bodySmall,
        )
    }

    // Only declarations for the current period count, and the newest by createdAt decides the
    // status. With none, the status is null.
    val latest = state.declarations.filter { it.period == current }.maxByOrNull { it.createdAt }
    val status = latest?.status
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RistCardShape)
            .background(Color.White)
            .border(1.dp, RistBorder, RistCardShape)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = formatPeriod(state.periodStart(current)),
                modifier = Modifier.weight(1f),
                color = AppColors.text,
                fontWeight = FontWeight.Bold,
            )
            when (status) {
                DeclarationStatus.CONFIRMED -> StatusPill(stringResource(R.string.rist_status_confirmed), true)
                DeclarationStatus.PENDING -> StatusPill(stringResource(R.string.rist_status_pending), null)
                DeclarationStatus.REJECTED -> StatusPill(stringResource(R.string.rist_status_rejected), false)
                // A period with no declaration is shown as unpaid, using the same negative pill
                // style as a rejection.
                null -> StatusPill(stringResource(R.string.rist_status_unpaid), false)
            }
        }
        // Both a rejection and a missing declaration bring back the amount due and the declare
        // button. Pending and confirmed periods hide them, so the same period cannot be declared
        // twice from here.
        if (status != DeclarationStatus.CONFIRMED && status != DeclarationStatus.PENDING) {
            Text(
                text = stringResource(R.string.rist_my_due, MoneyFormat.format(due, currency)),
                color = RistMuted,
                style = MaterialTheme.typography.bodySmall,
            )
            Button(
                onClick = onDeclare,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = AppColors.success),
            ) {
                Text(stringResource(R.string.rist_declare_payment))
            }
        }
    }

    // The group progress card follows the member's own cards and draws nothing when the summary is
    // absent.
    ProgressSection(state)

    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.rist_names_reserved),
            color = RistMuted,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
