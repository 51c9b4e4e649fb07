package app.finance

/** What an inbox item is about. */
enum class InboxKind { INVITE, JOIN_REQUEST, JOIN_DECISION, CHANGE_REQUEST, OTHER }
