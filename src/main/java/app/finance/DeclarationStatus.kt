package app.finance

/** Where a member's payment declaration stands with the manager. */
enum class DeclarationStatus { PENDING, CONFIRMED, REJECTED }
