/*
 * Builds the card body for adding a member: an alias input, a note input for non-signet groups, a
 * scrollable row of amount choices and a confirm control. All input lives in MutableStates the
 * caller owns (alias, note and the selected index), so the card keeps no state of its own and
 * recomposes when they change. The confirm handler is an AddMemberAction built from those same
 * states.
 */
package app.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.finance.Currency2
import app.finance.EvdaliaGroup
import app.ui.amounts.AmountChipLabel
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import com.talrara.gestionfinancesperso.R
import l0.j5_2
import l0.n1_2
import l0.t3

class MemberCardContent(
    val alias: MutableState<String>,
    val group: EvdaliaGroup,
    val note: MutableState<String>,
    val onConfirm: (String, String, Long) -> Unit,
    val amounts: List<Long>,
    val selected: MutableIntState,
    val referenceAmount: Long,
    val currency: Currency2,
) : @Composable ColumnScope.() -> Unit {
    /**
     * The ColumnScope receiver arrives as card but goes unused; everything is laid out in a new
     * Column with 16dp padding and 8dp spacing.
     */
    @Composable
    override fun invoke(card: ColumnScope) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                stringResource(R.string.evdalia_multi_add),
                color = AppColors.title,
                style = MaterialTheme.typography.i,
            )
            j5_2.a(
                value = alias.value,
                onValueChange = { alias.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = ScreenBuilderKt.aliasLabel,
                singleLine = true,
            )
            // The note field is only shown for groups that are not signet groups.
            if (!group.isSignet()) {
                j5_2.a(
                    value = note.value,
                    onValueChange = { note.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = ScreenBuilderKt.noteLabel,
                    singleLine = true,
                )
            }
            // The row scrolls horizontally, so a long amounts list is not clipped.
            Row(
                Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Selection is by index, not by value. With amounts [100, 200, 500] and selected
                // at 1, only the second chip shows as selected, and clicking the third sets
                // selected to 2. Duplicate amounts still get distinct indices.
                amounts.forEachIndexed { index, amount ->
                    n1_2.c(
                        selected = selected.intValue == index,
                        onClick = { selected.intValue = index },
                        label = AmountChipLabel(amount, referenceAmount, currency),
                    )
                }
            }
            // Either non-blank alias or non-blank note enables the control. Alias "  " with note
            // "" leaves it disabled. For signet groups the note field is hidden, but a leftover
            // note value still counts.
            t3.b(
                onClick = remember(onConfirm, alias, note, amounts, selected, referenceAmount) {
                    // The remember keys are the state holders themselves, not their current text,
                    // so typing does not rebuild the handler. Group and currency are not keys.
                    AddMemberAction(onConfirm, amounts, referenceAmount, alias, note, selected)
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = alias.value.isNotBlank() || note.value.isNotBlank(),
                content = ScreenBuilderKt.addButtonContent,
            )
        }
    }
}
