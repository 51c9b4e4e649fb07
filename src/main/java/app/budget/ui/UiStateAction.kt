/*
 * Packs many small UI callbacks into one function object: the constructor fixes an integer kind
 * and up to two captured values, and invoke casts them to the types that kind expects before
 * acting. The role of each argument depends on the kind, so either one may hold the state, the
 * callback or the data. Passing a kind with values of other types fails with a ClassCastException
 * when invoke runs.
 */
package app.budget.ui

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import app.finance.AccountBalance
import app.finance.AccountKind
import app.finance.Category
import app.finance.CategoryGroup
import app.finance.Country
import app.finance.EnvelopeKind
import app.finance.Frequency
import app.finance.ImportSource
import app.finance.PageLocation
import app.finance.PaymentDeclaration
import app.budget3.EnvelopeAdjustProposal
import app.nav.Tab
import app.notify.RistourneReminderLoader
import app.notify.ScheduledReminder
import app.onboarding.EditorEvent
import app.onboarding.OnboardingCallbacks
import app.onboarding.OnboardingStep
import app.settings.AdminState
import app.settings.HomeViewModel
import app.settings.SettingsUiState
import app.ui.AddedMember
import app.ui.FinanceViewModel
import app.ui.ReminderViewModel
import app.ui.RistourneUiState
import app.ui.RosterDraft
import com.talrara.gestionfinancesperso.R
import kotlinx.coroutines.flow.update

/**
 * Actions UI sans argument, choisies par `kind`, qui agissent sur deux valeurs capturées.
 */
private class UiStateAction(
    private val kind: Int,
    private val arg1: Any? = null,
    private val arg2: Any? = null,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            // Kinds 0 to 3, 19, 23, 24 and 28 write arg1 into the MutableState held in arg2; kind
            // 3 stores only the group's groupId.
            0 -> (arg2 as MutableState<AccountBalance?>).value = arg1 as AccountBalance
            1 -> (arg2 as MutableState<AccountKind?>).value = arg1 as AccountKind
            2 -> (arg2 as MutableState<EnvelopeKind?>).value = arg1 as EnvelopeKind
            3 -> (arg2 as MutableState<String?>).value = (arg1 as CategoryGroup).groupId
            // Kinds 4 to 7 reverse the roles: arg1 is the callback, and arg2 or the id taken from
            // it is what it receives.
            4 -> (arg1 as (EnvelopeKind) -> Unit).invoke(arg2 as EnvelopeKind)
            5 -> (arg1 as (String) -> Unit).invoke((arg2 as CategoryGroup).groupId)
            6 -> (arg1 as (String) -> Unit).invoke((arg2 as Category).categoryId)
            7 -> (arg1 as (String) -> Unit).invoke((arg2 as EnvelopeAdjustProposal).lineId)
            // Text that does not parse as a Long yields 0, so "12a" or an empty field passes 0L
            // with the fixed label.
            8 ->
                (arg1 as (Long, String) -> Unit)
                    .invoke((arg2 as MutableState<String>).value.toLongOrNull() ?: 0L, "Enveloppe maison")
            // The only kind whose result is not Unit: true only when the whole text matches, not
            // just part of it.
            9 -> return (arg1 as Regex).matches(arg2 as CharSequence)
            // popUpTo removes back-stack entries above the Budget route before the tab is shown,
            // so switching tabs does not pile up destinations.
            10 -> (arg1 as NavController).navigate((arg2 as Tab).route) { popUpTo(route = Tab.Budget.route) }
            11 -> {
                (arg2 as MutableState<Boolean>).value = true
                (arg1 as MutableState<Boolean>).value = true
            }
            // Assistant premier lancement : Terminer sur l'étape du compte, Suivant sinon.
            12 -> {
                val step = arg1 as OnboardingStep
                val cb = arg2 as OnboardingCallbacks
                if (step == OnboardingStep.ACCOUNT) cb.onFinish() else cb.onNext()
            }
            13 -> (arg1 as (EditorEvent) -> Unit).invoke(arg2 as EditorEvent)
            14 -> (arg1 as OnboardingCallbacks).onIncomeCategory((arg2 as Category).categoryId)
            15 -> (arg1 as (String?) -> Unit).invoke((arg2 as Country).iso2)
            16 -> (arg1 as HomeViewModel).setPaymentMethod((arg2 as AccountKind).name)
            17 -> {
                // Without a user code nothing is shared and Unit is returned at once.
                val code = (arg1 as SettingsUiState).userCode ?: return Unit
                val ctx = arg2 as android.content.Context
                val send =
                    android.content
                        .Intent(android.content.Intent.ACTION_SEND)
                        .apply {
                            type = "text/plain"
                            putExtra(android.content.Intent.EXTRA_TEXT, ctx.getString(R.string.settings_share_code_text, code))
                        }
                // runCatching drops any exception thrown by startActivity, so a failed launch has
                // no effect.
                runCatching {
                    ctx.startActivity(android.content.Intent.createChooser(send, null as CharSequence?))
                }
            }

            // The admin state is reset to null before the view model clears its edit session.
            18 -> {
                val vm = arg1 as HomeViewModel
                (arg2 as MutableState<AdminState?>).value = null
                vm.clearEditSession()
            }
            19 -> (arg2 as MutableState<RosterDraft?>).value = arg1 as RosterDraft
            20 -> {
                // The new draft gets one more than the highest roster id: an empty roster gives 0,
                // and ids 2 and 5 give 6.
                val nextId =
                    ((arg1 as RistourneUiState).roster.maxOfOrNull { it.id } ?: -1) + 1
                (arg2 as MutableState<RosterDraft?>).value = RosterDraft(nextId, "", "", null, null, false)
            }
            21 -> (arg1 as FinanceViewModel).state.update { it.copy(frequency = arg2 as Frequency) }
            // While a scan is busy the image picker is not launched, so repeated taps are ignored.
            22 -> if (!(arg1 as RistourneUiState).scanBusy) (arg2 as ActivityResultLauncher<String>).launch("image/*")
            23 -> (arg2 as MutableState<PageLocation?>).value = arg1 as PageLocation
            24 -> (arg2 as MutableState<PaymentDeclaration?>).value = arg1 as PaymentDeclaration
            25 -> {
                val vm = arg1 as ReminderViewModel
                // The scheduled reminder is cancelled before the template preview is rebuilt.
                RistourneReminderLoader.cancel(vm.context, (arg2 as ScheduledReminder).id)
                vm.previewTemplate()
            }
            26 -> {
                val ctx = arg1 as android.content.Context
                val member = arg2 as AddedMember
                val contact = member.contact
                val insert =
                    android.content
                        .Intent(android.content.Intent.ACTION_INSERT)
                        .apply {
                            type = android.provider.ContactsContract.RawContacts.CONTENT_TYPE
                            putExtra(android.provider.ContactsContract.Intents.Insert.NAME, member.name)
                            // Phone and email extras are added only when present, so the contacts
                            // editor receives just the known fields.
                            if (contact.phone != null) {
                                putExtra(android.provider.ContactsContract.Intents.Insert.PHONE, contact.phone)
                            }
                            if (contact.email != null) {
                                putExtra(android.provider.ContactsContract.Intents.Insert.EMAIL, contact.email)
                            }
                            // NEW_TASK lets a context that is not an Activity start the contacts
                            // editor.
                            addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                runCatching { ctx.startActivity(insert) }
            }
            27 -> {
                (arg1 as ReminderViewModel).clearDraft()
                (arg2 as () -> Unit).invoke()
            }
            28 -> (arg2 as MutableState<ImportSource?>).value = arg1 as ImportSource
            else -> if (arg1 != null) (arg2 as (Int) -> Unit).invoke(arg1 as Int)
        }
        // Kinds above 28 pass arg1 to the Int callback in arg2 unless arg1 is null; every kind but
        // 9 returns Unit.
        return Unit
    }
}
