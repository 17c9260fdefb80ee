/*
 * Builds a new Service on each get() call from a Context and two Dependency values, taken from
 * their providers in the order context, repository, settings; the static methods build the factory
 * or a Service directly.
 */
package app.factory;

import android.content.Context;

import app.inject.Factory;
import app.dependency.Dependency;
import app.provider.Provider;

public final class ServiceFactory implements Factory<Service> {
  private final Provider<Context> contextProvider;

  private final Provider<Dependency> repositoryProvider;

  private final Provider<Dependency> settingsProvider;

  /**
   * Both Dependency providers have the same type, so swapping the repository and settings
   * arguments still compiles but hands each value to the wrong constructor slot.
   */
  public ServiceFactory(Provider<Context> contextProvider,
      Provider<Dependency> repositoryProvider, Provider<Dependency> settingsProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Service get() {
    return createService(contextProvider.get(), repositoryProvider.get(), settingsProvider.get());
  }

  public static ServiceFactory create(Provider<Context> contextProvider,
      Provider<Dependency> repositoryProvider, Provider<Dependency> settingsProvider) {
    return new ServiceFactory(contextProvider, repositoryProvider, settingsProvider);
  }

  public static Service createService(Context context, Dependency repository, Dependency settings) {
    return new Service(context, repository, settings);
  }
}
