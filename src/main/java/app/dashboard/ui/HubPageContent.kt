/*
 * Animates changes of the enum page with AnimatedContent and lays each page out as a full-width,
 * centred column with fixed spacing; the caller's lambda draws whichever page it is handed.
 */
package app.dashboard.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** Animates between pages; each page is laid out as a full-width column with the given spacing. */
@Composable
internal fun <P : Enum<P>> HubPageContent(
    page: P,
    spacing: Dp,
    content: @Composable ColumnScope.(P) -> Unit,
) {
    // Each change of page starts a transition in which the old and new pages can compose together.
    AnimatedContent(targetState = page) { current ->
        Column(
            modifier = Modifier.fillMaxWidth(1f),
            verticalArrangement = Arrangement.spacedBy(spacing),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Passing current rather than page keeps the outgoing page drawing its own content
            // while it animates out.
            content(current)
        }
    }
}
