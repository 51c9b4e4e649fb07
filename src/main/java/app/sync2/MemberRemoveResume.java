/*
 * Resumable frame for EvdaliaRepository.requestGroupAction, with one name string slot.
 */
package app.sync2;

public final class MemberRemoveResume extends ug.c_2 {

    public Object result;
    public int label;
    public String name;

    public final EvdaliaRepository repository;

    public MemberRemoveResume(EvdaliaRepository repository, ug.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Here label 0 becomes -2147483648, and any existing low bits are kept unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.repository.requestGroupAction(null, null, this);
    }
}
