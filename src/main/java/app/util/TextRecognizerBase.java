/*
 * Abstract RemoteStub base implementing TextRecognizerApi; DEFAULT_STATUS is set to 0 when the
 * class is initialized.
 */
package app.util;

import ipc.RemoteStub;

public abstract class TextRecognizerBase extends RemoteStub implements TextRecognizerApi {
    public static final int DEFAULT_STATUS;

    static {
        DEFAULT_STATUS = 0;
    }
}
