package app.onboarding

/** The evdalia (tontine) choice of onboarding: later, open a group, or join one. */
enum class EditorEvent { LATER, OPEN, JOIN }
