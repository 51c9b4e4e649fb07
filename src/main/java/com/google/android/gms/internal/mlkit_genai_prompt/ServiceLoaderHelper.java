/*
 * Tries to obtain an ExtensionRegistry, first by reflectively creating a named protobuf loader
 * class and then by walking a candidate iterator into a list. With one gathered registry it
 * returns that registry, with none it returns null, and with several it merges them through a
 * reflective static combine(Collection) call. Reflection failures become IllegalStateException,
 * and a failure while building the iterator becomes ServiceConfigurationError.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ServiceLoaderHelper {
    public static ExtensionRegistry load() {
        ClassLoader classLoader = ServiceLoaderHelper.class.getClassLoader();
        if (ExtensionRegistry.class.equals(ExtensionRegistry.class)) {
            try {
                // Passing true for initialize runs the loader class's static initializers as it
                // loads.
                Class loaderClass = Class.forName("com.google.protobuf.BlazeGeneratedExtensionRegistryLiteLoader", true,
                        classLoader);
                Object loader;
                try {
                    // This needs a public no-arg constructor; any reflective failure, including
                    // one the constructor throws, is rethrown as IllegalStateException.
                    loader = loaderClass.getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                // No loader instance passes the cast to the registry type.
                if (loader != null) {
                    throw new ClassCastException();
                }
                throw null;
            } catch (ClassNotFoundException e) {
                // Fall through to the service lookup below.
            }
        }
        Iterator iterator;
        try {
            // Any Throwable raised while building the iterator is rethrown as a
            // ServiceConfigurationError that keeps its message and cause.
            iterator = Arrays.asList(new ServiceLoaderHelper[0]).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        ArrayList list = new ArrayList<>();
        while (iterator.hasNext()) {
            try {
                if (iterator.next() != null) {
                    throw new ClassCastException();
                }
            } catch (ServiceConfigurationError e) {
                // A ServiceConfigurationError from one candidate is logged at SEVERE and skipped,
                // so the loop moves on to the next.
                Logger.getLogger(ExtensionRegistryFactory.class.getName())
                        .logp(Level.SEVERE, "com.google.protobuf.GeneratedExtensionRegistryLoader", "load",
                        "Unable to load ".concat(ExtensionRegistry.class.getSimpleName()), e);
                continue;
            }
            throw null;
        }
        // A single registry is returned as it is, with no combine call.
        if (list.size() == 1) {
            return (ExtensionRegistry) list.get(0);
        }
        if (list.size() == 0) {
            return null;
        }
        try {
            Class[] parameterTypes = {Collection.class};
            // combine is looked up by name with one Collection parameter and invoked with a null
            // receiver, so it must be static; if it is missing or throws, the error becomes
            // IllegalStateException.
            return (ExtensionRegistry) ExtensionRegistry.class.getMethod("combine", parameterTypes).invoke(null, list);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
