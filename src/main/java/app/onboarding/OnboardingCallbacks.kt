package app.onboarding

import app.finance.IncomeType
import app.finance.ProjectType

/**
 * Callbacks for the onboarding screen, grouped so the composable signatures stay short.
 */
internal class OnboardingCallbacks(
    val onQuery: (String) -> Unit,
    val onSelect: (String) -> Unit,
    val onIncome: (String) -> Unit,
    val onIncomeCategory: (Long) -> Unit,
    val onIncomeReceived: (Boolean) -> Unit,
    val onToggleCharge: (String) -> Unit,
    val onChargeAmount: (String, String) -> Unit,
    // Evdalia step.
    val onProjectType: (ProjectType) -> Unit,
    val onProjectTitle: (String) -> Unit,
    val onProjectWhy: (String) -> Unit,
    val onProjectAmount: (String) -> Unit,
    val onEvdaliaChoice: (EditorEvent) -> Unit,
    val onPopoteMode: (String) -> Unit,
    // Payment-cycle step.
    val onPayStyle: (IncomeType) -> Unit,
    val onPayDay: (Int) -> Unit,
    val onPayLastBusinessDay: (Boolean) -> Unit,
    val onNext: () -> Unit,
    val onSkip: () -> Unit,
    val onBack: () -> Unit,
    val onFinish: () -> Unit,
)
