/*
 * Continuation for FinanceRepository.loadAccount. Its fields carry the account id and the
 * MoneyAccountEntity across a suspension, and invokeSuspend re-enters loadAccount with this
 * object.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.MoneyAccountEntity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AccountStateMachine extends ContinuationImpl {
    public long accountId;
    public MoneyAccountEntity account;
    /**
     * The value or failure delivered by the last resumption, saved before the repository is
     * entered again.
     */
    public Object result;
    public int label;
    public final FinanceRepository repository;

    public AccountStateMachine(FinanceRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a call that resumes from this continuation.
        label |= 0x80000000;
        return repository.loadAccount(0L, this);
    }
}
