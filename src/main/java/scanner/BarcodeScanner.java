/*
 * Connects a code-scanning request to its result and records each scan outcome. The static
 * pendingScanResult holds a Pair of TaskCompletionSource and CancellationTokenSource, and
 * deliverResult claims that pair once to succeed, cancel or fail the task. logScanEvent, called by
 * PeriodicWindow when a scan task completes, maps the numeric error code to a ScanErrorCode and
 * submits the event through the logger on TaskExecutor. It sends a telemetry briefing only when
 * the rate limiter's stored time is -1 or over 30 minutes old. The constructor obtains the logger
 * from a lazily created, class-wide factory.
 */
package scanner;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import app.core.AddIconProvider;
import app.core.ClientConfig;
import app.core.EventLogger;
import app.core.ScanDetails;
import app.core.ScanErrorCode;
import app.core.ScanEventType;

import app.core.holder.ForecastEngine;
import app.core.holder.RequestBuilder;
import app.core.holder.ScanEventData;
import app.core.holder.TypedHolder;

import logging.SubmitTask;

import com.google.android.gms.common.api.l_2;
import com.google.android.gms.internal.mlkit_genai_prompt.sa_2;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.common.MlKitException;

import common.Briefing;
import common.MessageRequest;
import common.ScanHelper;

import feature.ModuleFeature;

import telemetry.TaskClient;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import messaging.ScanFailureListener;

import results.ScanResult;

import scanning.ScanFeatures;
import scanning.TaskExecutor;

import options.Accelerator;

public final class BarcodeScanner implements l_2 {

  /**
   * Shared across instances; deliverResult empties it when reading it, so a pair is completed once
   * and a later delivery only logs an error.
   */
  public static final AtomicReference pendingScanResult = new AtomicReference<>();

  public static boolean sInitialized;

  public static final Object scanLock = new Object();

  public final EventLogger eventLogger;
  /**
   * primary is used as a TaskClient and secondary as an AtomicLong holding the elapsed-realtime
   * value that the 30-minute check compares against, with -1 meaning none yet.
   */
  public final TypedHolder rateLimiter;
  public final Accelerator options;
  public final Context context;

  public BarcodeScanner(Context context, Accelerator options) {
    TypedHolder wrapper = new TypedHolder(context, 8);
    Class<AddIconProvider> providerClass = AddIconProvider.class;
    EventLogger logger;
    synchronized (providerClass) {
      // Both required builder properties are always set here.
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
      ClientConfig config = new ClientConfig();
      // Re-entering the same class monitor is allowed in Java, so this nested block does not
      // deadlock; with the outer lock it keeps the lazy factory creation below to one thread at a
      // time.
      synchronized (providerClass) {
        // Created on the first construction and reused by every later instance.
        if (AddIconProvider.factory == null) {
          AddIconProvider.factory = new sa_2(1);
        }
        logger = (EventLogger) AddIconProvider.factory.i(config);
      }
    }

    this.eventLogger = logger;
    this.context = context;
    this.options = options;
    this.rateLimiter = wrapper;
  }

  /**
   * Example: a non-null result completes the task; null with 201 cancels through the token source;
   * null with 202 fails the task with an MlKitException carrying 202.
   */
  public static void deliverResult(ScanResult result, int errorCode) {
    Pair pair = (Pair) pendingScanResult.getAndSet(null);
    if (pair != null) {
      if (result != null) {
        ((TaskCompletionSource) pair.first).setResult(result);
      } else {
        if (errorCode == 201) {
          ((CancellationTokenSource) pair.second).cancel();
        } else {
          ((TaskCompletionSource) pair.first).setException(
              new MlKitException("Failed to scan code.", errorCode));
        }
      }
    } else {
      Log.e("GmsBarcodeScannerImpl", "Scanning task source doesn't exist when setting back result.");
    }
  }

  public final void logScanEvent(int errorCode, long sessionToken, long duration) {
    long timestamp = SystemClock.elapsedRealtime();
    long oldTime = System.currentTimeMillis();
    EventLogger logger = eventLogger;
    RequestBuilder requestBuilder = new RequestBuilder(17, false);
    ScanEventData eventData = new ScanEventData();
    // Clearing the top bit keeps the flags non-negative, e.g. -1 becomes 0x7fffffff.
    eventData.flags = options.flags & 0x7fffffff;
    eventData.autoZoomEnabled = Boolean.FALSE;
    // sessionToken must be an elapsedRealtime reading; the mask clears the sign bit, so a start 1
    // ms in the future gives Long.MAX_VALUE rather than -1.
    eventData.durationMillis = (timestamp - sessionToken) & 0x7fffffffffffffffL;
    ScanErrorCode error = ScanErrorCode.UNKNOWN_ERROR;
    // Codes not listed, such as 206 or any negative value, stay UNKNOWN_ERROR.
    switch (errorCode) {
      case 0:
        error = ScanErrorCode.NO_ERROR;
        break;
      case 200:
        error = ScanErrorCode.CODE_SCANNER_UNAVAILABLE;
        break;
      case 201:
        error = ScanErrorCode.CODE_SCANNER_CANCELLED;
        break;
      case 202:
        error = ScanErrorCode.CODE_SCANNER_CAMERA_PERMISSION_NOT_GRANTED;
        break;
      case 203:
        error = ScanErrorCode.CODE_SCANNER_APP_NAME_UNAVAILABLE;
        break;
      case 204:
        error = ScanErrorCode.CODE_SCANNER_TASK_IN_PROGRESS;
        break;
      case 205:
        error = ScanErrorCode.CODE_SCANNER_PIPELINE_INITIALIZATION_ERROR;
        break;
      case 207:
        error = ScanErrorCode.CODE_SCANNER_GOOGLE_PLAY_SERVICES_VERSION_TOO_OLD;
        break;
      default:
        // No action required.
    }
    eventData.errorCode = error;
    requestBuilder.details = new ScanDetails(eventData);
    ForecastEngine metadata = new ForecastEngine(requestBuilder);
    ScanEventType eventType = ScanEventType.UNKNOWN_EVENT;
    Task versionTask = logger.versionTask;
    // A version task that has not finished successfully is not waited on; the version then comes
    // from ScanHelper by library name.
    String appVersion = versionTask.isSuccessful()
        ? (String) versionTask.getResult()
        : ScanHelper.INSTANCE.getVersion(logger.libraryName);
    // This submission happens on every call; only the briefing below is rate limited.
    TaskExecutor.INSTANCE.execute(new SubmitTask(logger, metadata, appVersion));

    TypedHolder holder = rateLimiter;
    // Holding the holder's lock makes reading the stored time and enqueuing a single step for
    // concurrent callers.
    synchronized (holder) {
      long elapsed = SystemClock.elapsedRealtime();
      // Send telemetry when none was sent yet or the last one is over 30 minutes old.
      if ((((AtomicLong) holder.secondary).get() == -1L)
          || ((elapsed - ((AtomicLong) holder.secondary).get()) > TimeUnit.MINUTES.toMillis(30L))) {
        ((TaskClient) holder.primary)
            .enqueue(new Briefing(0,
                Arrays.asList(new MessageRequest[] {
                  new MessageRequest(24323, errorCode, 0, duration, oldTime, null, null, 0, -1)
                })))
            .addOnFailureListener(new ScanFailureListener(holder, 1, elapsed));
        return;
      }
    }
  }

  @Override
  public final ModuleFeature[] g() {
    // A new one-element array is built on each call.
    return new ModuleFeature[] {ScanFeatures.SCANNER_FEATURE};
  }
}
