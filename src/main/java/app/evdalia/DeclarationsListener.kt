/*
 * Turns Firestore snapshot callbacks into values on a producer channel. Opcode 0 reads a query
 * snapshot of declaration documents into a newest-first list of PaymentDeclaration. Any other
 * opcode reads one document into a RistourneSummary or null. An error sends an empty list or null
 * and returns, so the channel stays open for later events.
 */
package app.evdalia

import app.finance.DeclarationStatus
import app.finance.ImportSource
import app.finance.PaymentDeclaration
import app.finance.RistourneSummary
import app.finance.RistourneSummaryItem
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.channels.ProducerScope

internal class DeclarationsListener(
    private val emitter: ProducerScope<Any?>,
    private val owner: MemberRepository,
    private val opcode: Int,
) : EventListener<Any?> {

    override fun onEvent(value: Any?, error: FirebaseFirestoreException?) {
        when (opcode) {
            0 -> {
                // On error, opcode 0 sends an empty list, so a failed listen looks the same as
                // having no declarations.
                val snapshot = value as QuerySnapshot?
                if (error != null) { emitter.trySend(emptyList<PaymentDeclaration>()); return }
                // A document is dropped if it has no data, no string memberId or no numeric
                // periodIndex. Other missing fields fall back to defaults, such as an empty
                // periodKey and a zero amount.
                val declarations = (snapshot?.documents ?: emptyList<DocumentSnapshot>()).mapNotNull { document ->
                    val data = document.data ?: return@mapNotNull null
                    PaymentDeclaration(
                        id = document.reference.id,
                        memberId = data["memberId"] as? String ?: return@mapNotNull null,
                        periodIndex = (data["periodIndex"] as? Number)?.toInt()
                            ?: return@mapNotNull null,
                        periodKey = data["periodKey"] as? String ?: "",
                        amountMinor = (data["amountMinor"] as? Number)?.toLong() ?: 0,
                        method = runCatching {
                            // An absent or unknown method name makes valueOf throw, and
                            // runCatching turns that into ImportSource.OTHER.
                            ImportSource.valueOf(
                                data["method"] as? String ?: "",
                            )
                        }.getOrDefault(ImportSource.OTHER),
                        reference = data["reference"] as? String,
                        message = data["message"] as? String,
                        hasReceipt = (data["receiptPath"] as? String).isNullOrBlank().not(),
                        status = runCatching {
                            // The status is parsed the same way: an absent or unknown status
                            // string becomes PENDING.
                            DeclarationStatus.valueOf(
                                data["status"] as? String ?: "",
                            )
                        }.getOrDefault(DeclarationStatus.PENDING),
                        reason = data["reason"] as? String,
                        createdAtEpochMs = (data["createdAtEpochMs"] as? Number)?.toLong() ?: 0,
                    )
                }
                // Sorts newest first; a declaration with no createdAtEpochMs counts as 0 and ends
                // up last.
                emitter.trySend(declarations.sortedByDescending { it.createdAtEpochMs })
            }
            else -> {
                // On error this branch sends null, the same value as for a missing document.
                val snapshot = value as DocumentSnapshot?
                if (error != null) { emitter.trySend(null); return }
                val data = snapshot?.data
                val summary = data?.let {
                    // A missing or non-list items field gives an empty list. Entries that are not
                    // maps or that lack a numeric period are skipped.
                    val items = (it["items"] as? List<*>) ?: emptyList<Any>()
                    val parsedItems = items.mapNotNull { entry ->
                        val map = entry as? Map<*, *> ?: return@mapNotNull null
                        // period, beneficiaries, paidCount, collectedMinor (a Java class: by position).
                        RistourneSummaryItem(
                            (map["period"] as? Number)?.toInt()
                                ?: return@mapNotNull null,
                            (map["beneficiaries"] as? Number)?.toInt() ?: 0,
                            (map["paidCount"] as? Number)?.toInt() ?: 0,
                            (map["collectedMinor"] as? Number)?.toLong() ?: 0,
                        )
                    }
                    // periods falls back to the number of parsed items, so three valid items and
                    // no periods field give 3. Items are ordered by ascending period.
                    RistourneSummary(
                        membersCount = (it["membersCount"] as? Number)?.toInt() ?: 0,
                        totalParts = (it["totalParts"] as? Number)?.toInt() ?: 0,
                        periods = (it["periods"] as? Number)?.toInt() ?: parsedItems.size,
                        expectedPerPeriodMinor = (it["expectedPerPeriodMinor"] as? Number)?.toLong()
                            ?: 0,
                        items = parsedItems.sortedBy { item -> item.period },
                    )
                }
                // summary is null when the snapshot is null or its document has no data.
                emitter.trySend(summary)
            }
        }
    }
}
