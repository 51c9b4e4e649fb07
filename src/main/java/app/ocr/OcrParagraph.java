/*
 * An OcrBlock that also keeps a words list. Built from a tg_2, fields a to d go to OcrBlock and e
 * goes through ua_2.a; the other constructor takes every part directly.
 */
package app.ocr;

import android.graphics.Rect;

import app.core.ua_2;

import app.util.tg_2;

import java.util.AbstractList;
import java.util.List;

public final class OcrParagraph extends OcrBlock {

    public final AbstractList words;

    public OcrParagraph(tg_2 raw) {
        super(raw.a, raw.b, raw.c, raw.d);
        words = ua_2.a(raw.e, new rb.b_2(4));
    }

    public OcrParagraph(String text, Rect bounds, List children, String language, AbstractList words) {
        super(text, bounds, children, language);
        this.words = words;
    }
}
