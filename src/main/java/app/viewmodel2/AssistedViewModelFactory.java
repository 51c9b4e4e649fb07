/*
 * Routes model creation by class: classes found in assistedKeys go to an internal
 * HiltViewModelFactory of kind 0, and all other classes go to the wrapped delegate.
 */
package app.viewmodel2;

import androidx.lifecycle.v0_2;
import androidx.lifecycle.x0_2;

import app.di.FeatureFlagsModule;

import app.util.qc_2;

import app.core.holder.TypedHolder;

import tc.b_2;

public final class AssistedViewModelFactory implements x0_2 {
    /**
     * Shared key under which HiltViewModelFactory looks up the creation callback in the extras
     * map.
     */
    public static final b_2 assistedKey = new b_2();
    public final bg.b_2 assistedKeys;
    public final HiltViewModelFactory assistedFactory;
    public final x0_2 delegate;

    public AssistedViewModelFactory(bg.b_2 allAssistedKeys, x0_2 delegate, TypedHolder typedHolder) {
        this.assistedKeys = allAssistedKeys;
        this.delegate = delegate;
        this.assistedFactory = new HiltViewModelFactory(typedHolder, 0);
    }

    /**
     * Resolves FactoryEntryPoint on the component host through qc_2.a and uses the same
     * FeatureFlagsModule instance for both the key set and the TypedHolder contents.
     */
    public static AssistedViewModelFactory fromComponent(c.m_2 componentHost, x0_2 delegate) {
        FactoryEntryPoint factoryEntryPoint = (FactoryEntryPoint) qc_2.a(componentHost, FactoryEntryPoint.class);
        return new AssistedViewModelFactory(((FeatureFlagsModule) factoryEntryPoint).buildFeatureFlags(), delegate, new TypedHolder(18, ((FeatureFlagsModule) factoryEntryPoint).component, ((FeatureFlagsModule) factoryEntryPoint).dependencies, false));
    }

    @Override
    public final v0_2 a(Class cls) {
        // Listed classes cannot be built without extras, so this overload refuses them instead of
        // falling through to the delegate.
        if (this.assistedKeys.containsKey(cls)) {
            throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");
        }
        return this.delegate.a(cls);
    }

    @Override
    public final v0_2 c(Class modelClass, m4.b_2 extras) {
        return this.assistedKeys.containsKey(modelClass) ? this.assistedFactory.c(modelClass, extras) : this.delegate.c(modelClass, extras);
    }
}
