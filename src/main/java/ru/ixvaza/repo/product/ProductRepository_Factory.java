/*
 * Supplies ProductRepository instances to Dagger: four providers are stored at construction, and
 * each get() pulls one value from each and passes them to the constructor. The providers are only
 * read when get() runs.
 */
package ru.ixvaza.repo.product;

import dagger.internal.Factory;

import provider.AdapterProvider;

import o8.b_2;

import mapper.ProductMapper;

import ru.ixvaza.storage.EncryptedPreferencesStorage;
import ru.ixvaza.storage.PreferencesStorage;

public final class ProductRepository_Factory implements Factory<ProductRepository> {
  private final AdapterProvider<b_2> apolloClientProvider;

  private final AdapterProvider<ProductMapper> productMapperProvider;

  private final AdapterProvider<PreferencesStorage> preferencesProvider;

  private final AdapterProvider<EncryptedPreferencesStorage> encryptedPreferencesProvider;

  public ProductRepository_Factory(AdapterProvider<b_2> apolloClientProvider,
      AdapterProvider<ProductMapper> productMapperProvider,
      AdapterProvider<PreferencesStorage> preferencesProvider,
      AdapterProvider<EncryptedPreferencesStorage> encryptedPreferencesProvider) {
    this.apolloClientProvider = apolloClientProvider;
    this.productMapperProvider = productMapperProvider;
    this.preferencesProvider = preferencesProvider;
    this.encryptedPreferencesProvider = encryptedPreferencesProvider;
  }

  /**
   * Only wraps the providers; no dependency is fetched until get() is called.
   */
  public static ProductRepository_Factory create(AdapterProvider<b_2> apolloClientProvider,
      AdapterProvider<ProductMapper> productMapperProvider,
      AdapterProvider<PreferencesStorage> preferencesProvider,
      AdapterProvider<EncryptedPreferencesStorage> encryptedPreferencesProvider) {
    return new ProductRepository_Factory(apolloClientProvider, productMapperProvider, preferencesProvider, encryptedPreferencesProvider);
  }

  /**
   * Lets a caller that already holds the four dependencies build a repository without providers;
   * get() routes through here so construction lives in one place.
   */
  public static ProductRepository newInstance(b_2 apolloClient,
      ProductMapper productMapper, PreferencesStorage preferences,
      EncryptedPreferencesStorage encryptedPreferences) {
    return new ProductRepository(apolloClient, productMapper, preferences, encryptedPreferences);
  }

  @Override
  public ProductRepository get() {
    // Each call asks every provider again, so whether repositories share dependencies depends on
    // what those providers return.
    return newInstance(apolloClientProvider.get(), productMapperProvider.get(), preferencesProvider.get(), encryptedPreferencesProvider.get());
  }
}
