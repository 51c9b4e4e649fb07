/*
 * Holds fields used with ReceiptExtractor.extractFromUri. invokeSuspend stores the incoming value
 * in result and sets the sign bit of label, keeping its low bits. It then calls extractFromUri
 * again, passing null and zero placeholders and itself last.
 */
package app.image;

import app.finance.ImportKind;

public final class KeyCallbackContinuation extends ug.c_2 {
   public ImportKind kind;
   public Object spilled;
   public int index;
   public Object result;
   public int label;
   public final ReceiptExtractor extractor;

   public KeyCallbackContinuation(ReceiptExtractor extractor, ug.c_2 pdfPath) {
      super(pdfPath);
      this.extractor = extractor;
   }

   @Override
   public final Object invokeSuspend(Object resultValue) {
      this.result = resultValue;
      this.label |= Integer.MIN_VALUE;
      return this.extractor.extractFromUri(null, null, 0, null, this);
   }
}
