/*
 * Provides a shared singleton whose g() builds a new one-element array holding
 * ScanFeatures.REGISTRAR_FEATURE on each call.
 */
package scanner;

import com.google.android.gms.common.api.l_2;

import feature.ModuleFeature;

import java.util.concurrent.atomic.AtomicReference;

import scanning.ScanFeatures;

public final class ScannerModuleRegistrar implements l_2 {
  public static final ScannerModuleRegistrar INSTANCE = new ScannerModuleRegistrar();

  @Override
  public final ModuleFeature[] g() {
    AtomicReference pendingScanResult = BarcodeScanner.pendingScanResult;
    return new ModuleFeature[] {
      ScanFeatures.REGISTRAR_FEATURE
    };
  }
}
