/*
 * Draws one of several Rist screen bodies for the same RotationState and ReminderViewModel, chosen
 * by the integer kind. Most kinds delegate to RistScreens, ScreenBuilderKt or RistScreensKt2, and
 * several kinds share one screen. Kind 13 and every unlisted value fall through to showSection.
 * Only kind 3 is drawn inline, as one row per scheduled reminder.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.budget.ui.UiStateAction
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.ui.compose.RemKind
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.talrara.gestionfinancesperso.R
import l0.t3

/** Composable bodies of the Rist screens, selected by [kind]. */
class ReminderListContent(
    val state: RotationState,
    val action: ReminderViewModel,
    val kind: Int,
) : @Composable () -> Unit {
    /** Builds the scheduled-reminder list body (kind 3). */
    constructor(state: RotationState, action: ReminderViewModel) : this(state, action, 3)

    @Composable
    override fun invoke() {
        when (kind) {
            // Kind 0 is the only branch that uses ScreenBuilderKt instead of the Rist screen
            // objects.
            0 -> ScreenBuilderKt.buildScreen(state, action)
            1 -> RistScreens.confirmScreen(state, action)
            2 -> RistScreens.reminderScreen(state, action)
            // Rows follow the order of state.scheduled. An empty list draws nothing, with no
            // placeholder.
            3 -> for (r in state.scheduled) {
                Row(
                    Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        // A new SimpleDateFormat is made for each row on every recomposition,
                        // using the default locale and time zone. atEpochMs is read as
                        // milliseconds since the epoch, so 0 prints as "1 Jan 1970 · 00:00" in
                        // UTC.
                        Text(
                            java.text.SimpleDateFormat("d MMM yyyy · HH:mm", Locale.getDefault())
                                .format(java.util.Date(r.atEpochMs)), color = AppColors.accent,
                            fontWeight = FontWeight.e,
                        )
                        // This when is used as a value and has no else branch, so it compiles only
                        // while these branches cover every RemKind. A new RemKind needs a branch
                        // here.
                        val kindLabel = when (r.kind) {
                            RemKind.PAYOUT -> stringResource(R.string.rist_rem_kind_payout)
                            RemKind.LATE -> stringResource(R.string.rist_rem_kind_late)
                            RemKind.REMINDER -> stringResource(R.string.rist_rem_kind_reminder)
                        }
                        // The second line joins the kind label with the reminder's period,
                        // converted to a date by state.getPeriodDate before formatting.
                        Text(
                            "$kindLabel · ${DateFormatter.format(state.getPeriodDate(r.period))}",
                            color = DateFormatter.mutedText,
                            style = MaterialTheme.typography.l,
                        )
                    }
                    // The UiStateAction carrying code 25 and this reminder is rebuilt only when
                    // the view model or the reminder object changes.
                    t3.n(
                        onClick = remember(action, r) { UiStateAction(25, action, r) },
                        content = ScreenBuilderKt.reminderButtonContent,
                    )
                }
            }
            // Kinds 2 and 4 show the same reminder screen. Likewise kinds 5 to 7, 1 and 8, 9 and
            // 10, and 11 and 12 each share a screen.
            4 -> RistScreens.reminderScreen(state, action)
            5 -> RistScreens.overviewScreen(state, action)
            6 -> RistScreens.overviewScreen(state, action)
            7 -> RistScreens.overviewScreen(state, action)
            8 -> RistScreens.confirmScreen(state, action)
            9 -> RistScreens.turnsScreen(state, action)
            10 -> RistScreens.turnsScreen(state, action)
            11 -> RistScreens.queueScreen(state, action)
            12 -> RistScreens.queueScreen(state, action)
            13 -> RistScreensKt2.showSection(state, action)
            else -> RistScreensKt2.showSection(state, action)
        }
    }
}
