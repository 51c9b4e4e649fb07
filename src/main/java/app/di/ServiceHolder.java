/*
 * Holds a reference to its parent AppComponent and declares no other state or methods.
 */
package app.di;

import app.inject.Injector;
import app.notify.NotifyBinder;

public final class ServiceHolder implements NotifyBinder, Injector {
  public final AppComponent parent;

  public ServiceHolder(AppComponent parent) {
    this.parent = parent;
  }
}
