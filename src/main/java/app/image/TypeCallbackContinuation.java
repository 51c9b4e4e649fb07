/*
 * Holds text, kind, receipt, index, result and label fields used with
 * ReceiptExtractor.parseOcrText. invokeSuspend stores the incoming value, ORs Integer.MIN_VALUE
 * into label, then calls parseOcrText with null and zero placeholders and itself last.
 */
package app.image;

import app.finance.ImportKind;

public final class TypeCallbackContinuation extends ug.c_2 {
   public String text;
   public ImportKind kind;
   public ReceiptDto receipt;
   public int index;
   public Object result;
   public int label;
   public final ReceiptExtractor extractor;

   public TypeCallbackContinuation(ReceiptExtractor extractor, ug.c_2 txt) {
      super(txt);
      this.extractor = extractor;
   }

   @Override
   public final Object invokeSuspend(Object resultValue) {
      this.result = resultValue;
      this.label |= Integer.MIN_VALUE;
      return this.extractor.parseOcrText(null, null, 0, null, this);
   }
}
