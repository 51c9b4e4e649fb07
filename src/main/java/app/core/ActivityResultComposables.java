/*
 * Composable helper that returns a launcher bound to the activity-result registry of the nearest
 * registry owner. It looks the owner up through the d.g_2.a local, falls back to walking the
 * Android Context chain, and throws if neither step finds one. The launcher holder and the
 * launcher are remembered once per call site. The registration effect is rebuilt whenever the
 * holder, registry, key, contract or current callback changes.
 */
package app.core;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.util.je_2;

public abstract class ActivityResultComposables {

    public static final d.i rememberLauncherForActivityResult(g.a_2 contract, ch.c_2 onResult, o0.o_2 composer, int changed) {
        // Opens the outer group. Its matching q(false) is the last one before the return, and each
        // inner V below is closed by the next q(false), so keep these calls paired when adding
        // steps.
        composer.V(-1408504823);
        o0.d_2.P(contract, composer);
        o0.u0_2 currentOnResult = o0.d_2.P(onResult, composer);
        String key = (String) je_2.b(new Object[0], null, d.b_2.b, composer, 3072, 6);
        o0.w_2 registryOwnerLocal = d.g_2.a;
        composer.V(1418020823);
        f.h_2 registryOwner = (f.h_2) composer.l(d.g_2.a);
        if (registryOwner == null) {
            // Unwrap the context until a registry owner is found
            Context context = (Context) composer.l(AndroidCompositionLocals_androidKt.b);
            // Walks the base contexts. A wrapper that is an f.h_2 is taken, any other wrapper is
            // unwrapped, and a context that is not a wrapper ends the search with null.
            while (true) {
                if (context instanceof ContextWrapper) {
                    if (!(context instanceof f.h_2)) {
                        context = ((ContextWrapper) context).getBaseContext();
                        continue;
                    }
                } else {
                    context = null;
                }
                registryOwner = (f.h_2) context;
                break;
            }
        }
        composer.q(false);
        if (registryOwner == null) {
            throw new IllegalStateException("No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner");
        }
        c.k_2 registry = registryOwner.j();
        composer.V(-1672765924);
        // L reads the remembered slot. The o0.k_2.a sentinel marks the first composition, so a new
        // object is created and stored with e0 and then reused on later passes.
        Object holderValue = composer.L();
        o0.o0_2 empty = o0.k_2.a;
        if (holderValue == empty) {
            holderValue = new d.a_2();
            composer.e0(holderValue);
        }
        d.a_2 launcherHolder = (d.a_2) holderValue;
        composer.q(false);
        composer.V(-1672765850);
        Object launcherValue = composer.L();
        if (launcherValue == empty) {
            launcherValue = new d.i(launcherHolder);
            composer.e0(launcherValue);
        }
        d.i launcher = (d.i) launcherValue;
        composer.q(false);
        composer.V(-1672765582);
        // The non-short-circuit | makes every g call run on each pass, which keeps the sequence of
        // checks identical between compositions.
        boolean registrationChanged = composer.g(launcherHolder) | composer.g(registry) | composer.g(key) | composer.g(contract) | composer.g(currentOnResult);
        Object effectValue = composer.L();
        if (registrationChanged || effectValue == empty) {
            effectValue = new c0.i1_2(launcherHolder, registry, key, contract, currentOnResult, 1);
            composer.e0(effectValue);
        }
        ch.c_2 registerEffect = (ch.c_2) effectValue;
        composer.q(false);
        // Only registry, key and contract rebuild this wrapper, so a new onResult on its own keeps
        // the existing one.
        boolean keysChanged = composer.g(registry) | composer.g(key) | composer.g(contract);
        Object disposableValue = composer.L();
        if (keysChanged || disposableValue == empty) {
            disposableValue = new o0.b0_2(registerEffect);
            composer.e0(disposableValue);
        }
        o0.b0_2 disposable = (o0.b0_2) disposableValue;
        composer.q(false);
        return launcher;
    }
}
