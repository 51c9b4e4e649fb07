package app.core

import androidx.compose.runtime.Composable
import com.talrara.gestionfinancesperso.presentation.forecast.ForecastRoute

/**
 * The forecast route's screen: an envelope line opens its detail (id, year, month), a debt line
 * opens credit tracking, and the primary action opens the budget assistant.
 */
@Composable
fun BudgetForecastScreen(
    onOpenEnvelope: (Long, Int, Int) -> Any?,
    onOpenCreditTracking: () -> Any?,
    onOpenAssistant: () -> Any?,
    onOpenCredit: () -> Any?,
    onOpenHome: () -> Any?,
) {
    ForecastRoute(
        onMonthlyLine = { id, year, month -> onOpenEnvelope(id, year, month) },
        onDebtLine = { onOpenCreditTracking() },
        onPrimaryAction = { onOpenAssistant() },
    )
}
