/*
 * Six KeyedLambda constants are built once at class load. Each pairs a fixed integer key with a
 * ScreenContentLambda or IntFieldDescriptor and false, so callers reuse these instances instead of
 * allocating new lambdas.
 */
package app.assistant;

import app.ui.compose.IntFieldDescriptor;
import app.ui.compose.ScreenContentLambda;

import composition.KeyedLambda;

/** Composable lambda singletons, each registered under a fixed group key. */
public abstract class ScanKeys {
  public static final int defaultFlagOne = 0;
  public static final int defaultFlagTwo = 0;

  /**
   * Each key is distinct, and the wrapped objects are shared across every use.
   */
  public static final KeyedLambda keyAlpha =
    new KeyedLambda(1593543705, new ScreenContentLambda(12, (byte) 0), false);
  public static final KeyedLambda keyBeta =
    new KeyedLambda(-1377448602, new IntFieldDescriptor(27), false);
  public static final KeyedLambda keyGamma =
    new KeyedLambda(1640496207, new IntFieldDescriptor(28), false);
  public static final KeyedLambda keyDelta =
    new KeyedLambda(-1571326175, new ScreenContentLambda(13, (byte) 0), false);
  public static final KeyedLambda keyEpsilon =
    new KeyedLambda(1872156285, new ScreenContentLambda(14, (byte) 0), false);
  public static final KeyedLambda keyZeta =
    new KeyedLambda(-896845463, new IntFieldDescriptor(29), false);
}
