/*
 * Builds the choice list as a composable lambda instead of composing it directly, so nothing is
 * drawn until a caller invokes that lambda inside a composition.
 */
package app.entry

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Scrollable column of [choices] as full-width tappable rows; tapping one runs its action and [onChoose].
 */
internal fun choiceListContent(
        choices: List<Pair<String, () -> Unit>>, onChoose: () -> Unit,
): @Composable () -> Unit = {
    Column(Modifier.verticalScroll(rememberScrollState())) {
        // Each row runs its own action before onChoose. Clip comes before clickable so the press
        // ripple stays inside the rounded corners, and padding comes after it so the whole padded
        // row responds to taps. An empty list leaves the column blank.
        for ((label, action) in choices) Text(
                label, Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .clickable(role = Role.Button) { action(); onChoose() }
            .padding(horizontal = 12.dp, vertical = 14.dp),
                color = EntryColors.ChoiceText,
                fontSize = 16.sp,
        )
    }
}
