/*
 * A single Function0 implementation carries one of twelve click actions. Each constructor stores
 * up to four captured values in firstArg through fourthArg along with a kind code. invoke()
 * switches on kind, casts those slots back to their real types and runs the matching action. The
 * generic constructors place their MutableState parameters in different slots, so each switch case
 * reads slots in the layout of the constructor that built its kind. Most branches forward captured
 * values to a callback or view model, then clear or reset Compose state so the screen reflects the
 * action.
 */
package app.assistant;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.core.content.FileProvider;

import app.budget.ui.StateUpdater;

import app.finance.AccountBalance;
import app.finance.Category;
import app.finance.GroupMode;
import app.finance.MoneyTransaction;
import app.finance.PageLocation;
import app.finance.PaymentDeclaration;
import app.finance.EvdaliaGroup;
import app.finance.EvdaliaInvitePreview;
import app.finance.WindfallOption;

import app.ui.ConfirmPurchaseJob;
import app.ui.FinanceViewModel;
import app.ui.ReminderViewModel;
import app.ui.RistourneUiState;

import app.util.TierMath;

import callbacks.TripleCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import launchers.PickerLauncher;

import textutil.Hashing;

/**
 * A no-argument callback holding up to four captured values; {@code kind} selects which action
 * runs on {@link #invoke()}.
 */
public final class ScanAction implements Function0 {
  /**
   * Selects the branch in invoke(); values 0 to 10 have their own case, and any other value runs
   * the default branch.
   */
  public final int kind;
  /**
   * The meaning and runtime type of the four argument slots depend on kind, and each case casts
   * them back with no type check.
   */
  public final Object secondArg;
  public final Object firstArg;
  public final Object thirdArg;
  public final Object fourthArg;

  /**
   * Builds kind 7, with the URL in firstArg, the callback in secondArg, the view model in thirdArg
   * and the state in fourthArg, which is the layout case 7 reads.
   */
  public ScanAction(TripleCallback epsilonVisitor, String rawServerUrl, FinanceViewModel financeState, MutableState accessTokenState) {
    this.kind = 7;
    this.secondArg = epsilonVisitor;
    this.firstArg = rawServerUrl;
    this.thirdArg = financeState;
    this.fourthArg = accessTokenState;
  }

  /**
   * Builds kind 1, with the account in firstArg, the callback in secondArg, the option in thirdArg
   * and the note in fourthArg.
   */
  public ScanAction(TripleCallback epsilonVisitor, WindfallOption option, String account, String note) {
    this.kind = 1;
    this.secondArg = epsilonVisitor;
    this.thirdArg = option;
    this.firstArg = account;
    this.fourthArg = note;
  }

  /**
   * Generic layout: the four parameters go straight into firstArg through fourthArg in order.
   */
  public ScanAction(Object fieldAlpha, Object fieldBeta, Object fieldDelta, MutableState scanBusyMut, int kind) {
    this.kind = kind;
    this.firstArg = fieldAlpha;
    this.secondArg = fieldBeta;
    this.thirdArg = fieldDelta;
    this.fourthArg = scanBusyMut;
  }

  /**
   * Unlike the constructor above, the third parameter lands in fourthArg and the fourth in
   * thirdArg.
   */
  public ScanAction(Object fieldAlpha, Object fieldBeta, MutableState scanBusyMut, MutableState captureHistoryMut, int kind) {
    this.kind = kind;
    this.firstArg = fieldAlpha;
    this.secondArg = fieldBeta;
    this.fourthArg = scanBusyMut;
    this.thirdArg = captureHistoryMut;
  }

  /**
   * The second parameter goes to fourthArg, the third to secondArg and the fourth to thirdArg.
   */
  public ScanAction(Object fieldAlpha, MutableState scanBusyMut, MutableState refreshNonceMut,
      MutableState captureHistoryMut, int kind) {
    this.kind = kind;
    this.firstArg = fieldAlpha;
    this.fourthArg = scanBusyMut;
    this.secondArg = refreshNonceMut;
    this.thirdArg = captureHistoryMut;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0: {
        String file = (String) firstArg;
        // The string from firstArg is passed last, after the state, briefing and mutable state.
        AssistantActions.submit((AssistantState) secondArg, (Briefing) thirdArg, (MutableState) fourthArg, file);
        return Unit.INSTANCE;
      }

      case 1: {
        TripleCallback visitor = (TripleCallback) secondArg;
        WindfallOption option = (WindfallOption) thirdArg;
        String account = (String) firstArg;
        String note = (String) fourthArg;
        // Only the option's amountMinor is forwarded, together with the captured account and note.
        visitor.call(option.amountMinor, account, note);
        return Unit.INSTANCE;
      }

      case 2: {
        Number amount = (Long) firstArg;
        Function2 onPay = (Function2) secondArg;
        AccountBalance balance = (AccountBalance) thirdArg;
        MutableState pickResult = (MutableState) fourthArg;
        // A null amount skips the payment, but the picker result is still cleared below, so the
        // picker closes either way.
        if (amount != null) onPay.invoke(balance.account.id, amount.longValue());
        pickResult.setValue(null);
        return Unit.INSTANCE;
      }

      case 3: {
        RistourneUiState rounds = (RistourneUiState) firstArg;
        Context context = (Context) secondArg;
        PickerLauncher launcher = (PickerLauncher) thirdArg;
        MutableState capturedUri = (MutableState) fourthArg;
        // While a scan is busy the click does nothing, so a second capture cannot start.
        if (!rounds.scanBusy) {
          // mkdirs returns false when the directory already exists, which is ignored here.
          File dir = new File(context.getCacheDir(), "scans");
          dir.mkdirs();
          File tmp = new File(dir, Hashing.concat(System.currentTimeMillis(), "roster_", ".jpg"));
          // The authority string must match the FileProvider declared for this package, or
          // getUriForFile throws IllegalArgumentException.
          Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", tmp);
          // The URI is recorded before launching, so it is already set when the picker returns.
          capturedUri.setValue(uri.toString());
          launcher.launch(uri);
        }
        return Unit.INSTANCE;
      }

      case 4: {
        Function2 handler = (Function2) firstArg;
        State titleState = (MutableState) fourthArg;
        MutableState moveAccountState = (MutableState) secondArg;
        MutableState editingCategoryState = (MutableState) thirdArg;
        // The title is trimmed before the handler sees it; the StateUpdater built with code 4
        // receives the two other states.
        handler.invoke(StringsKt.trim((String) titleState.getValue()).toString(), new StateUpdater(moveAccountState, editingCategoryState, 4));
        return Unit.INSTANCE;
      }

      case 5: {
        ReminderViewModel transferRosterMut = (ReminderViewModel) firstArg;
        State accountState = (MutableState) fourthArg;
        State copiedCodeState = (MutableState) secondArg;
        State busyKeysState = (MutableState) thirdArg;
        // All three states are read at click time, so the view model gets their current values,
        // not those at construction.
        transferRosterMut.prepareMessages((PageLocation) accountState.getValue(), ((Number) copiedCodeState.getValue()).intValue(), (String) busyKeysState.getValue());
        return Unit.INSTANCE;
      }

      case 6: {
        ReminderViewModel rematchConfirm = (ReminderViewModel) firstArg;
        PaymentDeclaration handler = (PaymentDeclaration) secondArg;
        State titleState = (MutableState) fourthArg;
        MutableState moveAccountState = (MutableState) thirdArg;
        // The job is dispatched with false and the current title; moveAccountState is cleared
        // afterward.
        rematchConfirm.dispatch(new ConfirmPurchaseJob(rematchConfirm, handler, false, (String) titleState.getValue(), null));
        moveAccountState.setValue(null);
        return Unit.INSTANCE;
      }

      case 7: {
        TripleCallback visitor = (TripleCallback) secondArg;
        String rawServerUrl = (String) firstArg;
        FinanceViewModel state = (FinanceViewModel) thirdArg;
        MutableState acceptedSlotsState = (MutableState) fourthArg;
        String email = ((RistourneUiState) acceptedSlotsState.getValue()).joinCode;
        RistourneUiState current = (RistourneUiState) state.uiState.flow.getValue();
        // The slot count stays 1 unless the preview is MULTI mode with a non-empty tier list.
        int slots = 1;
        EvdaliaInvitePreview p = current.preview;
        if (p != null) {
          List<Long> tiers = p.tiersMinor;
          if (p.mode == GroupMode.MULTI && !tiers.isEmpty()) {
            long unit = TierMath.gcdOf(tiers);
            long sel = current.selectedAmount();
            // Example: if gcdOf returns 500 and selectedAmount is 1500, n is 3 and slots is 3; a
            // selection of 200 gives n 0, and a non-positive unit forces n to 0, both clamped to 1
            // below.
            int n = unit <= 0L ? 0 : (int) (sel / unit);
            slots = Math.max(1, n);
          }
        }
        visitor.call(email, rawServerUrl, slots);
        return Unit.INSTANCE;
      }

      case 8: {
        Function2 handler = (Function2) firstArg;
        MoneyTransaction row = (MoneyTransaction) secondArg;
        Long draft = (Long) thirdArg;
        MutableState pickResult = (MutableState) fourthArg;
        // A non-null draft overrides the row's stored amountMinor; the picker is cleared afterward
        // either way.
        handler.invoke(row.id, draft != null ? draft.longValue() : row.amountMinor);
        pickResult.setValue(null);
        return Unit.INSTANCE;
      }

      case 9: {
        Function0 onEdit = (Function0) firstArg;
        MutableState rosterTab = (MutableState) fourthArg;
        MutableState myShareState = (MutableState) secondArg;
        MutableState tierPicks = (MutableState) thirdArg;
        // The three states are reset before onEdit runs, so onEdit already sees the cleared
        // values.
        rosterTab.setValue(Boolean.FALSE);
        myShareState.setValue(null);
        tierPicks.setValue(null);
        onEdit.invoke();
        return Unit.INSTANCE;
      }

      case 10: {
        EvdaliaGroup evdalia = (EvdaliaGroup) firstArg;
        Function0 onClose = (Function0) secondArg;
        MutableState rotationState = (MutableState) fourthArg;
        MutableState deletionState = (MutableState) thirdArg;
        // A local group closes and sets rotationState; any other group instead has its id stored
        // in deletionState.
        if (evdalia.isLocal()) {
          onClose.invoke();
          rotationState.setValue(Boolean.TRUE);
        } else {
          deletionState.setValue(evdalia.id);
        }
        return Unit.INSTANCE;
      }

      default: {
        ArrayList defaults = (ArrayList) firstArg;
        Function2 create = (Function2) secondArg;
        MutableState titleState = (MutableState) fourthArg;
        MutableState draftMut = (MutableState) thirdArg;
        // The first category whose id equals the selected id receives the draft text. If nothing
        // is selected, nothing happens.
        for (Object o : defaults) {
          Category c = (Category) o;
          long cid = c.categoryId;
          Long selected = (Long) titleState.getValue();
          if (selected != null && cid == selected.longValue()) {
            // create runs before the draft and selection are cleared, so it still receives the
            // entered text; break stops the scan after the first match.
            create.invoke((String) draftMut.getValue(), c);
            draftMut.setValue("");
            titleState.setValue(null);
            break;
          }
        }
        return Unit.INSTANCE;
      }
    }
  }
}
