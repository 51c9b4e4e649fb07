/*
 * Runs one UI action on demand: the integer kind picks a branch in invoke, and that branch casts
 * the three captured slots (first, second, third) to the types it expects before calling view
 * models, state holders or callbacks. The secondary constructors only reorder their arguments into
 * the primary layout of kind, second, first, third, so each slot lines up with the casts in the
 * matching branch. Most branches finish by returning Unit. Kind 13 can return early, and kind 19
 * instead returns a new MutableState holding formatted text.
 */
package app.ui.compose

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope

import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import com.talrara.gestionfinancesperso.R

import java.io.File
import java.util.Calendar

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import app.actions.ActivityLauncher
import app.assistant.AssistantSnapshot
import app.assistant.ConstantsHolder
import app.assistant.FilterViewModel
import app.budget3.Goal
import app.budget3.PaymentCalculator
import app.budget3.Row
import app.budget4.kindLabelRes
import app.common.Token
import app.cycle.AvailableVersion
import app.entry.BudgetViewModel
import app.entry.clearAndDismiss
import app.envelope.Category
import app.finance.AssetType
import app.finance.Channel
import app.finance.Credit
import app.finance.Currency2
import app.finance.EnvelopeCategoryShare
import app.finance.EnvelopeKind
import app.finance.ImportKind
import app.finance.MemberContact
import app.finance.MoneyTransaction
import app.finance.PayoutPeriodSlot
import app.finance.PeriodReview
import app.finance.EvdaliaMember
import app.onboarding.OnboardingFirstMonthLambda
import app.onboarding.OnboardingStep
import app.onboarding.OnboardingViewModel
import app.settings.HomeViewModel
import app.sync.ActionContinuation
import app.ui.AddedMember
import app.ui.ContactEntry
import app.ui.ContributionViewModel
import app.ui.FinanceViewModel
import app.ui.HtmlUtils
import app.ui.QueueStatus
import app.ui.ReminderViewModel
import app.ui.RistScreens
import app.ui.RosterScreens
import app.ui.RotationState
import app.ui.ScanResultHandler
import app.ui.ScreenMode
import app.ui.SendQueue
import app.ui.EvdaliaReceipt
import app.ui.focus.Cancellable
import app.ui.formatAmount

/**
 * Shared action holder: [kind] selects which body runs, using the three captured values.
 */
@Suppress("UNCHECKED_CAST")
class ActionTask(
  @JvmField val kind: Int,
  @JvmField val second: Any?,
  @JvmField val first: Any?,
  @JvmField val third: Any?,
  marker: Boolean,
) : () -> Any? {

  /**
   * Because the primary order is kind, second, first, third, this stores view in second, onDismiss
   * in first and viewModel in third, which is exactly what branch 7 casts.
   */
  constructor(view: View, viewModel: BudgetViewModel, onDismiss: () -> Unit) :
    this(7, view, onDismiss, viewModel, false)

  /**
   * Takes the slots in natural order and swaps first and second into the primary layout. Swapping
   * them the wrong way would make the casts in invoke throw ClassCastException.
   */
  constructor(first: Any?, second: Any?, third: Any?, kind: Int) :
    this(kind, second, first, third, false)

  /**
   * Fills branch 13 with viewModel in first, onMessage in second and context in third. The token
   * argument is not placed in any slot.
   */
  constructor(viewModel: HomeViewModel, token: Token, onMessage: (String) -> Unit, context: Context) :
    this(13, onMessage, viewModel, context, false)

  /**
   * Casts to generic types such as MutableState<Boolean> or function types check only the raw type
   * at runtime. A wrong element type therefore fails later, where the value is actually used.
   */
  override fun invoke(): Any? {
    when (kind) {
      0 -> {
        val onConfirm = first as () -> Unit
        val onValidated = second as (Any?) -> Unit
        val review = third as PeriodReview
        // The confirm callback runs first, then the same review goes to the validation callback.
        onConfirm()
        onValidated(review)
      }
      1 -> {
        val onConfirm = second as (String) -> Unit
        val text = first as State<String>
        val visible = third as MutableState<Boolean>
        // Reads the text state at click time, so the latest typed value is sent before the dialog
        // is hidden.
        onConfirm(text.value)
        visible.value = false
      }
      2 -> {
        val onConfirm = second as (Any?) -> Unit
        val visible = third as MutableState<Boolean>
        // The captured first value is passed on as is, without a cast.
        onConfirm(first)
        visible.value = false
      }
      3 -> {
        val code = first as MutableState<String>
        // Passes both the code state and its current value, so the callee gets the value as it
        // stood at this moment.
        ConstantsHolder.refresh(second as AssistantSnapshot, third as FilterViewModel, code, code.value)
      }
      4 -> {
        val option = first as AssetType
        val text = second as MutableState<String>
        val selected = third as MutableState<AssetType>
        // Only replace the text while it still shows the previous option's value.
        if (text.value == selected.value.value.toString().removeSuffix(".0")) {
          text.value = option.value.toString().removeSuffix(".0")
        }
        selected.value = option
      }
      5 -> {
        val viewModel = first as CreditViewModel
        val credit = second as Credit
        val pending = third as MutableState<Any?>
        val id = credit.id
        // The pending dialog state is cleared right away, without waiting for the launched
        // coroutine to finish.
        viewModel.viewModelScope.launch(block = DebtCoroutine(viewModel, id, null, 0))
        pending.value = null
      }
      6 -> {
        val onSelect = first as (Any?, Boolean) -> Unit
        val visible = third as MutableState<Boolean>
        // Hides the dialog before calling back, and always passes false as the flag.
        visible.value = false
        onSelect(second, false)
      }
      7 -> {
        val view = second as View
        val viewModel = third as BudgetViewModel
        val onDismiss = first as () -> Unit
        // Chooses one haptic constant below API 30 and another from API 30 on, then clears the
        // view model and dismisses.
        view.performHapticFeedback(if (Build.VERSION.SDK_INT < 30) 3 else 16)
        clearAndDismiss(viewModel, onDismiss)
      }
      8 -> {
        val viewModel = first as BudgetViewModel
        val title = second as State<String>
        val expanded = third as MutableState<Boolean>
        // The details panel always opens. A blank title is skipped so it does not overwrite a
        // stored title.
        viewModel.setDetailsExpanded(true)
        if (!title.value.isBlank()) {
          viewModel.setTitle(title.value)
        }
        expanded.value = true
      }
      9 -> {
        (first as Cancellable).cancel()
        (second as Cancellable).cancel()
        (third as Cancellable?)?.cancel()
      }
      10 -> {
        val onConfirm = second as (Category) -> Unit
        val share = first as EnvelopeCategoryShare
        val name = third as String
        // The new category keeps the share's category id and takes the given name.
        onConfirm(Category(name, share.category.categoryId))
      }
      11 -> {
        (first as MutableState<Boolean>).value = false
        (second as MutableState<Any?>).value = null
        (third as MutableState<Boolean>).value = false
      }
      12 -> {
        val viewModel = first as OnboardingViewModel
        val onDone = second as (Any?) -> Unit
        val context = third as Context
        // Builds a localized label for every envelope kind before the save check, so the coroutine
        // receives a complete map.
        val names = EnvelopeKind.entries.associateWith { context.getString(kindLabelRes(it)) }
        val launcher = ActivityLauncher(context, 1)
        val state = viewModel.state
        val form = state.value
        // While a save is in progress, the click does nothing, which stops a second save from
        // being launched.
        if (!form.saving) {
          val code = form.selectedCode
          // A null or blank currency code takes the else path instead of saving.
          if (code != null && !code.isBlank()) {
            viewModel.viewModelScope.launch(
              block = OnboardingFirstMonthLambda(viewModel, form, launcher, code, names, onDone, null)
            )
          } else {
            // No currency chosen yet: send the user back to the currency step.
            state.update { it.copy(step = OnboardingStep.CURRENCY, currencyError = true) }
          }
        }
      }
      13 -> {
        val viewModel = first as HomeViewModel
        val onMessage = second as (String) -> Unit
        val context = third as Context
        val checker = viewModel.playStoreChecker
        // Any update state that is not an AvailableVersion gives a null version.
        val version = (viewModel.uiState.value.availableUpdate as? AvailableVersion)?.version
        // Play Store installs open the store details page for this package. Other installs use the
        // version's URL, which can be null.
        val uri: Uri? = if (checker.isFromPlayStore()) {
          Uri.parse("market://details?id=" + checker.context.packageName)
        } else {
          version?.url?.let { Uri.parse(it) }
        }
        if (uri != null) {
          val intent = Intent("android.intent.action.VIEW", uri).addFlags(268435456)
          // runCatching turns a failed start, such as no app to handle it, into a fall-through to
          // the message below. A successful start returns at once.
          if (runCatching { context.startActivity(intent) }.isSuccess) {
            return Unit
          }
        }
        // Reached when no URI could be built or the activity could not start.
        onMessage(context.getString(R.string.settings_update_no_channel))
      }
      14 -> {
        val viewModel = first as FinanceViewModel
        val member = second as AddedMember
        val pending = third as MutableState<AddedMember?>
        val id = member.id
        // Falls back to 0 minor units when no currency is set.
        val minorUnits = viewModel.uiState.value.currency?.minorUnits ?: 0
        // Removes every added member with this id, then recomputes the derived state with the
        // currency's minor units.
        viewModel.state.update { state ->
          FinanceViewModel.recompute(state.copy(addedMembers = state.addedMembers.filter { it.id != id }), minorUnits)
        }
        pending.value = null
      }
      15 -> {
        val context = first as Context
        val showScanner = second as MutableState<Boolean>
        val viewModel = third as FinanceViewModel
        // The flag is cleared before the scan starts. The handler receives the raw value on
        // success or null on failure.
        showScanner.value = false
        val onResult = ScanResultHandler(viewModel, showScanner, 2)
        val options = GmsBarcodeScannerOptions.Builder()
          .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
          .build()
        // Only QR codes are accepted. A scanned code's rawValue can itself be null.
        GmsBarcodeScanning.getClient(context, options).startScan()
          .addOnSuccessListener { barcode -> onResult(barcode.rawValue) }
          .addOnFailureListener { onResult(null) }
      }
      16 -> {
        val member = first as EvdaliaMember
        val context = second as Context
        val message = third as String
        // The member's WhatsApp flag picks the channel, and SMS is used otherwise.
        if (member.whatsapp) {
          RosterScreens.openWhatsApp(context, member.phone, message)
        } else {
          RosterScreens.sendSms(context, member.phone, message)
        }
      }
      17 -> {
        val rotation = first as RotationState
        val row = second as Row
        val member = third as MutableState<EvdaliaMember?>
        // Set to null when no rotation member has the row's member id.
        member.value = rotation.members.firstOrNull { it.id == row.memberId }
      }
      18 -> {
        val context = first as Context
        val queue = second as SendQueue
        val viewModel = third as ReminderViewModel
        // Sends one message to all SMS recipients at once, then records them as sent.
        RistScreens.sendSms(context, queue.smsItems().map { it.contact.phone }, queue.message)
        // Mark every SMS entry of the pending queue as sent.
        viewModel.state.update { state ->
          val current = state.queue
          // If the queue was cleared in the meantime, the state is returned unchanged. WhatsApp
          // items keep their status.
          if (current != null) {
            val items = current.items.map {
              if (it.contact.channel == Channel.SMS) it.copy(status = QueueStatus.SENT) else it
            }
            state.copy(queue = current.copy(items = items))
          } else {
            state
          }
        }
      }
      19 -> {
        val member = first as EvdaliaMember?
        val rotation = second as RotationState
        val currency = third as Currency2
        // Each call returns a new state object, holding an empty string when no member is given.
        var formatted: String? = null
        if (member != null) {
          val amount = rotation.amountFor(member)
          // Formats the member's amount using the currency's minor units.
          formatted = formatAmount(currency.minorUnits, amount)
        }
        return mutableStateOf(formatted ?: "")
      }
      20 -> {
        val entry = first as ContactEntry
        val context = second as Context
        val message = third as String
        val contact = entry.contact
        // Uses the same channel rule as branch 16, but reads it from the entry's contact.
        if (contact.whatsapp) {
          RosterScreens.openWhatsApp(context, contact.phone, message)
        } else {
          RosterScreens.sendSms(context, contact.phone, message)
        }
      }
      21 -> {
        val viewModel = second as ReminderViewModel
        val onClose = first as () -> Unit
        val onDone = third as () -> Unit
        // Clears the queue first, then calls close, then done, in that order.
        viewModel.clearQueue()
        onClose()
        onDone()
      }
      22 -> {
        val viewModel = first as ReminderViewModel
        val phone = second as State<String>
        val whatsapp = third as State<Boolean>
        // Builds the contact from the phone and WhatsApp values as they stand at click time.
        val contact = MemberContact(phone = phone.value, whatsapp = whatsapp.value)
        viewModel.runAction(ActionContinuation(viewModel, contact, null, 3))
      }
      23 -> {
        val onCreate = first as (Any?, String, Any?) -> Unit
        val viewModel = second as FinanceViewModel
        val name = third as String
        // A blank name, for example "  ", becomes "Gestionnaire".
        onCreate(viewModel.collectMembers(), if (name.isBlank()) "Gestionnaire" else name, viewModel.collectSettings())
      }
      24 -> {
        val viewModel = first as FinanceViewModel
        val goal = second as Goal
        val context = third as Context
        val calendar = Calendar.getInstance()
        // The year comes from the next due date, not from today. A goal due next January therefore
        // gets next year's number in its name.
        calendar.timeInMillis = PaymentCalculator.nextDueDate(goal, System.currentTimeMillis())
        val year = calendar.get(Calendar.YEAR)
        // This when is exhaustive over Goal, so any new Goal value needs its own name string here.
        val nameRes = when (goal) {
          Goal.SCHOOL -> R.string.ristourne_name_school
          Goal.EVENT -> R.string.ristourne_name_event
          Goal.STOCK -> R.string.ristourne_name_stock
          Goal.HOUSING -> R.string.ristourne_name_housing
          Goal.HEALTH -> R.string.ristourne_name_health
          Goal.TRAVEL -> R.string.ristourne_name_travel
          Goal.EQUIPMENT -> R.string.ristourne_name_equipment
          Goal.OTHER -> R.string.ristourne_name_other
        }
        val defaultName = context.getString(nameRes, year)
        viewModel.state.update { state ->
          // Keep a name the user typed; otherwise use the generated one.
          val name = if (state.nameEdited && !state.name.isBlank()) state.name else defaultName
          // The deadline stored is the next due date computed at the moment of the update.
          val deadline = PaymentCalculator.nextDueDate(goal, System.currentTimeMillis())
          state.copy(goal = goal, name = name, deadline = deadline)
        }
      }
      25 -> {
        val onOpen = first as (Any?, Long) -> Unit
        val transaction = second as MoneyTransaction
        val selected = third as MutableState<MoneyTransaction?>
        // Always passes 0L as the second argument, then clears the selection.
        onOpen(transaction.id, 0L)
        selected.value = null
      }
      26 -> {
        val onPay = first as (Any?, Any?, Any?, Boolean, Any?) -> Unit
        val member = second as EvdaliaMember
        val slot = third as PayoutPeriodSlot
        // The fourth argument is always true. Member fields and the slot's period fill the rest.
        onPay(member.id, member.parts, slot.period, true, member.guaranteed)
      }
      27 -> {
        val file = first as File?
        val context = second as Context
        val receipt = third as EvdaliaReceipt
        // With a PDF file, the file is shared through a FileProvider URI. The authority used here
        // must match the provider declared for the app.
        if (file != null) {
          val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
          val text = HtmlUtils.buildShareText(receipt)
          val intent = Intent("android.intent.action.SEND")
          intent.setType("application/pdf")
          intent.putExtra("android.intent.extra.STREAM", uri)
          intent.putExtra("android.intent.extra.TEXT", text)
          intent.putExtra("android.intent.extra.SUBJECT", "Reçu Evdalia — " + receipt.groupName)
          intent.addFlags(1)
          intent.setPackage("com.whatsapp")

          try {
            context.startActivity(intent)
          } catch (e: Exception) {
            val chooser = Intent("android.intent.action.SEND")
            chooser.setType("application/pdf")
            chooser.putExtra("android.intent.extra.STREAM", uri)
            chooser.putExtra("android.intent.extra.TEXT", text)
            chooser.addFlags(1)
            context.startActivity(Intent.createChooser(chooser, "Partager le reçu"))
          }
        } else {
          // Without a file, only the receipt text is shared.
          val text = HtmlUtils.buildShareText(receipt)
          val intent = Intent("android.intent.action.SEND")
          intent.setType("text/plain")
          intent.putExtra("android.intent.extra.TEXT", text)
          intent.setPackage("com.whatsapp")

          try {
            context.startActivity(intent)
          } catch (e: Exception) {
            // The fallback opens a WhatsApp web link that carries the URL-encoded text.
            val uri = Uri.parse("https://wa.me/?text=" + Uri.encode(text))
            context.startActivity(Intent("android.intent.action.VIEW", uri))
          }
        }
      }
      28 -> {
        val viewModel = first as ContributionViewModel
        val link = second as String
        (third as MutableState<String?>).value = null
        val importKind = ImportKind.ROSTER
        val parse = Uri.parse(link)
        viewModel.startImport(importKind, parse)
      }
      else -> {
        // Handles kind 29 and any other unlisted kind: it clears the picker, runs the scan
        // callback, then returns the screen to list mode.
        val onScanClick = first as () -> Unit
        val picker = second as MutableState<Any?>
        val mode = third as MutableState<ScreenMode>
        picker.value = null
        onScanClick()
        mode.value = ScreenMode.LIST
      }
    }
    return Unit
  }
}
