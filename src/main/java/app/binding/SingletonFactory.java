/*
 * Provider that returns one of three process-wide singletons, chosen by the id fixed at
 * construction. Each singleton is fetched through its static getInstance and checked non-null
 * before it is returned.
 */
package app.binding;

import app.config.ConfigManager;
import app.core.NullChecks;
import app.monitoring.FactoryModule;
import app.provider.Provider;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

public final class SingletonFactory implements Provider<Object> {
  public final int id;

  public SingletonFactory(FactoryModule holder, int id) {
    this.id = id;
  }

  @Override
  public final Object get() {
    // Id 0 gives ConfigManager and id 1 gives RemoteConfigManager. Every other id, including
    // negatives, reaches the default and returns the SessionManager. Nothing is kept here, so each
    // get() asks getInstance again.
    switch (id) {
      case 0: {
        ConfigManager sdkInstance = ConfigManager.getInstance();
        NullChecks.requireNonNull(sdkInstance);
        return sdkInstance;
      }
      case 1: {
        RemoteConfigManager instance = RemoteConfigManager.getInstance();
        NullChecks.requireNonNull(instance);
        return instance;
      }
      default: {
        SessionManager instance = SessionManager.getInstance();
        NullChecks.requireNonNull(instance);
        return instance;
      }
    }
  }
}
