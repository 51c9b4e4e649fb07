/*
 * Holds only the repository, the last resume value and a state label, with no other saved fields.
 */
package app.sync2;

/**
 * Classe (State Machine) représentant la reprise de la coroutine fetchGroupMembers.
 */
public final class GroupCreateResume extends ug.c_2 {
    public Object result;
    public int label;

    public final EvdaliaRepository repository;

    public GroupCreateResume(EvdaliaRepository repository, ug.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit turns label 0 into -2147483648, and then the same repository call
        // runs again with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchGroupMembers(null, this);
    }
}
