package app.credit

import androidx.compose.runtime.Composable
import com.talrara.gestionfinancesperso.presentation.credit.CreditRoute

/**
 * Route credit_form (with principal, rate, term and lender arguments, read by the form's view
 * model): [goWizard] leaves the form, [goVolver] opens the credit wizard from the credits card.
 */
@Composable
fun GuideScreen(goWizard: () -> Unit, goVolver: () -> Unit) {
    CreditRoute(onBack = goWizard, onCardClick = goVolver)
}
