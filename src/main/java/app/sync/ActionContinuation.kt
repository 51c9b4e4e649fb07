/*
 * Runs one of fifteen suspend actions, picked by an integer mode, on two untyped captured values
 * that each branch casts to the types it expects. A mode paired with the wrong values fails with
 * ClassCastException at the first cast. The two secondary constructors fix modes 14 and 13 and set
 * the argument order for them. Branches cover database connection and transaction wrapping, group
 * saves, contact and photo updates, account sign-in and registration, flow emission, backup
 * restore and entry actions. Modes 0, 5, 6, 13 and the else branch return a result; the others
 * return Unit.
 */
package app.sync

import android.graphics.BitmapFactory
import androidx.room.RoomDatabase
import account.AccountForm
import account.AccountMode
import account.AccountViewModel
import app.auth.AccountManager
import app.auth.GoogleAccount
import app.backup.BackupImporter
import app.contacts.ContactViewModel
import app.entries.EntriesViewModel
import app.entries.EntryAction
import app.entries.PrimaryEntryAction
import app.entries.SecondaryEntryAction
import app.mappers.toPaymentEntity
import app.mappers.toRecordEntity
import app.model.BackupData
import app.model.ContactDetails
import app.model.PhotoRef
import app.records.RecordChange
import app.records.RecordDraft
import app.sync2.EvdaliaRepository
import app.evdalia.EvdaliaGroup
import com.google.firebase.auth.AuthCredential
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.NULL
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import m0.n_2
import m0.r_2
import x3.s0_2
import x3.x_2

/**
 * Suspend block that runs one of several captured actions, chosen by [mode].
 */
class ActionContinuation(
    private val first: Any?,
    private val second: Any?,
    private val mode: Int,
) : suspend () -> Any? {

    /**
     * The arguments are swapped so the database sits in first. Mode 14 reaches the else branch,
     * which runs block inside a manual transaction.
     */
    constructor(block: suspend () -> Any?, database: RoomDatabase) : this(database, block, 14)

    /**
     * Mode 13 reads only second, so first stays null.
     */
    constructor(store: x_2) : this(null, store, 13)

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override suspend fun invoke(): Any? {
        // Any mode outside 0 to 13, not just 14, falls into the transaction branch.
        return when (mode) {
            0 -> {
                val database = first as RoomDatabase
                val block = second as suspend () -> Any?
                database.useConnection(false) { block() }
            }
            1 -> {
                val repository = second as EvdaliaRepository
                val group = first as EvdaliaGroup
                // Each half is written only when its flag is set. An unchanged group makes no DAO
                // call, and a group with both flags set makes two separate DAO calls.
                if (group.groupChanged) {
                    repository.database.groupDao().saveGroup(group.group)
                }
                if (group.membersChanged) {
                    repository.database.groupDao().saveMembers(group.members)
                }
                Unit
            }
            2 -> {
                val state = first as r_2
                androidx.compose.material3.internal.a_2.a(
                    n_2(state, 0),
                    k0.f_2(second as ch.f_2, state, null, 5),
                )
                Unit
            }
            3 -> {
                val viewModel = first as ContactViewModel
                // With no member loaded, the branch returns early, so nothing is saved and no
                // message is set.
                val member = viewModel.uiState.value.member ?: return Unit
                viewModel.repository.saveContact(member.id, second as ContactDetails)
                // The message is set only after saveContact returns without throwing.
                viewModel.mutableUiState.update { it.copy(message = "contact_saved") }
                Unit
            }
            4 -> {
                val viewModel = first as ContactViewModel
                val member = viewModel.uiState.value.member ?: return Unit
                val bytes = viewModel.repository.downloadPhoto(member.id, (second as PhotoRef).path)
                // Decoding runs on Dispatchers.Default, off the caller's dispatcher.
                // decodeByteArray returns null for bytes it cannot decode, so photo can become
                // null.
                val bitmap = withContext(Dispatchers.Default) {
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                }
                viewModel.mutableUiState.update { it.copy(photo = bitmap) }
                Unit
            }
            5 -> {
                (first as AccountViewModel).accountManager.signInWithGoogle(second as GoogleAccount)
            }
            6 -> {
                val viewModel = second as AccountViewModel
                val form = first as AccountForm
                // Any mode other than CREATE is treated as a sign-in that uses only the email and
                // password.
                if (form.mode == AccountMode.CREATE) {
                    viewModel.accountManager.register(
                        form.firstName,
                        form.lastName,
                        form.email,
                        form.password,
                        form.phone,
                        form.currency,
                    )
                } else {
                    viewModel.accountManager.signIn(form.email, form.password)
                }
            }
            7 -> {
                // The NULL marker stands for a real null value, so it is mapped back to null
                // before emitting.
                val lastValue = second as Ref.ObjectRef<Any?>
                val value = lastValue.element
                (first as FlowCollector<Any?>).emit(if (value === NULL) null else value)
                // The element is cleared only after emit returns, so a throwing emit leaves the
                // pending value in place.
                lastValue.element = null
                Unit
            }
            8 -> {
                val data = second as BackupData
                val importer = first as BackupImporter
                // The restore runs in a fixed order: groups, then entries, then records and
                // payments, each mapped to an entity one item at a time.
                importer.restoreGroups(data.groups)
                importer.restoreEntries(data.entries, 0)
                importer.database.backupDao().insertRecords(data.records.map { toRecordEntity(it) })
                importer.database.backupDao().insertPayments(data.payments.map { toPaymentEntity(it) })
                Unit
            }
            9 -> {
                (first as AccountManager).auth.signInWithCredential(second as AuthCredential).await()
                Unit
            }
            10 -> {
                val viewModel = second as EntriesViewModel
                // Only the entry's id is passed on. Primary and secondary actions go to different
                // repository calls.
                when (val action = first as EntryAction) {
                    is PrimaryEntryAction -> viewModel.repository.applyPrimary(action.entry.id)
                    is SecondaryEntryAction -> viewModel.repository.applySecondary(action.entry.id)
                }
                Unit
            }
            11 -> {
                (first as EntriesViewModel).store.saveDraft(second as RecordDraft)
                Unit
            }
            12 -> {
                (first as EntriesViewModel).store.applyChange(second as RecordChange)
                Unit
            }
            13 -> {
                val store = second as x_2
                // A failed read is reported as a read error carrying the current version.
                val state = try {
                    store.g(true)
                } catch (e: Throwable) {
                    s0_2(e, store.h().b())
                }
                // The second element is true whether the read succeeded or failed.
                Pair(state, true)
            }
            else -> {
                val database = first as RoomDatabase
                // setTransactionSuccessful is reached only when the block returns normally. If the
                // block throws, endTransaction in finally rolls the transaction back and the
                // exception propagates.
                database.beginTransaction()
                try {
                    val result = (second as suspend () -> Any?)()
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
            }
        }
    }
}
