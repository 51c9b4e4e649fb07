package app.household

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R

// padding picks the section: 0 = create, 1 = join.
@Composable
internal fun HouseholdSectionLambda(
    onAction: (String) -> Unit,
    valueState: MutableState<String>,
    padding: Int
) {
    when (padding) {
        0 -> {
            // Writes go through the delegate into valueState, so the caller's state always holds
            // the typed name.
            var text by valueState
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.household_name_label)) }
            )
            // The current text is passed as typed, with no trimming or empty check, so an empty
            // name reaches onAction.
            Button(
                onClick = { onAction(text) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
            ) {
                Text(stringResource(R.string.household_create))
            }
        }

        1 -> {
            // This uses the same pattern as the create section, but with the invite code state
            // supplied by the caller.
            var value2 by valueState
            OutlinedTextField(
                value = value2,
                onValueChange = { value2 = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.household_invite_label)) }
            )
            OutlinedButton(
                onClick = { onAction(value2) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
            ) {
                Text(stringResource(R.string.household_join))
            }
        }

        // Only the create (0) and join (1) sections are shown on the household screen.
        else -> Unit
    }
}
