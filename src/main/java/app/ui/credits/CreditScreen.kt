package app.ui.credits

import androidx.compose.runtime.Composable
import com.talrara.gestionfinancesperso.presentation.credittracking.CreditTrackingRoute

/** Route credit_tracking: [goWizard] leaves the screen, [goInviteMember] opens the credit wizard. */
@Composable
fun CreditScreen(goWizard: () -> Unit, goInviteMember: () -> Unit) {
    CreditTrackingRoute(onBack = goWizard, onAddCredit = goInviteMember)
}
