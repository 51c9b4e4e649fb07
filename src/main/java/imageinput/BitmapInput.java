/*
 * Wraps a Bitmap with its width and height. processBitmap also times that construction and logs
 * it. It looks up a ScanSession from a LoggerRegistry cache that is created lazily under a class
 * lock. It then submits an ImageParams record through TaskExecutor, throttled per event type by
 * the session's lastLogTimes map.
 */
package imageinput;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.google.android.gms.internal.mlkit_genai_prompt.LoggerCache;
import com.google.android.gms.tasks.Task;

import app.compose.EventType;
import app.compose.ImageFormat;
import app.compose.ImageSourceType;
import app.compose.LoggerRegistry;
import app.compose.LoggingOptions;
import app.compose.RecordFields;
import app.compose.ScanSession;

import app.core.holder.RequestBuilder;
import app.core.holder.TypedHolder;

import eventlog.SubmitTask;

import scanning.ScanHelper;

import imageinfo.ImageParams;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import executors.TaskExecutor;

public final class BitmapInput {

  public volatile Bitmap bitmap;
  public final int width;
  public final int height;
  public final int rotation;

  public BitmapInput(Bitmap bitmap) {
    this.bitmap = bitmap;
    this.width = bitmap.getWidth();
    this.height = bitmap.getHeight();

    // This constructor always sets rotation to -1, while the logged record below uses 0.
    this.rotation = -1;
  }

  
  public static BitmapInput processBitmap(Bitmap bitmap) {
    long startTime = SystemClock.elapsedRealtime();

    BitmapInput bitmapInput = new BitmapInput(bitmap);
    int bitmapHeight = bitmap.getHeight();
    int bitmapWidth = bitmap.getWidth();
    int allocationByteCount = bitmap.getAllocationByteCount();

    Class<LoggerRegistry> registryClass = LoggerRegistry.class;
    ScanSession instance;
    synchronized (registryClass) {
      // Both required properties are always set, so this check never throws.
      byte setFlags = (byte) ((byte) 1 | 2);
      if (setFlags != 3) {
        StringBuilder builder = new StringBuilder();
        if ((setFlags & 1) == 0) {
          builder.append(" enableFirelog");
        }
        if ((setFlags & 2) == 0) {
          builder.append(" firelogEventType");
        }
        throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
      }
      LoggingOptions options = new LoggingOptions();
      // Java monitors are reentrant, so re-locking the same class inside the outer block cannot
      // deadlock.
      synchronized (registryClass) {
        // The cache is created on first use with 3, and reused on later calls.
        if (LoggerRegistry.cache == null) {
          LoggerRegistry.cache = new LoggerCache(3);
        }
        instance = (ScanSession) LoggerRegistry.cache.get(options);
      }
    }

    // The measured span includes the registry lock and cache lookup, not just the wrapper's
    // construction.
    long endTime = SystemClock.elapsedRealtime();
    long constructionDurationInMillis = endTime - startTime;
    EventType eventType = EventType.INPUT_IMAGE_CONSTRUCTION;

    Task<String> firelogPseudonymousId = instance.idTask;
    long elapsedRealtime = SystemClock.elapsedRealtime();
    HashMap hashMap = instance.lastLogTimes;
    Long l = (Long) hashMap.get(eventType);
    // Logs at most once every 30 seconds per event type.
    if (l == null || elapsedRealtime - l.longValue() > TimeUnit.SECONDS.toMillis(30L)) {
      hashMap.put(eventType, Long.valueOf(elapsedRealtime));
      ImageParams imageParams = new ImageParams();
      imageParams.format = ImageFormat.BITMAP;
      imageParams.sourceType = ImageSourceType.BITMAP;
      // Masking clears the sign bit so every logged field is non-negative; for example, -1 &
      // 0x7fffffff gives 2147483647.
      imageParams.byteCount = allocationByteCount & 0x7fffffff;
      imageParams.height = bitmapHeight & 0x7fffffff;
      imageParams.width = 0x7fffffff & bitmapWidth;
      imageParams.durationMs = 0x7fffffffffffffffL & constructionDurationInMillis;
      imageParams.rotation = 0;
      RecordFields recordFields = new RecordFields(imageParams);
      RequestBuilder requestBuilder = new RequestBuilder(24, false);
      requestBuilder.payload = recordFields;
      TypedHolder typedHolder = new TypedHolder(requestBuilder);
      // The pseudonymous id is used when its task has already succeeded; otherwise a value is
      // resolved from the session's component name.
      String str =
          firelogPseudonymousId.isSuccessful()
              ? firelogPseudonymousId.getResult()
              : ScanHelper.shared.resolve(instance.componentName);
      // Submission runs on the executor, so the caller is not held up by logging.
      TaskExecutor.INSTANCE.execute(new SubmitTask(instance, typedHolder, str));
    }

    // The wrapper is returned whether or not an event was logged.
    return bitmapInput;
  }
}
