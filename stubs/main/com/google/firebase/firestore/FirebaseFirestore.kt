// Stand-in for Cloud Firestore, which the registry does not serve: one in-memory database per
// process, shared by every user of that process (and by the local API server in tests and at the
// start), so that two users of one machine see each other's groups. It keeps documents in
// collections and subcollections, set (whole or merged), get, queries on field equality or
// list membership with a limit, transactions that read and write as one step, array unions, and
// snapshot listeners that are told of each change at once, on the writing thread.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.util.TreeMap

/**
 * Each Task from these classes is finished before it is returned, and a new listener is first
 * called inside the call that adds it, whereas Firestore finishes tasks later and calls listeners
 * on the main thread by default.
 */
class FirebaseFirestore private constructor() {
    /** Document data by full path ("moneywise_tantinets/g1/members/m1"), in path order. */
    private val documents = TreeMap<String, Map<String, Any?>>()
    private val watchers = mutableListOf<Watcher>()

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    internal fun read(path: String): Map<String, Any?>? = synchronized(this) { documents[path] }

    internal fun readCollection(collectionPath: String): List<Pair<String, Map<String, Any?>>> = synchronized(this) {
        documents.entries
            .filter { it.key.substringBeforeLast('/') == collectionPath }
            .map { it.key to it.value }
    }

    internal fun write(path: String, data: Map<String, Any?>, merge: Boolean) {
        store(path, data, merge)
        changed()
    }

    private fun store(path: String, data: Map<String, Any?>, merge: Boolean) {
        val value = normalize(data) as Map<String, Any?>
        synchronized(this) {
            val old = documents[path]
            // Only a top-level FieldValue is applied, and one inside a nested map is stored as the
            // FieldValue object itself, whereas Firestore applies it at any depth.
            documents[path] = (if (merge && old != null) merged(old, value) else value)
                .mapValues { (key, field) -> if (field is FieldValue) union(old?.get(key)?.takeIf { merge }, field.elements) else field }
        }
    }

    /** Runs [function] under the database lock; its writes are stored only once it returns. */
    fun <T> runTransaction(function: Transaction.Function<T>): Task<T> = try {
        val transaction = Transaction(this)
        val result = synchronized(this) {
            // The function runs exactly once and may read after it writes, whereas Firestore may
            // run it again on contention and refuses a read that follows a write.
            function.apply(transaction).also { transaction.writes.forEach { (path, data, merge) -> store(path, data, merge) } }
        }
        changed()
        Tasks.forResult(result)
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    internal fun watch(watcher: Watcher): ListenerRegistration {
        synchronized(this) { watchers += watcher }
        watcher.deliver()
        return ListenerRegistration { synchronized(this) { watchers -= watcher } }
    }

    private fun changed() {
        val current = synchronized(this) { watchers.toList() }
        current.forEach { it.deliver() }
    }

    /** A listener with the last state it was given, so it hears only of real changes. */
    internal class Watcher(private val state: () -> Any?, private val event: () -> Unit) {
        private var last: Any? = Unit

        fun deliver() {
            val now = state()
            synchronized(this) {
                if (now == last) return
                last = now
            }
            event()
        }
    }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance

        /** Stored as Firestore stores them: whole numbers as Long, decimals as Double, copies of lists and maps. */
        private fun normalize(value: Any?): Any? = when (value) {
            is Int -> value.toLong()
            is Short -> value.toLong()
            is Byte -> value.toLong()
            is Float -> value.toDouble()
            is Map<*, *> -> value.entries.associate { (k, v) -> k.toString() to normalize(v) }
            is Iterable<*> -> value.map(::normalize)
            is Array<*> -> value.map(::normalize)
            else -> value
        }

        private fun merged(old: Map<String, Any?>, new: Map<String, Any?>): Map<String, Any?> =
            old.toMutableMap().apply {
                for ((key, value) in new) {
                    val before = get(key)
                    @Suppress("UNCHECKED_CAST")
                    put(
                        key,
                        if (before is Map<*, *> && value is Map<*, *>) {
                            merged(before as Map<String, Any?>, value as Map<String, Any?>)
                        } else {
                            value
                        },
                    )
                }
            }

        internal fun matches(a: Any?, b: Any?): Boolean = normalize(a) == normalize(b)

        private fun union(old: Any?, elements: List<Any?>): List<Any?> {
            val list = (old as? List<*>).orEmpty()
            return list + elements.filter { it !in list }
        }
    }
}

class Transaction internal constructor(private val firestore: FirebaseFirestore) {
    internal val writes = mutableListOf<Triple<String, Map<String, Any?>, Boolean>>()

    fun get(documentRef: DocumentReference): DocumentSnapshot = DocumentSnapshot(documentRef, firestore.read(documentRef.path))

    fun set(documentRef: DocumentReference, data: Any, options: SetOptions): Transaction {
        @Suppress("UNCHECKED_CAST")
        writes += Triple(documentRef.path, data as Map<String, Any?>, options.merge)
        return this
    }

    fun interface Function<T> {
        fun apply(transaction: Transaction): T
    }
}

class FieldValue private constructor(internal val elements: List<Any?>) {
    companion object {
        @JvmStatic
        fun arrayUnion(vararg elements: Any): FieldValue = FieldValue(elements.toList())
    }
}

class SetOptions private constructor(internal val merge: Boolean) {
    companion object {
        @JvmStatic
        fun merge(): SetOptions = SetOptions(true)
    }
}

fun interface EventListener<in T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException(message: String) : FirebaseException(message)

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    private val filters: List<(Map<String, Any?>) -> Boolean>,
    private val maxCount: Long?,
) {
    /**
     * A missing field reads as null here, so whereEqualTo(field, null) also matches documents
     * without the field, which Firestore leaves out.
     */
    fun whereEqualTo(field: String, value: Any?): Query =
        where { FirebaseFirestore.matches(it[field], value) }

    fun whereArrayContains(field: String, value: Any): Query =
        where { data -> (data[field] as? List<*>)?.any { FirebaseFirestore.matches(it, value) } == true }

    fun limit(limit: Long): Query = Query(firestore, collectionPath, filters, limit)

    fun get(): Task<QuerySnapshot> = Tasks.forResult(snapshot())

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration {
        var current: QuerySnapshot? = null
        return firestore.watch(
            FirebaseFirestore.Watcher(
                state = { snapshot().also { current = it }.documents.map { it.id to it.data } },
                event = { listener.onEvent(current, null) },
            ),
        )
    }

    private fun where(filter: (Map<String, Any?>) -> Boolean) = Query(firestore, collectionPath, filters + filter, maxCount)

    private fun snapshot(): QuerySnapshot {
        val found = firestore.readCollection(collectionPath)
            .filter { (_, data) -> filters.all { it(data) } }
            .let { if (maxCount != null) it.take(maxCount.toInt()) else it }
        return QuerySnapshot(found.map { (path, data) -> DocumentSnapshot(DocumentReference(firestore, path), data) })
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) :
    Query(firestore, path, emptyList(), null) {
    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, "$collectionPath/$documentPath")
}

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String): CollectionReference = CollectionReference(firestore, "$path/$collectionPath")

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(this, firestore.read(path)))

    fun set(data: Any): Task<Void> = set(data, null)

    fun set(data: Any, options: SetOptions?): Task<Void> {
        // Only a Map is accepted, and any other object fails this cast with a ClassCastException,
        // whereas Firestore turns a plain object's properties into fields.
        @Suppress("UNCHECKED_CAST")
        firestore.write(path, data as Map<String, Any?>, options?.merge == true)
        return Tasks.forResult(null)
    }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        firestore.watch(
            FirebaseFirestore.Watcher(
                state = { firestore.read(path) },
                event = { listener.onEvent(DocumentSnapshot(this, firestore.read(path)), null) },
            ),
        )
}

class DocumentSnapshot internal constructor(val reference: DocumentReference, val data: Map<String, Any?>?) {
    val id: String get() = reference.id

    fun exists(): Boolean = data != null

    fun get(field: String): Any? = data?.get(field)

    /**
     * A field of another type gives null from getString and getLong here, whereas Firestore throws
     * for a field holding the wrong type.
     */
    fun getString(field: String): String? = get(field) as? String

    fun getLong(field: String): Long? = (get(field) as? Number)?.toLong()
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)
