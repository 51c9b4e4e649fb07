/*
 * Resumable frame for EvdaliaRepository.updateMyParts, holding a value string and an int version
 * across suspensions.
 */
package app.sync2;

public final class SettingsSaveResume extends ug.c_2 {

    public Object result;
    public int label;
    public String value;
    public int version;

    public final EvdaliaRepository repository;

    public SettingsSaveResume(EvdaliaRepository repository, ug.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Calls updateMyParts again with this frame and returns its value unchanged.
        return this.repository.updateMyParts(null, 0, this);
    }
}
