/*
 * Shows the month's AI briefing and the remaining question quota from DafUiState in a modal bottom
 * sheet; dismissing it is left to the caller.
 */
package app.ui.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.common.AiColors
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.presentation.daf.DafUiState

/** The AI assistant's sheet: the month's briefing and what is left of the question quota. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AiAssistantSheet(state: DafUiState, onDismiss: () -> Unit) {
    val ai = state.ai
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(R.string.daf_hub_group_ai), color = AiColors.accent, fontWeight = FontWeight.SemiBold)
            // A missing briefing shows the "unavailable" text rather than an empty line.
            Text(ai.briefing?.text ?: stringResource(R.string.daf_ai_unavailable), style = MaterialTheme.typography.bodyMedium)
            // The quota line appears only once remaining is known, and then always next to the
            // limit, as in "remaining of limit".
            ai.remaining?.let { Text(stringResource(R.string.daf_hub_ai_quota, it, ai.limit), style = MaterialTheme.typography.labelMedium) }
        }
    }
}
