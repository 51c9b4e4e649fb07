/*
 * Holds a title and an item list. Built from a wg_2, it takes the title from a and adds what
 * ua_2.a returns for b; built from a y_2, it adds those lines as they are.
 */
package app.ocr;

import app.core.ua_2;

import app.util.wg_2;
import app.util.y_2;

import java.util.ArrayList;

public final class OcrPage {

    public final String title;
    public final ArrayList items = new ArrayList();

    public OcrPage(wg_2 data) {
        title = data.a;
        items.addAll(ua_2.a(data.b, new db.e_2(4)));
    }

    public OcrPage(String title, y_2 lines) {
        items.addAll(lines);
        this.title = title;
    }
}
