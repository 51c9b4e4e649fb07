/*
 * Resumable frame for FinanceStore.addCategory, holding a NewUserCategory named profile, an email,
 * a name and an int index across suspensions.
 */
package app.sync2;

import app.model.NewUserCategory;

public final class ProfileSaveResume extends ug.c_2 {

    public Object result;
    public int label;
    public NewUserCategory profile;
    public String email;
    public int index;
    public String name;

    public final FinanceStore store;

    public ProfileSaveResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Calls addCategory again with this frame and hands back its result.
        return this.store.addCategory(null, this);
    }
}
