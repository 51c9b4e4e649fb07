package app.onboarding

/** The onboarding steps, in the order the wizard walks them. */
enum class OnboardingStep { CURRENCY, INCOME, PAY, CHARGES, PROJECT, EVDALIA, POPOTE, ACCOUNT }
