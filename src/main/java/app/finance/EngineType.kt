package app.finance

/** Which engine read a scanned text: the app's own rules, or the on-device model. */
enum class EngineType { LOCAL_RULES, GEMINI_NANO }
