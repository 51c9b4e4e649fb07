/*
 * Holds twenty-six ProviderSwitch objects, one for each index from 0 to 25, and four factory
 * methods that those switches call back into while building their objects. Each switch is tied to
 * the shared AppComponent and to this object, so it can reach mainComponent, lifecycleOwner and
 * the factories through its owner field. Every factory method reads mainComponent.repository,
 * casts the result to FinanceStore and wraps it in a new LedgerService, ContentCaptureTask or
 * BudgetSyncer, so each call gives a new wrapper. The lifecycleOwner passed to the constructor is
 * stored as is and handed on only when a switch builds an object that takes it.
 */
package app.di;

import androidx.lifecycle.m0_2;

import app.budget3.BudgetMath;
import app.budget3.BudgetSyncer;
import app.budget3.LedgerService;
import app.core.holder.ContentCaptureTask;
import app.sync2.FinanceStore;

/**
 * ProviderSwitch reads lifecycleOwner and mainComponent and calls the four create methods through
 * its owner reference, all from inside get().
 */
public final class AppComponent2 implements xf.e_2, ag.a_2 {
    public final AppComponent mainComponent;
    public final m0_2 lifecycleOwner;
    /**
     * Each providerN field holds the switch built with index N. Only that index decides what get()
     * builds, so the field, its constructor argument and the matching case in ProviderSwitch.get()
     * have to agree.
     */
    public final ProviderSwitch provider0;
    public final ProviderSwitch provider1;
    public final ProviderSwitch provider2;
    public final ProviderSwitch provider3;
    public final ProviderSwitch provider4;
    public final ProviderSwitch provider5;
    public final ProviderSwitch provider6;
    public final ProviderSwitch provider7;
    public final ProviderSwitch provider8;
    public final ProviderSwitch provider9;
    public final ProviderSwitch provider10;
    public final ProviderSwitch provider11;
    public final ProviderSwitch provider12;
    public final ProviderSwitch provider13;
    public final ProviderSwitch provider14;
    public final ProviderSwitch provider15;
    public final ProviderSwitch provider16;
    public final ProviderSwitch provider17;
    public final ProviderSwitch provider18;
    public final ProviderSwitch provider19;
    public final ProviderSwitch provider20;
    public final ProviderSwitch provider21;
    public final ProviderSwitch provider22;
    public final ProviderSwitch provider23;
    public final ProviderSwitch provider24;
    public final ProviderSwitch provider25;

    /**
     * Every switch gets the same mainComponent and this object, so inside a switch made here
     * owner.mainComponent and mainComponent are one instance.
     */
    public AppComponent2(AppComponent mainComponent, AppModule module, m0_2 lifecycleOwner) {
        this.mainComponent = mainComponent;
        this.lifecycleOwner = lifecycleOwner;
        this.provider0 = new ProviderSwitch(mainComponent, this, 0);
        this.provider1 = new ProviderSwitch(mainComponent, this, 1);
        this.provider2 = new ProviderSwitch(mainComponent, this, 2);
        this.provider3 = new ProviderSwitch(mainComponent, this, 3);
        this.provider4 = new ProviderSwitch(mainComponent, this, 4);
        this.provider5 = new ProviderSwitch(mainComponent, this, 5);
        this.provider6 = new ProviderSwitch(mainComponent, this, 6);
        this.provider7 = new ProviderSwitch(mainComponent, this, 7);
        this.provider8 = new ProviderSwitch(mainComponent, this, 8);
        this.provider9 = new ProviderSwitch(mainComponent, this, 9);
        this.provider10 = new ProviderSwitch(mainComponent, this, 10);
        this.provider11 = new ProviderSwitch(mainComponent, this, 11);
        this.provider12 = new ProviderSwitch(mainComponent, this, 12);
        this.provider13 = new ProviderSwitch(mainComponent, this, 13);
        this.provider14 = new ProviderSwitch(mainComponent, this, 14);
        this.provider15 = new ProviderSwitch(mainComponent, this, 15);
        this.provider16 = new ProviderSwitch(mainComponent, this, 16);
        this.provider17 = new ProviderSwitch(mainComponent, this, 17);
        this.provider18 = new ProviderSwitch(mainComponent, this, 18);
        this.provider19 = new ProviderSwitch(mainComponent, this, 19);
        this.provider20 = new ProviderSwitch(mainComponent, this, 20);
        this.provider21 = new ProviderSwitch(mainComponent, this, 21);
        this.provider22 = new ProviderSwitch(mainComponent, this, 22);
        this.provider23 = new ProviderSwitch(mainComponent, this, 23);
        this.provider24 = new ProviderSwitch(mainComponent, this, 24);
        this.provider25 = new ProviderSwitch(mainComponent, this, 25);
    }

    /**
     * Pairs the current FinanceStore with the literal 1. ProviderSwitch cases 8, 9, 12 and 16 take
     * their LedgerService from here.
     */
    public final LedgerService createOneShotSource() {
        return new LedgerService((FinanceStore) this.mainComponent.repository.get(), 1);
    }

    /**
     * Same store lookup as createOneShotSource, but the second argument is a fresh BudgetMath in
     * place of 1. Cases 11, 12 and 16 use this.
     */
    public final LedgerService createSourceWithRetry() {
        return new LedgerService((FinanceStore) this.mainComponent.repository.get(), new BudgetMath());
    }

    /**
     * Each call creates its own BudgetMath, so no two ContentCaptureTask instances made here share
     * one. Called by cases 11, 12, 16 and 25.
     */
    public final ContentCaptureTask createRequestHolder() {
        return new ContentCaptureTask((FinanceStore) this.mainComponent.repository.get(), new BudgetMath());
    }

    /**
     * Uses the literal 1. Case 12 also builds a BudgetSyncer directly with 0, so that view model
     * gets one of each kind.
     */
    public final BudgetSyncer createSingleCache() {
        return new BudgetSyncer((FinanceStore) this.mainComponent.repository.get(), 1);
    }
}
