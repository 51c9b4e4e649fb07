/*
 * Packs one of two zero-argument actions into a single function object. Kinds 0 to 3 call
 * dismissSheet with a view model and a callback; kind 4, set only by the second constructor,
 * launches a phone contact pick through an activity result launcher. Both constructors store their
 * arguments in the untyped target and argument fields, and invoke casts them back by kind. The
 * first constructor given any kind outside 0 to 3 reaches the launcher branch, where the casts
 * throw.
 */
package app.entry

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.ContactsContract
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.ui.FormSource
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.l_2

/**
 * The casts back to Function0<Unit> and MutableState<FormSource> cannot check their type arguments
 * at runtime, so a wrong type argument shows up only when the value is used.
 */
@Suppress("UNCHECKED_CAST")
class SheetActionRef : FunctionReferenceImpl, Function0<Unit> {
    val kind: Int
    val target: Any?
    val argument: Any?

    constructor(
        viewModel: EntryViewModel,
        callback: Function0<Unit>,
        kind: Int
    ) : super(
        0,
        l_2::class.java,
        "dismissSheet",
        "EntryAssistantSheet\$dismissSheet(Lcom/example/gestionfinancesperso/presentation/entry/EntryViewModel;Lkotlin/jvm/functions/Function0;)V",
        0
    ) {
        this.kind = kind
        target = viewModel
        argument = callback
    }

    constructor(
        launcher: ManagedActivityResultLauncher<Intent, *>,
        resultState: MutableState<FormSource>
    ) : super(
        0,
        l_2::class.java,
        "pickContact",
        "RistourneAddMemberFlow\$pickContact(Landroidx/activity/compose/ManagedActivityResultLauncher;Landroidx/compose/runtime/MutableState;)V",
        0
    ) {
        kind = 4
        target = launcher
        argument = resultState
    }

    override fun invoke() {
        when (kind) {
            0 -> dismissSheet(target as EntryViewModel, argument as Function0<Unit>)
            1 -> dismissSheet(target as EntryViewModel, argument as Function0<Unit>)
            2 -> dismissSheet(target as EntryViewModel, argument as Function0<Unit>)
            3 -> dismissSheet(target as EntryViewModel, argument as Function0<Unit>)
            else -> {
                val launcher = target as ManagedActivityResultLauncher<Intent, *>
                val resultState = argument as MutableState<FormSource>
                // Opens the phone contact picker; records the failure when no app can handle it.
                try {
                    val intent = Intent(
                        "android.intent.action.PICK",
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                    )
                    // launch returns no result; the picked contact is delivered to the callback
                    // the launcher was registered with, not here.
                    launcher.launch(intent)
                } catch (e: ActivityNotFoundException) {
                    resultState.value = FormSource(null, true)
                }
            }
        }
    }
}
