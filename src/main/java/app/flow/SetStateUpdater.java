/*
 * Suspend lambda that takes one numeric id and a remove flag and passes Set values for two
 * PreferencesRepository keys through a b_2 receiver's c and f methods. create binds the receiver
 * to a fresh copy, and invoke runs invokeSuspend on that copy at once.
 */
package app.flow;

import app.util.ResultUtils;
import b4.b_2;
import b4.f_2;
import ch.Function2;
import java.util.Set;
import og.Unit;
import pg.EmptySet;
import pg.d0_2;
import coroutine.context.Continuation;
import ug.SuspendLambda;

public final class SetStateUpdater extends SuspendLambda implements Function2 {
    public final boolean remove;
    public final long id;
    /**
     * Set by create to the receiver; invokeSuspend casts it to b_2, so invoke must be given a b_2.
     */
    public Object editor;

    public SetStateUpdater(long id, boolean remove, Continuation continuation) {
        super(2, continuation);
        this.id = id;
        this.remove = remove;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        SetStateUpdater setStateUpdater = new SetStateUpdater(this.id, this.remove, continuation);
        setStateUpdater.editor = receiver;
        return setStateUpdater;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((SetStateUpdater) create((b_2) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        b_2 preferenceEditor = (b_2) this.editor;
        // This runs before any c or f call, so if it throws, nothing has been written for either
        // key.
        ResultUtils.throwOnFailure(result);
        // Both keys receive the id in its decimal string form; for example, id 42 becomes "42".
        String idText = String.valueOf(this.id);
        f_2 preferenceKey = PreferencesRepository.dreamPendingWindfalls;
        Set current = (Set) preferenceEditor.c(preferenceKey);
        Set emptySet = EmptySet.INSTANCE;
        // A null from c for the key is treated as an empty set, so the first change for a key
        // still has a Set to work from.
        if (current == null) {
            current = emptySet;
        }
        if (this.remove) {
            current = d0_2.d(current, idText);
        } else {
            current = d0_2.b(current, idText);
        }
        preferenceEditor.f(preferenceKey, current);
        // When the id is added, it is also recorded in the second set.
        if (!this.remove) {
            f_2 preferenceKey2 = PreferencesRepository.dreamNotifiedWindfalls;
            Set notified = (Set) preferenceEditor.c(preferenceKey2);
            if (notified != null) {
                // emptySet is still EmptySet.INSTANCE here because only current was reassigned
                // above, so a null second set also starts from empty.
                emptySet = notified;
            }
            preferenceEditor.f(preferenceKey2, d0_2.b(emptySet, idText));
        }
        return Unit.INSTANCE;
    }
}
