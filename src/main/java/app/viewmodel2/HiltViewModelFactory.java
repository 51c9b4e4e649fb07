/*
 * Creates models in one of two ways chosen by kind. Kind 0 expects a TypedHolder argument and
 * builds a fresh AppComponent2 from the holder and the extras. It then registers 26 class-name
 * keys to that component's providers and creates the model either from the matching provider or,
 * when w_2.x lists the class, through a creation callback in the extras. The new model gets a
 * closeable that calls closeAll on a registry made for that call. Any other kind expects a
 * MainActivity argument and returns a yf.d_2 built from its entry point and the extras.
 */
package app.viewmodel2;

import androidx.lifecycle.p0_2;
import androidx.lifecycle.v0_2;
import androidx.lifecycle.x0_2;

import com.talrara.gestionfinancesperso.MainActivity;

import app.di.AppComponent;
import app.di.AppComponent2;
import app.di.AppModule;

import app.util.jd_2;
import app.util.qc_2;
import app.util.ud_2;

import app.core.holder.TypedHolder;

import java.io.Closeable;
import java.util.LinkedHashMap;

import m4.b_2;

import w8.w_2;

public final class HiltViewModelFactory implements x0_2 {
    /**
     * A TypedHolder for kind 0 and a MainActivity for every other kind; any other type throws
     * ClassCastException in c.
     */
    public final Object argument;
    public final int kind;

    public HiltViewModelFactory(Object obj, int i) {
        this.kind = i;
        this.argument = obj;
    }

    @Override
    public final v0_2 c(Class modelClass, b_2 extras) {
        switch (this.kind) {
            case 0:
                CloseableRegistry closeableRegistry = new CloseableRegistry();
                Object obj = this.argument;
                // The component is rebuilt on every call from the holder's primary and secondary
                // values and p0_2.d(extras), so each created model gets its own component
                // instance.
                AppComponent2 component = new AppComponent2((AppComponent) ((TypedHolder) obj).primary, (AppModule) ((TypedHolder) obj).secondary, p0_2.d(extras));
                AppComponent2 appComponent2 = (AppComponent2) qc_2.a(component, ViewModelEntryPoint.class);
                appComponent2.getClass();
                // The 26 given here and to the builder matches the entries registered below,
                // provider0 through provider25; keep them in step when entries change.
                ud_2.b(26, "expectedSize");
                bb.d_2 mapBuilder = new bb.d_2(26, 11);
                mapBuilder.j("qe.j", appComponent2.provider0);
                mapBuilder.j("pf.j", appComponent2.provider1);
                mapBuilder.j("se.l", appComponent2.provider2);
                mapBuilder.j("te.g", appComponent2.provider3);
                mapBuilder.j("ue.p", appComponent2.provider4);
                mapBuilder.j("ve.p", appComponent2.provider5);
                mapBuilder.j("ye.q", appComponent2.provider6);
                mapBuilder.j("ze.f", appComponent2.provider7);
                // The static reads below load the owning classes before their keys are registered.
                int stableXeP = app.credit.CreditScreensKt.stable;
                mapBuilder.j("xe.p", appComponent2.provider8);
                int stableXeY = app.credit.CreditScreensKt.stable;
                mapBuilder.j("xe.y", appComponent2.provider9);
                mapBuilder.j("bf.n", appComponent2.provider10);
                int stableAfQ3 = app.ui.compose.ScreensKt.stable;
                mapBuilder.j("af.q3", appComponent2.provider11);
                int stableEfX0 = app.dashboard.ScreensKt.stable;
                mapBuilder.j("ef.x0", appComponent2.provider12);
                mapBuilder.j("cf.p", appComponent2.provider13);
                int stableFfD1 = app.entry.ScreensKt.stable;
                mapBuilder.j("ff.d1", appComponent2.provider14);
                mapBuilder.j("gf.y", appComponent2.provider15);
                mapBuilder.j("hf.g0", appComponent2.provider16);
                mapBuilder.j("kf.h", appComponent2.provider17);
                mapBuilder.j("mf.r", appComponent2.provider18);
                int stableOfM2 = app.ui.ScreensKt.stable;
                mapBuilder.j("of.m2", appComponent2.provider19);
                int stableOfO3 = app.ui.ScreensKt.stable;
                mapBuilder.j("of.o3", appComponent2.provider20);
                mapBuilder.j("lf.o", appComponent2.provider21);
                int stableNfB1 = app.settings.ScreensKt.stable;
                mapBuilder.j("nf.b1", appComponent2.provider22);
                mapBuilder.j("of.j6", appComponent2.provider23);
                mapBuilder.j("rf.t", appComponent2.provider24);
                mapBuilder.j("df.g0", appComponent2.provider25);
                // Lookup is by modelClass.getName(), so a class whose name is not among the keys
                // gets a null supplier here rather than an exception.
                ng.a_2 viewModelSupplier = (ng.a_2) mapBuilder.d(true).get(modelClass.getName());
                // Null when the extras carry no value under AssistedViewModelFactory.assistedKey.
                ch.c_2 function1 = (ch.c_2) ((LinkedHashMap) extras.a).get(AssistedViewModelFactory.assistedKey);
                ((ViewModelEntryPoint) qc_2.a(component, ViewModelEntryPoint.class)).getClass();
                // A non-null entry in w_2.x for modelClass sends creation down the assisted path
                // below; null keeps the plain provider path.
                Object assistedCreator = w_2.x.get(modelClass);
                // On the plain path, a class must come with no callback and must have a supplier.
                // For example, a registered name with no callback returns supplier.get() once the
                // closeable is attached.
                if (assistedCreator == null) {
                    if (function1 != null) {
                        throw new IllegalStateException("Found creation callback but class " + modelClass.getName() + " does not have an assisted factory specified in @HiltViewModel.");
                    }
                    if (viewModelSupplier == null) {
                        throw new IllegalStateException("Expected the @HiltViewModel-annotated class " + modelClass.getName() + " to be available in the multi-binding of @HiltViewModelMap but none was found.");
                    }
                    v0_2 viewModel = (v0_2) viewModelSupplier.get();
                    Closeable closeable = closeableRegistry::closeAll;
                    viewModel.getClass();
                    o4.c_2 closeableStore = viewModel.a;
                    // With a null store no closeable is attached. When the store's d flag is set,
                    // the closeable goes straight to o4.c_2.a; otherwise it is added to store.c
                    // while holding the lock on store.a.
                    if (closeableStore != null) {
                        if (closeableStore.d) {
                            o4.c_2.a(closeable);
                        } else {
                            synchronized (closeableStore.a) {
                                closeableStore.c.add(closeable);
                            }
                        }
                    }
                    return viewModel;
                }
                // On the assisted path, the class must be absent from the provider map and the
                // extras must carry a callback, which receives the assisted creator and returns
                // the model.
                if (viewModelSupplier != null) {
                    throw new AssertionError("Found the @HiltViewModel-annotated class " + modelClass.getName() + " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.");
                }
                if (function1 == null) {
                    throw new IllegalStateException("Found @HiltViewModel-annotated class " + modelClass.getName() + " using @AssistedInject but no creation callback was provided in CreationExtras.");
                }
                v0_2 assistedViewModel = (v0_2) function1.invoke(assistedCreator);
                Closeable closeable2 = closeableRegistry::closeAll;
                assistedViewModel.getClass();
                o4.c_2 closeableStore2 = assistedViewModel.a;
                // Same attachment rule as the plain path.
                if (closeableStore2 != null) {
                    if (closeableStore2.d) {
                        o4.c_2.a(closeable2);
                    } else {
                        synchronized (closeableStore2.a) {
                            closeableStore2.c.add(closeable2);
                        }
                    }
                }
                return assistedViewModel;
            // Every kind other than 0 resolves the activity's entry point through jd_2.a and pairs
            // an AppModule built from it with the wrapped extras.
            default:
                aa.h_2 extrasHolder = new aa.h_2(extras, 4);
                yf.c_2 activityEntryPoint = (yf.c_2) jd_2.a((MainActivity) this.argument, yf.c_2.class);
                return new yf.d_2(new AppModule(((AppComponent) activityEntryPoint).self), extrasHolder);
        }
    }
}
