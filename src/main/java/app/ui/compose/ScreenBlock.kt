package app.ui.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R

/**
 * The household's credit block: the amount typed in [amountState] (minor units of the default currency) is
 * credited to the shared envelope, under the household's title. An amount that is not a number is not sent.
 */
@Composable
internal fun ScreenBlock(
    onCredit: (Long, String) -> Unit,
    amountState: MutableState<String>,
) {
    var amount by amountState
    val title = stringResource(R.string.household_title)
    OutlinedTextField(
        value = amount,
        onValueChange = { amount = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.rist_member_amount)) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    )
    Button(
        onClick = { amount.trim().toLongOrNull()?.let { onCredit(it, title) } },
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
    ) {
        Text(stringResource(R.string.household_credit_cta))
    }
}
