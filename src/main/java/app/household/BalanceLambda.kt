package app.household

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.SeasonIcons
import app.util.formatDate
import com.talrara.gestionfinancesperso.R

// balance 0 shows the balance line; any other value renders the icon-and-text button content.
@Composable
internal fun BalanceLambda(
    envelopeBalance: Long,
    balance: Int
) {
    when (balance) {
        0 -> {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.household_balance, envelopeBalance),
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }

        else -> {
            // The null contentDescription makes accessibility services skip the icon. The
            // following text carries the meaning.
            Icon(
                imageVector = SeasonIcons.buttonIcon(),
                contentDescription = null
            )
            Text(
                text = formatDate(envelopeBalance),
                modifier = Modifier.padding(start = 10.dp)
            )
        }
    }
}
