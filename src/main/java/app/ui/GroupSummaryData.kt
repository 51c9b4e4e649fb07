package app.ui

import app.finance.Declaration
import app.finance.LedgerEntry
import app.finance.Member
import app.finance.MemberSummary
import app.finance.EvdaliaGroup

/**
 * Group screen data: the group, its members, the ledger, the summary and the
 * departure declarations.
 */
data class Data(
    val group: EvdaliaGroup?,
    val members: List<Member>,
    val ledger: List<LedgerEntry>,
    val summary: MemberSummary?,
    val declarations: List<Declaration>,
    /** Join code of the group, if any. */
    val code: String?,
)
