/*
 * Maps an integer selector, fixed at construction, to one of twenty-nine small composable
 * fragments, mostly button labels read from string resources. Each invoke picks the matching
 * composable lambda, casts it to a plain three-argument function and calls it with the three
 * arguments unchanged. Any selector outside 0 to 28, negatives included, falls back to the common
 * cancel label. The result is always Unit, so callers use it only for the UI it emits.
 */
package app.ui


import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.dashboard.ui.SharedUiComponents
import app.entry.ColorTokens
import kotlin.jvm.functions.Function3
import com.talrara.gestionfinancesperso.R

/**
 * One instance always renders the same fragment, because the selector cannot change after
 * construction.
 */
class ActionContentLambda(private val selector: Int) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Every branch ignores its lambda argument, so p1 has no visible effect; p2 and p3 are only
     * passed through to the cast call.
     */
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The when picks the lambda on every call, so the choice costs one branch per composition;
        // nothing is cached between invocations.
        val content: @Composable (Any?) -> Unit =
            when (selector) {
                0 -> { _ ->
                    Text(stringResource(R.string.evdalia_graft_cta))
                }
                1 -> { _ ->
                    Text(stringResource(R.string.common_cancel))
                }
                2 -> { _ ->
                    Text(stringResource(R.string.evdalia_add_manual_cta))
                }
                3 -> { _ ->
                    Text(stringResource(R.string.evdalia_add_mw_cta))
                }
                4 -> { _ ->
                    Text(stringResource(R.string.evdalia_account_required_cta))
                }
                // This is the only label coloured with AppColors.closeAction; the neighbouring
                // save and cancel labels use the default text colour.
                5 -> { _ ->
                    Text(stringResource(R.string.entry_close), color = AppColors.closeAction)
                }
                6 -> { _ ->
                    Text(stringResource(R.string.common_save))
                }
                7 -> { _ ->
                    Text(stringResource(R.string.common_cancel))
                }
                8 -> { _ ->
                    Text(stringResource(R.string.account_sign_out))
                }
                9 -> { _ ->
                    Text(stringResource(R.string.account_cancel))
                }
                // Centring matters only when the text wraps over several lines; a single line
                // looks the same either way.
                10 -> { _ ->
                    Text(stringResource(R.string.account_later), textAlign = TextAlign.Center)
                }
                11 -> { _ ->
                    Text(stringResource(R.string.admin_search))
                }
                12 -> { _ ->
                    Text(stringResource(R.string.common_delete))
                }
                13 -> { _ ->
                    Text(stringResource(R.string.journal_split_review_open))
                }
                14 -> { _ ->
                    Text(stringResource(R.string.journal_split_review_ignore))
                }
                15 -> { _ ->
                    Text(stringResource(R.string.common_cancel))
                }
                // The title and subtitle stack vertically, with the headline style above the
                // smaller secondary-coloured body text.
                16 -> { _ ->
                    Column {
                        Text(stringResource(R.string.journal_title), color = AppColors.heading, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.headlineSmall)
                        Text(stringResource(R.string.journal_subtitle), color = AppColors.secondaryText, style = MaterialTheme.typography.bodySmall)
                    }
                }
                17 -> { _ ->
                    val s = stringResource(R.string.journal_empty)
                    // The 12.dp vertical padding spaces the empty-journal message from whatever
                    // surrounds it; the other labels have no padding of their own.
                    Text(s, modifier = Modifier.padding(vertical = 12.dp), color = AppColors.secondaryText)
                }
                // The box fills all the space its parent gives it and paints a rounded
                // error-container background, with the delete icon centred vertically at the end
                // edge after 20.dp of horizontal padding.
                18 -> { _ ->
                    Box(
                        modifier = Modifier.fillMaxSize().background(
                            MaterialTheme.colorScheme.errorContainer,
                            RoundedCornerShape(14.dp)
                        ).padding(horizontal = 20.dp),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        // The icon's content description reuses the common delete string, so it
                        // reads the same as the delete labels at selectors 12 and 27.
                        Icon(Icons.Default.Delete,
                            contentDescription = stringResource(R.string.common_delete),
                            tint = MaterialTheme.colorScheme.onErrorContainer
                        )
                    }
                }
                // Selectors 19 to 21 take their colours from ColorTokens rather than AppColors,
                // marking OK and save as confirm actions and cancel as a dismiss action.
                19 -> { _ ->
                    Text(stringResource(R.string.common_ok), color = ColorTokens.confirmAction)
                }
                20 -> { _ ->
                    Text(stringResource(R.string.common_save), color = ColorTokens.confirmAction)
                }
                21 -> { _ ->
                    Text(stringResource(R.string.common_cancel), color = ColorTokens.dismissAction)
                }
                22 -> { _ ->
                    Text(stringResource(R.string.capacity_ask_pay))
                }
                23 -> { _ ->
                    Text(stringResource(R.string.capacity_ask_invest))
                }
                24 -> { _ ->
                    SharedUiComponents.SectionTitle(stringResource(R.string.charges_section_common))
                }
                25 -> { _ ->
                    SharedUiComponents.SectionTitle(stringResource(R.string.charges_section_history))
                }
                26 -> { _ ->
                    Text(stringResource(R.string.charges_custom_add))
                }
                27 -> { _ ->
                    Text(stringResource(R.string.common_delete))
                }
                28 -> { _ ->
                    Text(stringResource(R.string.credit_guide_sheet_open))
                }
                else -> { _ ->
                    Text(stringResource(R.string.common_cancel))
                }
            }
        // A composable lambda with one argument runs as (argument, composer, changed flags).
        @Suppress("UNCHECKED_CAST")
        (content as (Any?, Any?, Any?) -> Any?)(p1, p2, p3)
        // The lambda's own result is discarded, so callers always receive Unit whichever branch
        // ran.
        return Unit
    }
}
