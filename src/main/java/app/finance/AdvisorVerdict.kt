package app.finance

/** Who wrote an assistant answer: the app's own rules, the AI (checked or not), or the fallback. */
enum class AdvisorVerdict { APP, AI, AI_UNVERIFIED, FALLBACK }
