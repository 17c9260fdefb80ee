/*
 * Builds a new Client on each get() call from the Context and Service that its two providers
 * return at that moment; the static methods build the factory or a Client directly.
 */
package app.factory;

import android.content.Context;

import app.inject.Factory;
import app.provider.Provider;

public final class ClientFactory implements Factory<Client> {
  private final Provider<Context> contextProvider;

  private final Provider<Service> serviceProvider;

  public ClientFactory(Provider<Context> contextProvider, Provider<Service> serviceProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public Client get() {
    return createClient(contextProvider.get(), serviceProvider.get());
  }

  public static ClientFactory create(Provider<Context> contextProvider,
      Provider<Service> serviceProvider) {
    return new ClientFactory(contextProvider, serviceProvider);
  }

  /**
   * The service argument is cast to Service, so passing an object of any other type throws
   * ClassCastException.
   */
  public static Client createClient(Context context, Object service) {
    return new Client(context, (Service) service);
  }
}
