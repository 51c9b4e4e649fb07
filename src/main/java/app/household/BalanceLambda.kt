package app.household

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R

// balance 0 shows the balance line.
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

        // The household screen shows only the balance line (balance 0).
        else -> Unit
    }
}
