/*
 * Supplies an OkHttpClient by calling NetworkModule.provideApiClient on every get(). The factory
 * keeps no instance of its own between calls.
 */
package app.di.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class ApiClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  public ApiClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideApiClient(module);
  }

  public static ApiClientFactory create(NetworkModule module) {
    return new ApiClientFactory(module);
  }

  /**
   * This method is static, so the module method can be called without a factory.
   * checkNotNullFromProvides throws NullPointerException if the module returns null.
   */
  public static OkHttpClient provideApiClient(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApiClient());
  }
}
