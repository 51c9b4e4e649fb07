/*
 * Resumable frame for EvdaliaRepository.updateRemoteGroup, holding a group id string, an enabled
 * flag and a type string across suspensions.
 */
package app.sync2;

public final class SettingsFlagResume extends ug.c_2 {

    public Object result;
    public int label;
    public String groupId;
    public boolean enabled;
    public String type;

    public final EvdaliaRepository repository;

    public SettingsFlagResume(EvdaliaRepository repository, ug.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is set and the low bits are kept, so label 1 becomes -2147483647 before
        // updateRemoteGroup runs again.
        this.label |= Integer.MIN_VALUE;
        return this.repository.updateRemoteGroup(null, null, false, null, this);
    }
}
