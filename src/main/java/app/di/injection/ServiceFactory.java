package app.di.injection;

import com.google.gson.Gson;

import api.ApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import inject.Provider;
import network.ApiClient;

/**
 * Factory for ApiService built from NetworkModule with a Gson and an ApiClient.
 */
public final class ServiceFactory implements Factory<ApiService> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<ApiClient> clientProvider;

  public ServiceFactory(NetworkModule module, Provider<Gson> gsonProvider,
      Provider<ApiClient> clientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public ApiService get() {
    // Both providers are asked on every call, so each get() may receive new dependency instances
    // unless those providers cache.
    return provideService(module, gsonProvider.get(), clientProvider.get());
  }

  public static ServiceFactory create(NetworkModule module, Provider<Gson> gsonProvider,
      Provider<ApiClient> clientProvider) {
    return new ServiceFactory(module, gsonProvider, clientProvider);
  }

  /**
   * Static variant used when dependencies are already resolved.
   */
  public static ApiService provideService(NetworkModule instance, Gson gson,
      ApiClient client) {
    return Preconditions.e(instance.provideService(gson, client));
  }
}
