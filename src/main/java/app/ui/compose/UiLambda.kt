/*
 * Dispatches one two-argument function object to a composable call chosen by kind, with captured
 * supplying the main argument and index an extra int. The first argument is always cast to the
 * Compose Composer. For kinds 2 and 4 the second argument is the changed-flags int, and those
 * kinds build their content inline and can skip. The other kinds delegate to a screen or section
 * composable and pass flags made by updateChangedFlags.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.budget3.Annexe
import app.finance.PlanKind
import app.ui.ActionSection
import app.ui.ReminderScreen
import app.ui.ReminderViewModel
import app.ui.RistourneUiState
import app.ui.UiColors
import app.ui.components.AppTopBar
import app.ui.form.StepProgress
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.ui.tiles.TileGrid
import com.talrara.gestionfinancesperso.R

/**
 * The meaning of index depends on kind. Kinds 0 and 4 and the default branch pass it as a plain
 * argument, and kind 2 uses it as a count. Kinds 1, 3 and 5 use it as changed flags with the low
 * bit set.
 */
class UiLambda(val captured: Any?, val index: Int, val kind: Int) : Function2<Any, Any, Any> {

    // The third argument is accepted but not used.
    constructor(captured: Any?, index: Int, extra: Int, kind: Int) : this(captured, index, kind)

    override fun invoke(composer: Any, value: Any) {
        when (kind) {
            0 -> PlanSection(captured as PlanKind, index, composer as Composer, updateChangedFlags(1))
            // Setting the low bit with or 1 marks the call as forced, so the top bar runs instead
            // of skipping on unchanged inputs.
            1 -> AppTopBar(captured as ComposableLambda, composer as Composer, updateChangedFlags(index or 1))
            2 -> {
                val annexe = captured as Annexe
                composer as Composer
                // The column is skipped only when the low two bits of value equal 2 and the
                // composer is skipping. For example, value 6 (6 and 3 = 2) skips, while value 3
                // always draws.
                if (((value as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // invoke is not composable, so the column runs as a composable lambda on this composer.
                    (@Composable {
                    Column(
                        modifier = Modifier.padding(14.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // The first line fills rist_print_count with annexe.itemCount() and the
                        // number of entries.
                        Text(
                            text = stringResource(R.string.rist_print_count, annexe.itemCount(), annexe.entries.size),
                            color = AppColors.primaryText,
                            fontWeight = FontWeight.Normal,
                        )
                        // Here index is a count shown in the emails line, not a flag.
                        Text(
                            text = stringResource(R.string.rist_print_emails, index),
                            color = UiColors.mutedText,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        // The third line is added only when some items are unassigned, and it
                        // shows how many.
                        if (annexe.unassigned.isNotEmpty()) {
                            Text(
                                text = stringResource(R.string.rist_print_unassigned, annexe.unassigned.size),
                                color = Color(4287251728L),
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                    } as Function2<Composer, Int, Unit>)(composer, value)
                }
            }
            3 -> ReminderScreen(captured as ReminderViewModel, composer as Composer, updateChangedFlags(index or 1))
            4 -> {
                val state = captured as RistourneUiState
                composer as Composer
                // This uses the same skip rule as kind 2, so only a value whose low two bits are
                // 2, met with a skipping composer, leaves the progress bar untouched.
                if (((value as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Groups the steps by their position in the step enum.
                    val step = when (state.step.ordinal) {
                        // Several ordinals share a position: ordinal 9 maps to 2 and ordinal 10
                        // maps to 3. Any ordinal above 13 throws NoWhenBranchMatchedException.
                        0, 5, 6, 7, 11 -> 0
                        1, 8, 12 -> 1
                        2, 3, 9, 13 -> 2
                        4, 10 -> 3
                        else -> throw NoWhenBranchMatchedException()
                    }
                    StepProgress(step, index, composer, 0, 0)
                }
            }
            // Kind 5 passes captured as a one-argument function to ActionSection. Any kind above 5
            // falls to TileGrid, with captured cast to a list.
            5 -> ActionSection(captured as Function1<*, *>, composer as Composer, updateChangedFlags(index or 1))
            else -> TileGrid(captured as List<*>, index, composer as Composer, updateChangedFlags(1))
        }
    }
}
