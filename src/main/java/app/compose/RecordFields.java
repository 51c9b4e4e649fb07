/*
 * Copies seven values from an ImageParams into final fields through casts, so a null value stays
 * null.
 */
package app.compose;

import params.ImageParams;

public final class RecordFields {

   public final Long durationMs;

   public final ImageSourceType mode;

   public final ImageFormat priority;

   public final Integer retryCount;

   public final Integer maxSize;

   public final Integer limit;

   public final Integer batchSize;

   /**
    * A null params throws NullPointerException on the first read; no value is checked or given a
    * default.
    */
   public RecordFields(ImageParams params) {
      durationMs = (Long) params.durationMs;
      mode = (ImageSourceType) params.mode;
      priority = (ImageFormat) params.priority;
      retryCount = (Integer) params.retryCount;
      maxSize = (Integer) params.maxSize;
      limit = (Integer) params.limit;
      batchSize = (Integer) params.batchSize;
   }
}
