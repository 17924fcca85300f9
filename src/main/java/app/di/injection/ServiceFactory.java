/*
 * Builds an ApolloClient from a Gson and an OkHttpClient through NetworkModule.provideService. Its
 * inputs are the types that GsonFactory and ApiClientFactory produce. NetworkModule is also the
 * module that ApiClientFactory calls for the OkHttpClient.
 */
package app.di.injection;

import com.google.gson.Gson;

import com.apollographql.apollo.ApolloClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class ServiceFactory implements Factory<ApolloClient> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> clientProvider;

  public ServiceFactory(NetworkModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public ApolloClient get() {
    // Because arguments evaluate left to right, the Gson is fetched before the OkHttpClient. Each
    // get() makes exactly one provideService call.
    return provideService(module, gsonProvider.get(), clientProvider.get());
  }

  public static ServiceFactory create(NetworkModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> clientProvider) {
    return new ServiceFactory(module, gsonProvider, clientProvider);
  }

  public static ApolloClient provideService(NetworkModule instance, Gson gson,
      OkHttpClient client) {
    // A null from provideService becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideService(gson, client));
  }
}
