/*
 * Keeps one group's live Firestore state in shared refs: three listeners of this one class, each
 * with its own mode, parse the contacts map, the group document or the members query into their
 * own target ref. After each parse, the shared refs go to GroupStore.emit together with the
 * ProducerScope sink. A listener error closes the sink in modes 1 and 2, which ends the producer.
 * Members are parsed with MemberRepository.parseMember, so they follow the same skip and default
 * rules as one-shot fetches.
 */
package app.evdalia

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import app.finance.MemberContact
import kotlinx.coroutines.channels.ProducerScope
import kotlin.jvm.internal.Ref

/**
 * Firestore listener shared by three snapshots, picked by [mode]:
 *  - 0: the group document's `contacts` map,
 *  - 1: the group document itself,
 *  - 2: the group's members subcollection.
 * The parsed value goes into [target], then everything is republished through [GroupStore.emit].
 */
class SnapshotListener(
    val sink: ProducerScope<Any?>,
    val target: Ref.ObjectRef<Any?>,
    val repository: MemberRepository,
    val firstOther: Ref.ObjectRef<Any?>,
    val secondOther: Ref.ObjectRef<Any?>,
    val hasMembers: Boolean,
    val mode: Int,
) : EventListener<Any> {

    /**
     * Secondary constructor for the contacts listener: it reorders the arguments into the primary
     * constructor and fixes mode to 0.
     */
    constructor(
        target: Ref.ObjectRef<Any?>,
        repository: MemberRepository,
        firstOther: Ref.ObjectRef<Any?>,
        secondOther: Ref.ObjectRef<Any?>,
        sink: ProducerScope<Any?>,
        hasMembers: Boolean,
    ) : this(sink, target, repository, firstOther, secondOther, hasMembers, 0)

    override fun onEvent(value: Any?, error: FirebaseFirestoreException?) {
        when (mode) {
            0 -> {
                val snapshot = value as DocumentSnapshot?
                // Errors on the contacts snapshot are ignored.
                if (error == null) {
                    // A missing document, missing field or non-map `contacts` value gives null
                    // here and becomes an empty map below, so emit still runs.
                    val contacts = snapshot?.data?.get("contacts") as? Map<*, *>
                    // For example, {"m1": {"phone": "x"}, 7: {...}} yields only m1, with email
                    // null and whatsapp true.
                    target.element = contacts?.entries?.mapNotNull { (key, entry) ->
                        val memberId = key as? String ?: return@mapNotNull null
                        val fields = entry as? Map<*, *> ?: return@mapNotNull null
                        memberId to MemberContact(
                            fields["phone"] as? String,
                            fields["email"] as? String,
                            fields["whatsapp"] as? Boolean ?: true,
                        )
                    }?.toMap() ?: emptyMap<String, MemberContact>()
                    // Mode 0 passes its own target in the fourth argument slot, mode 1 in the
                    // first and mode 2 in the second.
                    GroupStore.emit(firstOther, secondOther, sink, target, hasMembers)
                }
            }

            1 -> {
                val snapshot = value as DocumentSnapshot?
                if (error != null) {
                    // Closing with the error ends the producer, and no later snapshots are
                    // republished through this sink.
                    sink.close(error)

                    return
                }

                // A null snapshot or a deleted document returns without touching target, so the
                // last parsed group stays in place and nothing is emitted.
                if (snapshot == null) {
                    return
                }

                val data = snapshot.data

                if (data == null) {
                    return
                }

                // Non-string entries are dropped, so ["a", 5, "b"] becomes ["a", "b"].
                val payoutOrder = (data["payoutOrder"] as? List<*>)?.mapNotNull { it as? String } ?: emptyList()

                val memberUids = (data["memberUids"] as? List<*>)?.mapNotNull { it as? String } ?: emptyList()

                // Each absent or mistyped field falls back to the default written beside it. The
                // nullable fields (managementFeeMinor, managerUid, lockedAtEpochMs) stay null
                // instead.
                val parsed = EvdaliaGroup(
                    groupId = snapshot.id,
                    groupName = (data["name"] as? String) ?: "",
                    inviteCode = (data["inviteCode"] as? String) ?: "",
                    managerMwCode = (data["managerMwCode"] as? String) ?: "",
                    frequency = (data["frequency"] as? String) ?: "MONTHLY",
                    cycleMonths = (data["cycleMonths"] as? Number)?.toInt() ?: 12,
                    contributionMinor = (data["contributionMinor"] as? Number)?.toLong() ?: 0,
                    currencyCode = (data["currencyCode"] as? String) ?: "XAF",
                    startEpochMs = (data["startEpochMs"] as? Number)?.toLong() ?: 0,
                    payoutOrder = payoutOrder,
                    updatedAtEpochMs = (data["updatedAtEpochMs"] as? Number)?.toLong() ?: 0,
                    mode = (data["mode"] as? String) ?: "SIMPLE",
                    tiersMinor = (data["tiersMinor"] as? List<*>)?.mapNotNull { (it as? Number)?.toLong() } ?: emptyList(),
                    periods = (data["periods"] as? Number)?.toInt() ?: 0,
                    managementFeeMinor = (data["managementFeeMinor"] as? Number)?.toLong(),
                    feePolicy = (data["feePolicy"] as? String) ?: "PER_CONTRACT",
                    managerUid = data["managerUid"] as? String,
                    memberUids = memberUids,
                    amountRange = data["amountRange"] as? Boolean ?: false,
                    lockedAtEpochMs = (data["lockedAtEpochMs"] as? Number)?.toLong(),
                )

                target.element = parsed

                GroupStore.emit(target, firstOther, sink, secondOther, hasMembers)
            }

            else -> {
                val snapshot = value as QuerySnapshot?
                if (error != null) {
                    sink.close(error)

                    return
                }

                // Documents without data, or with no String displayName, are skipped. sortedBy is
                // stable, so members with equal payoutOrder keep the order the query returned them
                // in.
                val members = (snapshot?.documents ?: emptyList()).mapNotNull { doc ->
                    val data = doc.data
                    if (data != null) repository.parseMember(data, doc.id) else null
                }.sortedBy { it.payoutOrder }

                target.element = members

                GroupStore.emit(firstOther, target, sink, secondOther, hasMembers)
            }
        }
    }
}
