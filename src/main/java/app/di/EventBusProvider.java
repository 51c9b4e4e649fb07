/*
 * Provider whose get() creates a new CloseableRegistry on every call and keeps no reference to it.
 */
package app.di;

import app.provider.Provider;
import app.viewmodel2.CloseableRegistry;

public final class EventBusProvider implements Provider<Object> {
  @Override
  public final Object get() {
    return new CloseableRegistry();
  }
}
