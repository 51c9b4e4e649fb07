/*
 * Converts a TextFieldValue into an Android ExtractedText that reports the whole text, the
 * selection unpacked from one long, and whether the text is single-line.
 */
package app.util;

import android.view.inputmethod.ExtractedText;
import input.TextFieldValue;
import strings.StringUtils;
import text.TextRange;

public abstract class ExtractedTextMapper {
    public static final ExtractedText toExtractedText(TextFieldValue textFieldValue) {
        ExtractedText extractedText = new ExtractedText();
        extractedText.text = textFieldValue.annotatedString.text;
        extractedText.startOffset = 0;
        extractedText.partialEndOffset = textFieldValue.annotatedString.text.length();
        // A partialStartOffset of -1 marks this as the full text rather than a changed range.
        extractedText.partialStartOffset = -1;
        long packedValue = textFieldValue.selection;
        extractedText.selectionStart = TextRange.start(packedValue);
        extractedText.selectionEnd = TextRange.end(packedValue);
        // Sets bit 1, ExtractedText.FLAG_SINGLE_LINE, only when the text has no newline: no '\n'
        // gives 1 ^ 0 = 1, and any '\n' gives 0.
        extractedText.flags = 1 ^ (StringUtils.containsChar(textFieldValue.annotatedString.text, '\n') ? 1 : 0);
        return extractedText;
    }
}
