/*
 * A final OcrBlock subtype with no state of its own; it passes all four constructor arguments to
 * OcrBlock.
 */
package app.ocr;

import android.graphics.Rect;

import java.util.List;

public final class OcrLine extends OcrBlock {

    public OcrLine(String text, Rect bounds, List children, String language) {
        super(text, bounds, children, language);
    }
}
