/*
 * Keeps the AppComponent it was made from, plus provideEventBusProvider. That provider is
 * DoubleCheck.provider wrapped around an EventBusProvider, whose own get() makes a new
 * CloseableRegistry.
 */
package app.di;

import app.inject.Injector;
import app.lifecycle.Binder;
import app.lifecycle.Scoped;
import app.provider.DoubleCheck;
import app.provider.Provider;

public final class AppModule implements Binder, Scoped, Injector {
  public final AppModule self = this;

  public final AppComponent component;

  public final Provider provideEventBusProvider;

  public AppModule(AppComponent component) {
    this.component = component;
    this.provideEventBusProvider = DoubleCheck.provider(new EventBusProvider());
  }
}
