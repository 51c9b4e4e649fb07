/*
 * Renders the body of a publish dialog as a stateless column: an explanatory text, then either a
 * progress row or an error block, then a close button for invites. The caller controls every part
 * through the parameters, and the only outgoing event is onDismiss.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R

@Composable
private fun PublishInviteContent(
    isInvite: Boolean,
    isBusy: Boolean,
    errorMessage: String?,
    onDismiss: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only this body text depends on isInvite; the busy and error parts look the same for both
        // kinds.
        Text(
            stringResource(if (isInvite) R.string.rist4_publish_invite_body else R.string.rist4_publish_body),
            style = MaterialTheme.typography.bodyMedium,
        )
        // Busy wins over error: while isBusy is true, a non-null errorMessage is not shown, and
        // when neither holds nothing is drawn here.
        when {
            isBusy -> Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularProgressIndicator(Modifier.padding(20.dp), strokeWidth = 2.dp)
                Text(stringResource(R.string.rist4_publish_busy), style = MaterialTheme.typography.bodyMedium)
            }
            errorMessage != null -> Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    stringResource(R.string.rist4_publish_failed),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The raw errorMessage is shown only after passing through publishErrorText, below
                // a fixed failure heading.
                Text(
                    publishErrorText(errorMessage),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // Invites get a close button once publishing is no longer in progress.
        if (isInvite && !isBusy) {
            // Hidden while busy, and never drawn for non-invite publishing, which gets no dismiss
            // button from this composable.
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.rist4_publish_invite_close)) }
        }
    }
}
