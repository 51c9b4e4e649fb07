/*
 * Exposes one of four FactoryModule fields as a Provider. The id given at construction picks the
 * field. Each get() call reads that field, passes it to NullChecks.requireNonNull and returns it.
 */
package app.binding;

import app.core.NullChecks;
import app.monitoring.FactoryModule;
import app.perf.PerfConfig;
import app.provider.Provider;
import app.sessions.SessionConfig;
import app.timestamp.HostApp;

/**
 * Provider that hands out one of the fields held by the module, chosen by id.
 */
public final class FieldProviderFactory implements Provider<Object> {
  public final int id;

  public final FactoryModule holder;

  public FieldProviderFactory(FactoryModule holder, int id) {
    this.id = id;
    this.holder = holder;
  }

  @Override
  public final Object get() {
    // Ids 0, 1 and 2 each pick their own field. Any other id, negative or above 2, reaches the
    // default and yields perfSettings. The field is read again on every call, and a value that
    // does not fit the cast fails here with ClassCastException.
    switch (this.id) {
      case 0: {
        HostApp provider = (HostApp) this.holder.firebaseApp;
        NullChecks.requireNonNull(provider);
        return provider;
      }
      case 1: {
        SessionConfig provider = (SessionConfig) this.holder.sessionConfig;
        NullChecks.requireNonNull(provider);
        return provider;
      }
      case 2: {
        PerfConfig provider = (PerfConfig) this.holder.perfConfig;
        NullChecks.requireNonNull(provider);
        return provider;
      }
      default: {
        PerfConfig provider = (PerfConfig) this.holder.perfSettings;
        NullChecks.requireNonNull(provider);
        return provider;
      }
    }
  }
}
