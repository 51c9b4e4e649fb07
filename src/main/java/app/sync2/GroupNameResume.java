/*
 * Holds the repository, the last resume value and a state label only, and fetchNotifications takes
 * this frame as its sole argument.
 */
package app.sync2;

/**
 * Classe (State Machine) représentant la reprise de la coroutine fetchNotifications.
 */
public final class GroupNameResume extends ug.c_2 {
    public Object result;
    public int label;

    public final EvdaliaRepository repository;

    public GroupNameResume(EvdaliaRepository repository, ug.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Here label 1 becomes -2147483647, and the state number survives in the low bits.
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchNotifications(this);
    }
}
