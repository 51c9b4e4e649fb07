/*
 * Lays out the body of a bottom sheet for adding a member to a group. It shows a heading, a
 * subtitle with the group name and the member and pending counts, and three option rows, each
 * wired to its own callback. A note appears for local groups, followed by a privacy line and a
 * cancel button. The function holds no state: every choice goes back to the caller, which decides
 * what each option opens and when the sheet closes.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.finance.EvdaliaGroup
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import com.talrara.gestionfinancesperso.R

/** Ajout d'un membre au groupe. */
@Composable
fun ColumnScope.AddContactSheetContent(
    summary: EvdaliaGroup,
    memberCount: Int,
    pendingCount: Int,
    onPickContact: () -> Unit,
    onManual: () -> Unit,
    onInvite: () -> Unit,
    onDismiss: () -> Unit
) {
    // The navigation bar padding keeps the bottom content above the system bar, and the 12 dp
    // spacing sets an even gap between every child.
    Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 20.dp).padding(bottom = 20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(R.string.rist5_add_title), color = AppColors.heading, fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
        // The format arguments go in the order name, member count, pending count, so the
        // placeholders in the resource must follow that same order.
        Text(stringResource(R.string.rist5_add_sub, summary.name, memberCount, pendingCount), fontSize = 14.sp, color = SheetColors.muted)

        // Only this row passes the recommended label and the true flag, so the other two rows rely
        // on the defaults of AddOptionRow.
        AddOptionRow(g8.c0_2.a(), stringResource(R.string.rist5_pick_contact), stringResource(R.string.rist5_pick_contact_sub), stringResource(R.string.rist5_recommended), true, onClick = onPickContact)
        AddOptionRow(g8.y5_2.a(), stringResource(R.string.rist5_manual), stringResource(R.string.rist5_manual_sub), onClick = onManual)
        AddOptionRow(g8.r7_2.a(), stringResource(R.string.rist5_invite), stringResource(R.string.rist5_invite_sub), onClick = onInvite)

        // The note depends only on summary.isLocal and never on the counts.
        if (summary.isLocal) {
            InfoNote(stringResource(R.string.rist5_local_note))
        }

        Text(stringResource(R.string.rist5_privacy), fontSize = 12.sp, color = SheetColors.muted, lineHeight = 18.sp)
        // The button uses the platform's own cancel string, so it follows the system language
        // rather than the app's resources.
        TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.CenterHorizontally)) {
            Text(stringResource(android.R.string.cancel))
        }
    }
}
