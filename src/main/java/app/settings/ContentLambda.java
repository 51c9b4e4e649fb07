/*
 * Compose callback that replays one of two screen bodies with all their captured arguments and a
 * stored flags value. Each constructor fills the shared slots, and invoke casts them back
 * according to tag before making the call. Both branches pass updateChangedFlags(this.flags | 1)
 * as the flags argument.
 */
package app.settings;

import account.AccountUiState;
import account.AccountViewModel;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.lifecycle.ViewModel;
import app.norrodor.NorroDorKt;
import app.norrodor.NorroDorUiState;
import app.norrodor.NorroDorViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

/**
 * One class serves two composable bodies: tag 0 draws SettingsContent and tag 1 draws
 * norroDorContent. The generic fields change meaning with tag, so each constructor and its invoke
 * branch must assign and cast them in the same order.
 */
public final class ContentLambda implements Function2 {
    /**
     * Holds a SettingsUiState for tag 0 and a NorroDorUiState for tag 1.
     */
    public final Object uiState;
    /**
     * Holds the provider Function0 for tag 0 and onBack for tag 1.
     */
    public final Function0 source;
    /**
     * Holds the SettingsExtras for tag 0 and tabChange for tag 1.
     */
    public final Object first;
    /**
     * Holds the AccountUiState for tag 0 and the Function4 earnClick for tag 1.
     */
    public final Object second;
    /**
     * Holds the AccountViewModel for tag 0 and lockTestMode for tag 1.
     */
    public final Object third;
    /**
     * Holds the SettingsActions for tag 0 and unlockTestMode for tag 1.
     */
    public final Object fourth;
    /**
     * Holds a HomeViewModel for tag 0 and a NorroDorViewModel for tag 1.
     */
    public final ViewModel viewModel;
    public final int flags;
    /**
     * Only the constructors set this, to 0 or 1. invoke treats any value other than 0 as the tag 1
     * branch.
     */
    public final int tag;

    public ContentLambda(SettingsUiState ui, SettingsExtras extras, AccountUiState state, AccountViewModel vm, Function0 provider, SettingsActions actions, HomeViewModel home, int flags) {
        this.tag = 0;
        this.uiState = ui;
        this.first = extras;
        this.second = state;
        this.third = vm;
        this.source = provider;
        this.fourth = actions;
        this.viewModel = home;
        this.flags = flags;
    }


    public ContentLambda(NorroDorUiState ui, Function0 onBack, Function0 tabChange, Function4 earnClick, Function0 lockTestMode, Function0 unlockTestMode, NorroDorViewModel vm, int flags) {
        this.tag = 1;
        this.uiState = ui;
        this.source = onBack;
        this.first = tabChange;
        this.second = earnClick;
        this.third = lockTestMode;
        this.fourth = unlockTestMode;
        this.viewModel = vm;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        return switch (this.tag) {
            case 0 -> {
                // A ClassCastException in these casts means a slot was filled for the other tag.
                final SettingsUiState ui = (SettingsUiState) this.uiState;
                final SettingsExtras extras = (SettingsExtras) this.first;
                final AccountUiState state = (AccountUiState) this.second;
                final AccountViewModel vm = (AccountViewModel) this.third;
                final SettingsActions actions = (SettingsActions) this.fourth;
                final HomeViewModel home = (HomeViewModel) this.viewModel;
                final Composer c = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // For example, flags 4 becomes 5 before updateChangedFlags, so the call always
                // carries bit 0.
                final int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                SettingsScreenKt.SettingsContent(ui, extras, state, vm, (Function0) this.source, actions, home, c, updatedFlags);
                yield Unit.INSTANCE;
            }
            default -> {
                final NorroDorUiState ui = (NorroDorUiState) this.uiState;
                final Function0 tabChange = (Function0) this.first;
                final Function4 earnClick = (Function4) this.second;
                final Function0 lockTestMode = (Function0) this.third;
                final Function0 unlockTestMode = (Function0) this.fourth;
                final NorroDorViewModel vm = (NorroDorViewModel) this.viewModel;
                final Composer c = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                final int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                NorroDorKt.norroDorContent(ui, (Function0) this.source, tabChange, earnClick, lockTestMode, unlockTestMode, vm, c, updatedFlags);
                yield Unit.INSTANCE;
            }
        };
    }
}
