/*
 * Supplies composable content picked by an integer kind: mostly single button labels, plus a
 * centered title-and-body column for the empty dashboard card. The class implements a composable
 * function type, so an instance can go straight into any slot that expects composable content. The
 * kind is fixed at construction and decides what invoke draws.
 */
package app.actions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.dashboard.baseColor
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.wealth.colorInfo
import com.talrara.gestionfinancesperso.R

/**
 * Button labels and the empty dashboard card content, selected by [kind].
 */
internal class ActionButtonContent(private val kind: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Kinds 0 through 28 each map to a fixed label. Any other value, including a negative one,
        // falls through to the delete label. Kinds 17 and 25 both show the same cancel text.
        when (kind) {
            0 -> Text(stringResource(R.string.daf_hub_tile_dream))
            1 -> Text(stringResource(R.string.dream_project_gate_cta))
            2 -> Text(stringResource(R.string.dream_project_open_ristourne))
            3 -> Text(stringResource(R.string.dream_project_open_directory))
            4 -> Text(stringResource(R.string.directory_retry))
            5 -> Text(stringResource(R.string.directory_call))
            6 -> Text(stringResource(R.string.directory_site))
            7 -> Text(stringResource(R.string.directory_map))
            8 -> Text(stringResource(R.string.wealth_asset_add))
            9 -> Text(stringResource(R.string.wealth_future_make_plan))
            10 -> Text(stringResource(R.string.wealth_asset_save))
            // Only this wealth label sets an explicit colorInfo tint; the other wealth labels take
            // the color their container supplies.
            11 -> Text(stringResource(R.string.wealth_asset_delete), color = colorInfo)
            12 -> Text(stringResource(R.string.catalog_sync_apply))
            13 -> Text(stringResource(R.string.catalog_sync_later))
            14 -> Text(stringResource(R.string.obligations_manage))
            // Kind 15 is not a button label. It lays out the empty dashboard message as a padded
            // column, with its two lines centered and spaced 8dp apart.
            15 -> Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(stringResource(R.string.dashboard_empty_title), style = MaterialTheme.typography.titleMedium)
                Text(stringResource(R.string.dashboard_empty_body), style = MaterialTheme.typography.bodyMedium)
            }
            16 -> Text(stringResource(R.string.obligation_uncheck_confirm))
            17 -> Text(stringResource(R.string.common_cancel))
            18 -> Text(stringResource(R.string.identity_banner_cta))
            19 -> Text(stringResource(R.string.charges_wizard_open))
            // Both home credit labels set their own color, so they keep it whatever content color
            // the button provides; the detail label is also semibold.
            20 -> Text(stringResource(R.string.home_credit_detail), color = AppColors.creditDetail, fontWeight = FontWeight.SemiBold)
            21 -> Text(stringResource(R.string.home_credit_add), color = baseColor)
            22 -> Text(stringResource(R.string.incomes_add_expected))
            23 -> Text(stringResource(R.string.income_receive_confirm))
            24 -> Text(stringResource(R.string.income_undo_confirm))
            25 -> Text(stringResource(R.string.common_cancel))
            26 -> Text(stringResource(R.string.obligation_pay_confirm))
            27 -> Text(stringResource(R.string.windfall_later))
            28 -> Text(stringResource(R.string.windfall_dismiss))
            else -> Text(stringResource(R.string.common_delete))
        }
    }
}
