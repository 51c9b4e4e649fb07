/*
 * Bridges Firestore snapshot listeners onto a producer channel for one group document under
 * moneywise_tantinets. loadGroup listens to the group document and its members and, when
 * restricted is true, a contacts document, passing the same three Ref holders to every listener.
 * emitJoinResult sends a RemoteSnapshot only after both group and members are set.
 * loadDeclarations streams the declarations subcollection through DeclarationsListener. Each
 * loader suspends in awaitClose until the channel closes, then removes its registrations.
 */
package app.evdalia

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal fun emitJoinResult(
    group: Ref.ObjectRef<RemoteGroup?>,
    members: Ref.ObjectRef<List<RemoteMember>?>,
    emitter: ProducerScope<Any?>,
    contacts: Ref.ObjectRef<Map<String, String>?>,
    restricted: Boolean,
) {
    // Nothing is sent until both group and members are present. Contacts may still be null when
    // the snapshot is sent.
    val groupValue = group.element ?: return
    val memberValues = members.element ?: return
    emitter.trySend(
        RemoteSnapshot(
            group = groupValue,
            members = memberValues,
            contacts = contacts.element,
            isAdmin = restricted.not(),
        ),
    )
}

@Suppress("UNCHECKED_CAST")
internal suspend fun loadDeclarations(
    emitter: ProducerScope<Any?>,
    owner: MemberRepository,
    groupId: String,
    restricted: Boolean,
) {
    val uid = owner.currentUid()
    val collection = FirebaseFirestore.getInstance().collection("moneywise_tantinets")
        .document(groupId).collection("declarations")
    // A restricted caller listens to the whole collection; otherwise the query comes from c
    // applied to the current uid.
    val query = if (restricted) collection else collection.c(uid)
    val registration = query.addSnapshotListener(
        DeclarationsListener(emitter, owner, 0) as EventListener<QuerySnapshot>,
    )
    // awaitClose suspends until the channel closes and then detaches the listener.
    emitter.awaitClose { registration.remove() }
}

@Suppress("UNCHECKED_CAST")
internal suspend fun loadGroup(
    emitter: ProducerScope<Any?>,
    owner: MemberRepository,
    groupId: String,
    restricted: Boolean,
) {
    val uid = owner.currentUid()
    val firestore = FirebaseFirestore.getInstance()
    val groupDocument = firestore.collection("moneywise_tantinets").document(groupId)

    // These holders are created empty and handed to each listener below, so the listeners can read
    // one another's latest values.
    val group = Ref.ObjectRef<RemoteGroup?>()
    val members = Ref.ObjectRef<List<RemoteMember>?>()
    val contacts = Ref.ObjectRef<Map<String, String>?>()

    // The contacts listener is registered only when restricted is true; otherwise its registration
    // is null.
    val contactsRegistration = if (restricted) {
        groupDocument.collection("restricted").document("contacts").addSnapshotListener(
            SnapshotListener(contacts, owner, group, members, emitter, restricted),
        )
    } else {
        null
    }

    val groupRegistration = groupDocument.addSnapshotListener(
        SnapshotListener(emitter, group, owner, members, contacts, restricted, 1),
    )

    val membersCollection = firestore.collection("moneywise_tantinets").document(groupId)
        .collection("members")
    // Members are queried the same way as declarations: the whole collection when restricted, the
    // result of c(uid) otherwise.
    val membersQuery = if (restricted) membersCollection else membersCollection.c(uid)
    val membersRegistration = membersQuery.addSnapshotListener(
        SnapshotListener(emitter, members, owner, group, contacts, restricted, 2),
    )

    // All registrations are removed together when the channel closes; the safe call skips the
    // contacts registration when it was never created.
    emitter.awaitClose {
        groupRegistration.remove()
        membersRegistration.remove()
        contactsRegistration?.remove()
    }
}
