/*
 * Draws the annex import screen inside the app theme: a header row with a back button, a title and
 * a summary, above a scrolling body. The body is chosen on each recomposition from the current
 * stage in sharedState and shows the review report, an error view, a done view or a progress
 * spinner. A review selection is written into the state parameter, and the onBack and onAction
 * callbacks are passed on to the child views that use them.
 */
package annex.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.colors.PrimaryTextColor
import app.format.moneyFormatter
import app.theme.AccentColor
import app.theme.AppTheme
import com.talrara.gestionfinancesperso.R

@Composable
internal fun AnnexContent(
    viewModel: ImportViewModel,
    state: MutableState<Int>,
    sharedState: State<AnnexUiState>,
    onBack: () -> Unit,
    onAction: () -> Unit
) {
    AppTheme {
        Column(
            modifier = Modifier.fillMaxSize().background(Color(0xFFF7F5F0))
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().background(HeaderBackground).padding(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
                Text(
                    stringResource(R.string.annex_title),
                    modifier = Modifier.weight(1f),
                    color = PrimaryTextColor,
                    fontSize = 20.sp,
                    fontWeight = n2.k_2.f
                )
                // Label and value are both read from sharedState on each recomposition, so the
                // summary follows every state change.
                HeaderSummary(sharedState.value.headerLabel, sharedState.value.headerValue)
            }
            // weight(1f) gives the body all the height left under the header. verticalScroll comes
            // before padding, so the 16dp inset scrolls with the content.
            Column(
                modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                val tontine = sharedState.value.group
                // The currency falls back to "XAF" when group or its currency is null, for example
                // before a group is loaded. The formatter is rebuilt on each recomposition.
                val xafMoneyFormatter = moneyFormatter(tontine?.currency ?: "XAF")
                // Stage ordinals: 1 review, 2 error, 4 done, 0 and 3 reading or importing.
                when (sharedState.value.stage.ordinal) {
                    1 -> {
                        val current = sharedState.value
                        // remember keeps one lambda instance across recompositions, so
                        // ReportContent gets a stable callback. It writes to the state captured at
                        // first composition.
                        val onSelect = remember { { value: Int -> state.value = value } }
                        ReportContent(current, xafMoneyFormatter, viewModel, onSelect)
                    }
                    2 -> {
                        // Both callbacks are passed, so the error view can run the action or leave
                        // the screen.
                        ErrorContent(sharedState.value.errorMessage, onAction, onBack)
                    }
                    4 -> {
                        // The done view only gets onBack, so leaving is its one way out.
                        DoneContent(sharedState.value.importResult, onBack)
                    }
                    0, 3 -> {
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(top = 48.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            CircularProgressIndicator(color = AccentColor)
                            // Both loading stages share this layout. The text is annex_reading
                            // only for READING, and any other stage here shows annex_importing.
                            Text(
                                stringResource(
                                    if (sharedState.value.stage == AnnexUiState.Stage.READING) R.string.annex_reading
                                    else R.string.annex_importing
                                ),
                                color = PrimaryTextColor,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
