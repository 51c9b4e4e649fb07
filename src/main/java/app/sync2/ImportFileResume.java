/*
 * Resumable frame for EvdaliaRepository.syncGroupPayout, keeping a file name, a MIME type, an
 * ImportSource, a long size, a byte array and int flags across suspensions.
 */
package app.sync2;

import app.finance.ImportSource;

public final class ImportFileResume extends ug.c_2 {

    public Object result;
    public int label;
    public String fileName;
    public String mimeType;
    public ImportSource account;
    public long size;
    public byte[] bytes;
    public int flags;

    public final EvdaliaRepository repository;

    public ImportFileResume(EvdaliaRepository repository, ug.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The call takes seven arguments before the frame, and this frame goes last.
        return this.repository.syncGroupPayout(null, 0, 0L, null, null, null, null, this);
    }
}
